/*
 * Gson envelope for a forum overview: Data parses into PartnerDiscussionForumOverviewData, beside
 * the server's Message and Status.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class PartnerDiscusionForumOverviewResponce(
    @SerializedName("Data")
    val partnerDiscussionForumOverviewData: PartnerDiscussionForumOverviewData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
