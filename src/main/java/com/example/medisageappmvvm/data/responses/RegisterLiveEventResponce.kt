/*
 * Gson model for the reply to a live-event registration, where the data property receives the Data
 * key, beside Message and Status.
 */
package com.example.medisageappmvvm.data.responses

import com.example.medisageappmvvm.data.models.events.RegisterLiveEventDataModel
import com.google.gson.annotations.SerializedName

data class RegisterLiveEventResponce(
    @SerializedName("Data")
    val `data`: RegisterLiveEventDataModel,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
