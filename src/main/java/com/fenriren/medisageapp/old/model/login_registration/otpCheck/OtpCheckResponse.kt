package com.fenriren.medisageapp.old.model.login_registration.otpCheck

import com.google.gson.annotations.SerializedName as b_2

/**
 * The keys here are capitalised, unlike the lower-case keys of the nested models.
 */
data class OtpCheckResponse(
    @b_2("Data")
    val otpCheckData: OtpCheckData,
    @b_2("Message")
    val message: String,
    @b_2("Status")
    val status: Int
)
