/*
 * Gson reads a reply whose capitalised JSON keys Data, Message and Status fill these three fields,
 * with Data kept as plain text.
 */
package com.fenriren.medisageapp.model.notificationFeedback

import com.google.gson.annotations.SerializedName

data class NotificationFeedbackResponse(
    @SerializedName("Data")
    val `data`: String,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
