package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName as b_2

/**
 * countryCode is an Int here, while Member keeps it as a String.
 */
data class VerifiedDetails(
    @b_2("country")
    val country: String,
    @b_2("country_code")
    val countryCode: Int,
    @b_2("mobile_number")
    val mobileNumber: String
)
