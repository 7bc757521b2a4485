package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike CollegeModelResponce and StateListModel, status here is a Boolean, not an Int.
 */
data class UserBasicDetailsResponse(
    @b_2("data")
    val userBasicDetails: UserBasicDetails,
    @b_2("message")
    val message: String,
    @b_2("status")
    val status: Boolean
)
