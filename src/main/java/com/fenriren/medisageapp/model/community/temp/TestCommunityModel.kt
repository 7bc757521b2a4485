/*
 * Gson envelope for a community response: a numeric Status, a Message text and the nested DataTest
 * payload.
 */
package com.fenriren.medisageapp.model.community.temp

import com.google.gson.annotations.SerializedName

data class TestCommunityModel(
    @SerializedName("Data")
    val dataTest: DataTest,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
