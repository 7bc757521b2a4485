package com.fenriren.medisageapp.model.mostLikes

import com.google.gson.annotations.SerializedName

/**
 * One page of liked items and the total count used for paging.
 */
data class MostLikedVideo(
    @SerializedName("data")
    val mostLikeItems: List<MostLikeItems>,
    @SerializedName("total")
    val total: Int?
)
