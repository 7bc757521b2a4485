/*
 * Gson envelope holding a status flag, a message and the NewUserBasicDetailsModel found under the
 * response key.
 */
package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName

data class NewUserBasicDetailsResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("response")
    val response: NewUserBasicDetailsModel,
    @SerializedName("status")
    val status: Boolean
)
