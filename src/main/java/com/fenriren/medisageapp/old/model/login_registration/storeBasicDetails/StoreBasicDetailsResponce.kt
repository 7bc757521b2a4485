package com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Response envelope whose JSON keys are capitalised: "Data", "Message", "Status".
 */
data class StoreBasicDetailsResponce(
    @field:JsonFieldName("Data")
    val `data`: Data,
    @field:JsonFieldName("Message")
    val message: String,
    @field:JsonFieldName("Status")
    val status: Int
)
