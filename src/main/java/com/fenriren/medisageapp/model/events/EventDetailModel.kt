/*
 * Holds one event's details as parsed by Gson, with each property filled from the JSON key in its
 * SerializedName annotation rather than from its Kotlin name.
 */
package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

/**
 * The likes property reads the JSON key liked. The description and partnerDivisionId properties
 * are typed Any, so Gson keeps whatever JSON value arrives, such as a string, number or nested
 * object, and callers must check the type before use.
 */
data class EventDetailModel(
    @SerializedName("banner_image")
    val bannerImage: String,
    @SerializedName("buffer_time")
    val bufferTime: Int,
    @SerializedName("description")
    val description: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("link_id")
    val linkId: String,
    @SerializedName("live_event_text")
    val liveEventText: String,
    @SerializedName("live_events_banner_path")
    val liveEventsBannerPath: String,
    @SerializedName("mobile_banner_image")
    val mobileBannerImage: String,
    @SerializedName("partner_division_id")
    val partnerDivisionId: Any,
    @SerializedName("partner_id")
    val partnerId: Int,
    @SerializedName("partner_name")
    val partnerName: String,
    @SerializedName("session_time")
    val sessionTime: String,
    @SerializedName("thumbnail_image")
    val thumbnailImage: String,
    @SerializedName("thumbnail_image_path")
    val thumbnailImagePath: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("vchat_id")
    val vchatId: String,
    @SerializedName("video_id")
    val videoId: String,
    @SerializedName("liked")
    val likes : Int,
    @SerializedName("insightful")
    val insightful : Int
)
