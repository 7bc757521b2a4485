package com.fenriren.medisageapp.old.model.login_registration.otpCheck

import com.google.gson.annotations.SerializedName as b_2

/**
 * The data field is nullable and must be checked, and statusCode is a String.
 */
data class OtpCheckData(
    @b_2("data")
    val otpCheckDataModel : OtpCheckDataModel?,
    @b_2("statusCode")
    val statusCode : String
)
