/*
 * Envelope of a case-details reply: a status code, a message and the case under the key Data.
 */
package com.fenriren.medisageapp.model.cases.case_details

import com.google.gson.annotations.SerializedName

data class CaseDetailsResponse(
    @SerializedName("Status")
    val status: Int,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Data")
    val caseDetailsData: CaseDetailsData
)
