package com.fenriren.medisageapp.ui.data.login

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same message, response and status shape as NewUserBasicDetailsResponse, wrapping MemberTypeData.
 */
data class MemberTypeResponse(
    @b_2("message")
    val message: String,
    @b_2("response")
    val response: MemberTypeData,
    @b_2("status")
    val status: Boolean
)
