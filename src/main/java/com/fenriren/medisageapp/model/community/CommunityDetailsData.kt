package com.fenriren.medisageapp.model.community

import com.google.gson.annotations.SerializedName

/**
 * One page of a community's videos and the total count used for paging.
 */
data class CommunityDetailsData(
    @SerializedName("data")
    val communityDetailModel: List<CommunityDetailModel>?,
    @SerializedName("total")
    val total: Int?
)
