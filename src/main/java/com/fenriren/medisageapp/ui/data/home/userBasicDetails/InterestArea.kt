/*
 * Gson model pairing a community's integer id and name with the entry's own integer id.
 */
package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName

data class InterestArea(
    @SerializedName("community_id")
    val communityId: Int,
    @SerializedName("community_name")
    val communityName: String,
    @SerializedName("id")
    val id: Int
)
