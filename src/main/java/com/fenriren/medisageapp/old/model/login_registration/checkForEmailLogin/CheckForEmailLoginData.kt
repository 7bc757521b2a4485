/*
 * Holds the user details Gson reads from an email login reply's Data object: names, numeric member
 * id, mobile number and token.
 */
package com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin

import com.google.gson.annotations.SerializedName

data class CheckForEmailLoginData(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("member_id") val memberId: Int,
    @SerializedName("mobile_number") val mobileNumber: String,
    @SerializedName("token") val token: String
)
