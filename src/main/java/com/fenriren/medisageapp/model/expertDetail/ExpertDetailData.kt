/*
 * Pairs the expert's profile with the videos listed for them, each video an UpNext entry.
 */
package com.fenriren.medisageapp.model.expertDetail

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.video.UpNext

data class ExpertDetailData(
    @SerializedName("expert")
    val expert: Expert,
    @SerializedName("videos")
    val videos: List<UpNext>
)
