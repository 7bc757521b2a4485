package com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin

import com.google.gson.annotations.SerializedName as b_2

/**
 * memberId is an Int, while names, mobile number and token are all Strings.
 */
data class CheckForEmailLoginData(
    @b_2("first_name") val firstName: String,
    @b_2("last_name") val lastName: String,
    @b_2("member_id") val memberId: Int,
    @b_2("mobile_number") val mobileNumber: String,
    @b_2("token") val token: String
)
