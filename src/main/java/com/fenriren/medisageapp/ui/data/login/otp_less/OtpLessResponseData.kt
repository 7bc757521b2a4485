package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName as b_2

/**
 * Groups the member, a new-user flag and the verified contact details together.
 */
data class OtpLessResponseData(
    @b_2("member")
    val member: Member,
    @b_2("new_user")
    val newUser: Boolean,
    @b_2("verified_details")
    val verifiedDetails: VerifiedDetails
)
