/*
 * Holds active and past events as two lists of ActiveEvent, plus the banner and thumbnail image
 * path strings sent alongside them.
 */
package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

data class LiveEventsModel (
    @SerializedName("active_events") val activeEvents: List<ActiveEvent>,
    @SerializedName("live_events_banner_path") val liveEventsBannerPath: String,
    @SerializedName("past_events") val pastEvents: List<ActiveEvent>,
    @SerializedName("thumbnail_image_path") val thumbnailImagePath: String
)
