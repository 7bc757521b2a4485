/*
 * Gson model for the home-flags reply, mapping the JSON keys Data, Message and Status onto the
 * flag payload, a message and an integer status.
 */
package com.example.medisageappmvvm.data.network.responses

import com.example.medisageappmvvm.aaaold.data.model.HomeFlagData
import com.google.gson.annotations.SerializedName

data class HomeFlagsResponce(
    @SerializedName("Data")
    val homeFlagData: HomeFlagData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
