/*
 * Gson model of the "Data" object in a community response, holding the top communities and their
 * content items.
 */
package com.fenriren.medisageapp.model.community.temp

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.community.CommunityTop

data class DataTest(
    @SerializedName("communities")
    val communitiesTop: List<CommunityTop>,
    @SerializedName("community_data")
    val testCommunityData: List<TestCommunityData>
)
