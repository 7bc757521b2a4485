/*
 * Envelope of the newly added call; Data carries the page of entries and the total.
 */
package com.fenriren.medisageapp.model.expert_newly_added

import com.google.gson.annotations.SerializedName

data class NewlyAddedListModel(
    @SerializedName("Data")
    val data: NewlyAddedData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
