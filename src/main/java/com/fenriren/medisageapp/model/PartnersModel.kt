package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Search results build one from id, logo and path, so the other fields have defaults.
 */
data class PartnersModel(
    @SerializedName("id")
    var id: Int,
    @SerializedName("logo_image")
    var logoImage: String,
    @SerializedName("path")
    var path: String,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("app_logo_image")
    val app_logo_image: String = ""
) : Serializable
