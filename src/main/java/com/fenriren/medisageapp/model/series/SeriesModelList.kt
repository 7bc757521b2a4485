/*
 * Wraps a series response: the payload under "Data" plus the message and status code sent with it.
 */
package com.fenriren.medisageapp.model.series

import com.google.gson.annotations.SerializedName

data class SeriesModelList(
    @SerializedName("Data")
    val seriesModelPlain: SeriesPlain,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
