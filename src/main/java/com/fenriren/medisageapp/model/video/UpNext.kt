/*
 * Describes one up-next video entry that Gson builds from snake_case JSON keys through
 * SerializedName.
 */
package com.fenriren.medisageapp.model.video

import com.google.gson.annotations.SerializedName

/**
 * expertId is Any, so Gson keeps whatever JSON type arrives, such as a Double for a number;
 * useExternalPlayer stays a String rather than a flag.
 */
data class UpNext (
    @SerializedName("community_id") val communityId: Int,
    @SerializedName("description") val description: String,
    @SerializedName("expert_id") val expertId: Any,
    @SerializedName("id") val id: Int,
    @SerializedName("image_name") val imageName: String,
    @SerializedName("use_external_player") val useExternalPlayer: String,
    @SerializedName("is_part_of_series") val isPartOfSeries: Int,
    @SerializedName("partner_id") val partnerId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("video_link") val video_link: String,
    @SerializedName("path") val path: String
)
