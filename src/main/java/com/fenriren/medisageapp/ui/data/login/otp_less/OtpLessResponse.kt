package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName as b_2

/**
 * The payload property otpLessResponseData carries the "data" tag, not its own name.
 */
data class OtpLessResponse(
    @b_2("message")
    val message: String,
    @b_2("status")
    val status: Boolean,
    @b_2("data")
    val otpLessResponseData: OtpLessResponseData,

)
