/*
 * Unlike SliderListModel, the "Data" key here is read straight into a list of SliderModel items,
 * with the message and status alongside.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.SliderModel

data class SliderTopListModel(
    @SerializedName("Data")
    val sliderPlainData: kotlin.collections.List<SliderModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
