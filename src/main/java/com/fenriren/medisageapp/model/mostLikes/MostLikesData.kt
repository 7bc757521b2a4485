/*
 * Wraps the most_liked_video page that sits inside Data of MostLikesResponce.
 */
package com.fenriren.medisageapp.model.mostLikes

import com.google.gson.annotations.SerializedName

data class MostLikesData(
    @SerializedName("most_liked_video")
    val mostLikedVideo: MostLikedVideo
)
