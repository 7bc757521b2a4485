/*
 * Describes the featured video found under play_video, with integer counts for insightful and like
 * reactions.
 */
package com.fenriren.medisageapp.model.division

import com.google.gson.annotations.SerializedName

/**
 * description and recommendedFor are typed Any, so Gson stores whatever JSON value arrives, such
 * as a string, number or map.
 */
data class PlayVideo(
    @SerializedName("description")
    val description: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("recommended_for")
    val recommendedFor: Any,
    @SerializedName("title")
    val title: String,
    @SerializedName("video_link")
    val videoLink: String,
    @SerializedName("why_to_watch")
    val whyToWatch: String,
    @SerializedName("insightful")
    val insightful: Int,
    @SerializedName("like")
    val like: Int
)
