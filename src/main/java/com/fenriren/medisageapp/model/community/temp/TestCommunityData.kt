/*
 * Gson model of one content item in a community, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.fenriren.medisageapp.model.community.temp

import com.google.gson.annotations.SerializedName

/**
 * Every flag and link stays a raw String, and useExternalPlayer is the only var, so it alone can
 * be changed after Gson builds the object.
 */
data class TestCommunityData(
    @SerializedName("community_id")
    val communityId: Int,
    @SerializedName("community_name")
    val communityName: String,
    @SerializedName("encoded_id")
    val encodedId: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("iframe_path")
    val iframePath: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("use_external_player")
    var useExternalPlayer: String,
    @SerializedName("video_link")
    val videoLink: String
)
