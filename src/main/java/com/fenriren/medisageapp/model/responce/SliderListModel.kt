/*
 * Response whose "Data" is a single SliderPlainData object rather than an array, with the message
 * and status kept beside it.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.SliderPlainData

data class SliderListModel(
    @SerializedName("Data")
    val sliderPlainData: SliderPlainData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
