/*
 * Envelope of the cases call, with the page of cases under the capitalised Data key.
 */
package com.fenriren.medisageapp.model.cases

import com.google.gson.annotations.SerializedName

data class CasesResponse(
    @SerializedName("Data")
    val casesData: CasesData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
