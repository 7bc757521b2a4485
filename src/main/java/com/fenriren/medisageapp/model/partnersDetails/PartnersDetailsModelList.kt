/*
 * Gson envelope for partner details; Data parses into the Data type, beside Message and Status.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class PartnersDetailsModelList(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
