/*
 * Holds one page of search results as Gson reads it from JSON: the query, paging counters, several
 * path strings and flags sent with the page, and the result items under the "data" key.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these non-null properties by reflection, so a key missing from the JSON can still
 * leave null here.
 */
data class SearchNewResponse(
    @SerializedName("start")
    val start: Int,
    @SerializedName("query")
    val query: String,
    @SerializedName("total_items")
    val totalItems: Int,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("video_image_path")
    val videoImagePath: String,
    @SerializedName("expert_image_path")
    val expertImagePath: String,
    @SerializedName("community_image_path")
    val communityImagePath: String,
    @SerializedName("partner_document_path")
    val partnerDocumentPath: String,
    @SerializedName("live_event_banner_path")
    val liveEventBannerPath: String,
    @SerializedName("thumbnail_image_path")
    val thumbnailImagePath: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String,
    @SerializedName("data")
    val searchNewModel: List<SearchNewModel>
)
