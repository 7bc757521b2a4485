package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * The object under Data of the trending experts response.
 */
data class TrendingExpertPlainData(
    @SerializedName("data")
    val dataList: List<TrendingExpertModel>
)
