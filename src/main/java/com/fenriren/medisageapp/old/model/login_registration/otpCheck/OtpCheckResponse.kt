/*
 * Outer OTP-check reply: capitalized "Data", "Message" and integer "Status" keys wrap the
 * lowercase-keyed OtpCheckData.
 */
package com.fenriren.medisageapp.old.model.login_registration.otpCheck

import com.google.gson.annotations.SerializedName

data class OtpCheckResponse(
    @SerializedName("Data")
    val otpCheckData: OtpCheckData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
