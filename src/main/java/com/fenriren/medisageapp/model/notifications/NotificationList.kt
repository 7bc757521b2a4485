/*
 * Gson maps the snake_case JSON keys of one notification onto these fields. Only id is a number,
 * while the action id, action type, title, text and live event URL stay strings.
 */
package com.fenriren.medisageapp.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationList(
    @SerializedName("action_id")
    val actionId: String,
    @SerializedName("action_type")
    val actionType: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("live_event_url")
    val liveEventUrl: String,
    @SerializedName("text")
    val text: String
)
