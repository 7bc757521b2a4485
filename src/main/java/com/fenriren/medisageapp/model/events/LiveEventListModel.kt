/*
 * Wraps a response whose Data key holds one LiveEventsModel, alongside its Message and Status.
 */
package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

data class LiveEventListModel (
    @SerializedName("Data") val liveEventsModel: LiveEventsModel,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
