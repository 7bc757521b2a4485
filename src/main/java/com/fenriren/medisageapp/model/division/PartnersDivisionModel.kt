/*
 * Gathers a whole partner division payload into one Gson-mapped object: the division itself, a
 * featured video, trending and other videos, newsletters and live webinars. Several String fields
 * carry image or document paths that are sent beside the lists, not inside each item.
 */
package com.fenriren.medisageapp.model.division

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.video.UpNext

/**
 * liveWebinars is List<Any>, so Gson fills it with generic values such as maps or strings rather
 * than typed objects.
 */
data class PartnersDivisionModel(
    @SerializedName("live_webinars")
    val liveWebinars: List<Any>,
    @SerializedName("newsletter_document_path")
    val newsletterDocumentPath: String,
    @SerializedName("newsletter_image_path")
    val newsletterImagePath: String,
    @SerializedName("newsletters")
    val newsletters: List<JournalArticlesModel>,
    @SerializedName("partner_division")
    val partnerDivision: PartnerDivision,
    @SerializedName("partner_division_image_path")
    val partnerDivisionImagePath: String,
    @SerializedName("play_video")
    val playVideo: PlayVideo,
    @SerializedName("trending_videos")
    val trendingVideos: List<SliderModel>,
    @SerializedName("video_image_path")
    val videoImagePath: String,
    @SerializedName("videos")
    val videos: List<UpNext>
)
