/*
 * Envelope of the most watched call; Data carries the page of entries and its total.
 */
package com.fenriren.medisageapp.model.expert_newly_added

import com.google.gson.annotations.SerializedName

data class MostWatchedModelList(
    @SerializedName("Data")
    val data: MostWatchedData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
