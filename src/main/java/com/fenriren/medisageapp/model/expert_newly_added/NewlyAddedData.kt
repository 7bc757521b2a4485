/*
 * One page of newly added entries with the total count the server reports.
 */
package com.fenriren.medisageapp.model.expert_newly_added

import com.google.gson.annotations.SerializedName

data class NewlyAddedData(
    @SerializedName("data")
    val newlyAddedModel: List<NewlyAddedModel>,
    @SerializedName("total")
    val total: Int
)
