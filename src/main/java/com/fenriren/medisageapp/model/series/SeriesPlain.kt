/*
 * Groups one series payload: lists of experts, series entries and videos, plus separate image path
 * strings for experts, videos and series.
 */
package com.fenriren.medisageapp.model.series

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.SliderModel

/**
 * seriesVideos reuses SliderModel from the parent model package instead of a type defined in this
 * package.
 */
data class SeriesPlain(
    @SerializedName("expert_image_path")
    val expertImagePath: String,
    @SerializedName("expert_info")
    val expertInfo: List<ExpertInfo>,
    @SerializedName("series_info")
    val seriesInfo: List<SeriesInfo>,
    @SerializedName("series_videos")
    val seriesVideos: List<SliderModel>,
    @SerializedName("video_image_path")
    val videoImagePath: String,
    @SerializedName("series_image_path")
    val seriesImagePath: String
)
