package com.fenriren.medisageapp.old.model.login_registration.register

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is non-null, and memberId is a String here but an Int in OtpCheckDataModel.
 */
data class RegisterModel(
    @b_2("first_name")
    val firstName: String,

    @b_2("last_name")
    val lastName: String,

    @b_2("member_id")
    val memberId: String,

    @b_2("mobile_number")
    val mobileNumber: String,

    @b_2("member_ref_no")
    val memberRefNo: String
)
