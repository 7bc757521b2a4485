/*
 * Holds one series entry, with its text, media names and engagement counts, which Gson fills from
 * the annotated JSON keys.
 */
package com.fenriren.medisageapp.model.series

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, video_link keeps the JSON key's snake_case form as its property name.
 */
data class SeriesInfo(
    @SerializedName("description")
    val description: String,
    @SerializedName("episodes")
    val episodes: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("video_link")
    val video_link: String,
    @SerializedName("like")
    val like: Int,
    @SerializedName("insightful")
    val insightful: Int

)
