/*
 * Gson model for the slider reply, whose Data key holds a list of SliderModel entries beside
 * Message and Status.
 */
package com.example.medisageappmvvm.data.network.responses

import com.fenriren.medisageapp.model.SliderModel
import com.google.gson.annotations.SerializedName

data class SliderResponce(
    @SerializedName("Data")
    val sliderPlainData: List<SliderModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
