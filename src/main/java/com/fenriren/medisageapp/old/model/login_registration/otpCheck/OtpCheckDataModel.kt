package com.fenriren.medisageapp.old.model.login_registration.otpCheck

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only firstName is non-null; all other fields, including memberId and the token held in
 * accessToken, may be null.
 */
data class OtpCheckDataModel(
    @b_2("first_name")
    val firstName : String ,
    @b_2("last_name")
    val lastName : String?,
    @b_2("member_id")
    val memberId : Int?,
    @b_2("mobile_number")
    val mobileNumber : String?,
    @b_2("email")
    val email : String?,
    @b_2("city")
    val city : String?,
    @b_2("state")
    val state : String?,
    @b_2("member_type")
    val memberType : String?,
    @b_2("token")
    val accessToken : String?
)
