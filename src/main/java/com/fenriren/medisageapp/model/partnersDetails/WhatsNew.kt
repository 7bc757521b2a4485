package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

/**
 * type is "video", "newsletter" or "articles"; link is read for articles, fileName for newsletters.
 */
data class WhatsNew(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("image_path")
    val imagePath: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("file_name")
    val fileName: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String
)
