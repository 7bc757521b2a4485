package com.fenriren.medisageapp.model.mostLikes

import com.google.gson.annotations.SerializedName

/**
 * type is "video" or "cases".
 */
data class MostLikeItems(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("image_path")
    val imagePath: String,
    @SerializedName("type")
    val type: String
)
