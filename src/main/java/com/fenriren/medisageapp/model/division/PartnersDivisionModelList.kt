/*
 * Wraps one PartnersDivisionModel in a response envelope whose capitalised keys, Status, Message
 * and Data, Gson maps here.
 */
package com.fenriren.medisageapp.model.division

import com.google.gson.annotations.SerializedName

data class PartnersDivisionModelList(
    @SerializedName("Data")
    val data: PartnersDivisionModel,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
