package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * One video of a community row, copied field by field from TestCommunityData.
 */
data class CommunityDataSingle(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("video_link")
    var videoLink: String = "",
    @SerializedName("image_name")
    var imageName: String = "",
    @SerializedName("path")
    var path: String = "",
    @SerializedName("community_name")
    var communityName: String = "",
    @SerializedName("community_id")
    var communityId: Int = 0,
    @SerializedName("use_external_player")
    var useExternalPlayer: String = ""
)
