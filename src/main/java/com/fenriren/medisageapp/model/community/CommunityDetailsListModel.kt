/*
 * Envelope of the community detail call; Data holds the video page and its total.
 */
package com.fenriren.medisageapp.model.community

import com.google.gson.annotations.SerializedName

data class CommunityDetailsListModel(
    @SerializedName("Data")
    val data: CommunityDetailsData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
