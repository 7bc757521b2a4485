/*
 * Inner OTP-check envelope: lowercase "data" carries nullable member details beside a string
 * "statusCode".
 */
package com.fenriren.medisageapp.old.model.login_registration.otpCheck

import com.google.gson.annotations.SerializedName

data class OtpCheckData(
    @SerializedName("data")
    val otpCheckDataModel : OtpCheckDataModel?,
    @SerializedName("statusCode")
    val statusCode : String
)
