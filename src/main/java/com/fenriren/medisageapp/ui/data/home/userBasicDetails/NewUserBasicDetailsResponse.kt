package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * status is a Boolean; message and response are both non-nullable.
 */
data class NewUserBasicDetailsResponse(
    @b_2("message")
    val message: String,
    @b_2("response")
    val response: NewUserBasicDetailsModel,
    @b_2("status")
    val status: Boolean
)
