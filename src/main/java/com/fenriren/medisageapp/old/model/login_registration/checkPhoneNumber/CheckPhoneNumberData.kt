/*
 * Carries the otp_type and statusCode strings that Gson reads from a phone check reply's Data.
 */
package com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber

import com.google.gson.annotations.SerializedName

data class CheckPhoneNumberData(
    @SerializedName("otp_type") val otpType: String,
    @SerializedName("statusCode") val statusCode: String
)
