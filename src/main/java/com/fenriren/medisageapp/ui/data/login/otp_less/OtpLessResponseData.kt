/*
 * Payload of the otp-less reply, pairing the Member record and VerifiedDetails with a newUser flag
 * read from new_user.
 */
package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName

data class OtpLessResponseData(
    @SerializedName("member")
    val member: Member,
    @SerializedName("new_user")
    val newUser: Boolean,
    @SerializedName("verified_details")
    val verifiedDetails: VerifiedDetails
)
