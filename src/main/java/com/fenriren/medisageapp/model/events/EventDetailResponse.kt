/*
 * Wraps a response whose capitalized Data, Message and Status keys carry a list of
 * EventDetailModel.
 */
package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

data class EventDetailResponse(
    @SerializedName("Data") val data : List<EventDetailModel>,
    @SerializedName("Message") val message : String,
    @SerializedName("Status") val status : Int
)
