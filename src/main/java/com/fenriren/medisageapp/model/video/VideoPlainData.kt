/*
 * Payload of one video: the video, its up_next list, image path, partner name and
 * is_part_of_series as an integer.
 */
package com.fenriren.medisageapp.model.video

import com.google.gson.annotations.SerializedName

data class VideoPlainData(
    @SerializedName("video")
    val video: Video,
    @SerializedName("up_next")
    val upNext: List<UpNext>,
    @SerializedName("video_image_path")
    val videoImagePath: String,
    @SerializedName("partner_name")
    val partnerName: String,
    @SerializedName("is_part_of_series")
    val isPartOfSeries: Int
)
