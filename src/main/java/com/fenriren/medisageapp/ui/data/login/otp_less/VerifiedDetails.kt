/*
 * Verified phone details from the otp-less reply; country_code is read as an Int here, while
 * Member reads it as a String.
 */
package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName

data class VerifiedDetails(
    @SerializedName("country")
    val country: String,
    @SerializedName("country_code")
    val countryCode: Int,
    @SerializedName("mobile_number")
    val mobileNumber: String
)
