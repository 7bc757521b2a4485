/*
 * Member record returned on registration; unlike the OTP-check record, every field is a non-null
 * String, memberId included, and it adds member_ref_no.
 */
package com.fenriren.medisageapp.old.model.login_registration.register

import com.google.gson.annotations.SerializedName

data class RegisterModel(
    @SerializedName("first_name")
    val firstName: String,

    @SerializedName("last_name")
    val lastName: String,

    @SerializedName("member_id")
    val memberId: String,

    @SerializedName("mobile_number")
    val mobileNumber: String,

    @SerializedName("member_ref_no")
    val memberRefNo: String
)
