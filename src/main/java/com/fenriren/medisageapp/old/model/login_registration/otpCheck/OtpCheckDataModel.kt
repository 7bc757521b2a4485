/*
 * Maps the member record inside an OTP check reply from snake_case JSON keys via Gson. Only
 * firstName is declared non-null; memberId arrives as a number here, and "token" lands in
 * accessToken.
 */
package com.fenriren.medisageapp.old.model.login_registration.otpCheck

import com.google.gson.annotations.SerializedName

data class OtpCheckDataModel(
    @SerializedName("first_name")
    val firstName : String ,
    @SerializedName("last_name")
    val lastName : String?,
    @SerializedName("member_id")
    val memberId : Int?,
    @SerializedName("mobile_number")
    val mobileNumber : String?,
    @SerializedName("email")
    val email : String?,
    @SerializedName("city")
    val city : String?,
    @SerializedName("state")
    val state : String?,
    @SerializedName("member_type")
    val memberType : String?,
    @SerializedName("token")
    val accessToken : String?
)
