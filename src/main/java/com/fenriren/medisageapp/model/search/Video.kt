/*
 * Describes one video entry as Gson reads it from JSON: its id, title, description, image name and
 * recommendation text.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("recommended_for")
    val recommendedFor: String,
    @SerializedName("title")
    val title: String
)
