/*
 * Gson reads the intro screen reply into this class: a message, a status flag and a nested
 * Response.
 */
package com.fenriren.medisageapp.ui.data.login.intro

import com.google.gson.annotations.SerializedName

data class IntroScreenResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("response")
    val response: Response,
    @SerializedName("status")
    val status: Boolean
)
