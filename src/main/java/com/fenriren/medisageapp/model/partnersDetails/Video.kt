/*
 * A partner video with title, optional description, thumbnail image_name and path;
 * use_external_player stays the raw server string, not a Boolean.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String
)
