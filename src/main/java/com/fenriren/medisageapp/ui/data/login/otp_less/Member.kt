/*
 * Member record from the otp-less login reply; Gson fills each property from the snake_case key
 * named in its annotation, so country_code goes into countryCode.
 */
package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName

data class Member(
    @SerializedName("country")
    val country: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("fname")
    val fname: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("lname")
    val lname: String,
    @SerializedName("mobile_number")
    val mobileNumber: String
)
