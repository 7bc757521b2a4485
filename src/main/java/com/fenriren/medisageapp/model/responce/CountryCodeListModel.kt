/*
 * Gson maps a response with the keys "Data", "Message" and "Status" into a list of
 * CountryCodeModel entries plus the message and status.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.old.model.CountryCodeModel

data class CountryCodeListModel(
    @SerializedName("Data")
    val countryCodeList: List<CountryCodeModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
