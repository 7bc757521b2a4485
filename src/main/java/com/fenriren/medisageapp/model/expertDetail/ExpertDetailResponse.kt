/*
 * Envelope of the expert detail call, with the expert and their videos under Data.
 */
package com.fenriren.medisageapp.model.expertDetail

import com.google.gson.annotations.SerializedName

data class ExpertDetailResponse(
    @SerializedName("Data")
    val data: ExpertDetailData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
