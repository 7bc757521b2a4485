/*
 * Gson envelope for the partner listing: Data holds subscribed and other forums, plus Message and
 * Status.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class PartnerListingResponse(
    @SerializedName("Data")
    val partnerListingData: PartnerListingData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
