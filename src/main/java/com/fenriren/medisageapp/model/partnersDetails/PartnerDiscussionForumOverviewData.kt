/*
 * Holds the parsed response for one partner's discussion forum page. Gson fills each property from
 * the JSON key named in its @SerializedName annotation, not from the Kotlin name.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.cases.CasesListData
import com.fenriren.medisageapp.model.events.ActiveEvent

/**
 * Some property names differ from their keys: "newsletters" fills readingMaterial,
 * "partner_division" fills partnerDivisionForum and "trending_cases" fills trendingCase.
 * forumSubscribed is the only var, so it alone can change after parsing. followers is read as a
 * String, not a number.
 */
data class PartnerDiscussionForumOverviewData (

    @SerializedName("partner")val partner: PartnerX,
    @SerializedName("trending_videos")val trendingVideos: List<TrendingVideo>,
    @SerializedName("experts")val experts: List<Expert>,
    @SerializedName("newsletters")val readingMaterial: List<ReadingMaterial>,
    @SerializedName("partner_division")val partnerDivisionForum: PartnerDivisionForum,
    @SerializedName("partner_division_image_path") val partnerDivisionImagePath: String,
    @SerializedName("video_image_path") val videoImagePath: String,
    @SerializedName("newsletter_document_path") val newsletterDocumentPath: String,
    @SerializedName("newsletter_image_path") val newsletterImagePath: String,
    @SerializedName("expert_image_path") val expertImagePath: String,
    @SerializedName("forum_subscribed") var forumSubscribed: Boolean,
    @SerializedName("followers") val followers: String,
    @SerializedName("whats_new") val whatsNew: List<WhatsNew>,
    @SerializedName("trending_cases") val trendingCase: List<CasesListData>,
    @SerializedName("upcoming_live_events") val upcomingLiveEvents: List<ActiveEvent>
)
