/*
 * Gson reads a response into this, with the "data" object, a "message" text and a boolean
 * "status".
 */
package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName

data class UserBasicDetailsResponse(
    @SerializedName("data")
    val userBasicDetails: UserBasicDetails,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Boolean
)
