/*
 * Maps the capitalised Data, Message and Status JSON keys to a list of WhatsNewHeader entries, a
 * message and a numeric status.
 */
package com.fenriren.medisageapp.model.whats_new

import com.google.gson.annotations.SerializedName

data class WhatsNewResponce(
    @SerializedName("Data")
    val whatsNewHeader: List<WhatsNewHeader>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
