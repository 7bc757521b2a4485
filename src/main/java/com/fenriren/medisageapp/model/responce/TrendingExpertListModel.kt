/*
 * The "Data" key is parsed into one TrendingExpertPlainData object, not a list, and kept with the
 * server's message and integer status.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.TrendingExpertPlainData

data class TrendingExpertListModel(
    @SerializedName("Data")
    val trendingExpertList: TrendingExpertPlainData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
