package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * communityId and id are separate Int fields, both non-null.
 */
data class InterestArea(
    @b_2("community_id")
    val communityId: Int,
    @b_2("community_name")
    val communityName: String,
    @b_2("id")
    val id: Int
)
