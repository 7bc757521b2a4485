package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * The object under Data of the trending and new-release responses.
 */
data class SliderPlainData(
    @SerializedName("data")
    val dataList: List<SliderModel>
)
