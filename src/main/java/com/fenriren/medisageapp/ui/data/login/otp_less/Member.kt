package com.fenriren.medisageapp.ui.data.login.otp_less

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both the country code and the mobile number are kept as strings.
 */
data class Member(
    @b_2("country")
    val country: String,
    @b_2("country_code")
    val countryCode: String,
    @b_2("fname")
    val fname: String,
    @b_2("id")
    val id: Int,
    @b_2("lname")
    val lname: String,
    @b_2("mobile_number")
    val mobileNumber: String
)
