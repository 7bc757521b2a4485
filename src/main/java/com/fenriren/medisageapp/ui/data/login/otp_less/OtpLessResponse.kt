/*
 * Top level of the otp-less login reply: a message, a status flag and, under the JSON key data, an
 * OtpLessResponseData.
 */
package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName

data class OtpLessResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("data")
    val otpLessResponseData: OtpLessResponseData,

)
