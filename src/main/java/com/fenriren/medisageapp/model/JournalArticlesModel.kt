package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default so newsletters and reading material can be wrapped in an empty
 * instance and passed to PDFActivity as a Serializable.
 */
data class JournalArticlesModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("image_name")
    var imageName: String = "",
    @SerializedName("image_path")
    var image_path: String = "",
    @SerializedName("path")
    var path: String? = null,
    @SerializedName("file_name")
    var file_name: String = ""
) : Serializable
