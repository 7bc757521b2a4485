/*
 * Maps one video entry from JSON onto typed properties through Gson; description is Any, so it
 * holds whatever JSON value arrives.
 */
package com.fenriren.medisageapp.model.profile

import com.google.gson.annotations.SerializedName

data class TrendingVideo(
    @SerializedName("description")
    val description: Any,
    @SerializedName("encoded_id")
    val encodedId: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("title")
    val title: String
)
