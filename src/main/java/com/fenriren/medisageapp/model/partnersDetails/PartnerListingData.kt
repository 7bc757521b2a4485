package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves a missing list null despite the non-null type, so the listing screen checks both
 * with isNullOrEmpty.
 */
data class PartnerListingData(
    @SerializedName("forums_subscribed")
    val forumsSubscribed: List<ForumsSubscribed>,
    @SerializedName("other_forums")
    val otherForums: List<OtherForum>
)
