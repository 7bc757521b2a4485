/*
 * One page of most watched entries with the total count the server reports.
 */
package com.fenriren.medisageapp.model.expert_newly_added

import com.google.gson.annotations.SerializedName

data class MostWatchedData(
    @SerializedName("data")
    val mostWatchedModel: List<MostWatchedModel>,
    @SerializedName("total")
    val total: Int
)
