/*
 * Gson maps a response envelope: the "Data" array becomes yearsList, beside "Message" text and an
 * integer "Status".
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.year.YearModel

data class YearsListModel(
    @SerializedName("Data")
    val yearsList: List<YearModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
