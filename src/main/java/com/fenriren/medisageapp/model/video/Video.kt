/*
 * Models one video read from JSON, with view count, last-watched and updated times kept as raw
 * strings, plus liked and insightful flags.
 */
package com.fenriren.medisageapp.model.video

import com.google.gson.annotations.SerializedName

/**
 * videoLink, liked and insightful are var, so callers can change the link or toggle the flags on a
 * parsed instance; description is Any and keeps its raw JSON type.
 */
data class Video (

	@SerializedName("community_id") val communityId : Int,
	@SerializedName("description") val description : Any,
	@SerializedName("expert_id") val expertId : Int,
	@SerializedName("id") val id : Int,
	@SerializedName("image_name") val imageName : String,
	@SerializedName("is_part_of_series") val isPartOfSeries : Int,
	@SerializedName("last_watched_at") val lastWatchedAt : String,
	@SerializedName("partner_id") val partnerId : Int,
	@SerializedName("title") val title : String,
	@SerializedName("updated_at") val updatedAt : String,
	@SerializedName("video_link") var videoLink : String,
	@SerializedName("video_view_count") val videoViewCount : Int,
	@SerializedName("liked") var liked : Boolean,
	@SerializedName("insightful") var insightful : Boolean
)
