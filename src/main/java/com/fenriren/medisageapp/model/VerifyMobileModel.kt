package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * Response of user/number_verify. Data is a single object, read without a null check.
 */
data class VerifyMobileModel(
    @SerializedName("Data")
    val data: VerifyMobileData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
