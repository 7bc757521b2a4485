/*
 * Gson parses a list of NotificationList entries wrapped in the same capitalised Data, Message and
 * Status envelope keys.
 */
package com.fenriren.medisageapp.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("Data")
    val `data`: List<NotificationList>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
