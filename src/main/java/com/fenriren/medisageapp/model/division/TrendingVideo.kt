/*
 * Maps a trending video with id, title and image name; description is typed Any and takes whatever
 * JSON value arrives.
 */
package com.fenriren.medisageapp.model.division

import com.google.gson.annotations.SerializedName

data class TrendingVideo(
    @SerializedName("description")
    val description: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("title")
    val title: String
)
