package com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber

import com.google.gson.annotations.SerializedName as b_2

/**
 * statusCode is a String here, while the enclosing response keeps Status as an Int.
 */
data class CheckPhoneNumberData(
    @b_2("otp_type") val otpType: String,
    @b_2("statusCode") val statusCode: String
)
