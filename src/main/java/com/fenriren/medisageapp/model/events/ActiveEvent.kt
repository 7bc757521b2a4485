/*
 * Holds one live event as parsed by Gson from a JSON object: each property is filled from the key
 * named in its SerializedName annotation, so renaming a Kotlin property is harmless but changing
 * an annotation string breaks the mapping.
 */
package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class by reflection rather than through its constructor, so a key missing from
 * the JSON can leave a non-null property holding null. partnerDivisionId is typed Any, so it takes
 * whatever JSON type arrives. isNonVimeoEvent is a String, not a Boolean. The var properties can
 * be changed after parsing.
 */
data class ActiveEvent(
    @SerializedName("banner_image")
    val bannerImage: String,
    @SerializedName("buffer_time")
    val bufferTime: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("link_id")
    val linkId: String,
    @SerializedName("video_id")
    val video_id: String,
    @SerializedName("vchat_id")
    val vchat_id: String,
    @SerializedName("live_event_text")
    val liveEventText: String,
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
    @SerializedName("session_end_time")
    val sessionEndTime: String,
    @SerializedName("thumbnail_image")
    val thumbnailImage: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("active_live_event_url")
    val active_live_event_url: String,
    @SerializedName("is_registered")
    var is_registered:Boolean,
    @SerializedName("banner_vimeo_video_id")
    val banner_vimeo_video_id:String,

    @SerializedName("is_non_vimeo_event")
    val isNonVimeoEvent: String,
    @SerializedName("register_image1")
    val registerImage1: String,

    @SerializedName("eventDate")
    var eventDate: String,

    @SerializedName("eventTime")
    var eventTime: String,

    @SerializedName("password")
    var password: String,
    @SerializedName("live_events_banner_path")
    var liveEventsBannerPath : String,
    @SerializedName("thumbnail_image_path")
    var thumbnailImagePath : String
)
