package com.fenriren.medisageapp.ui.data.login.intro

import com.google.gson.annotations.SerializedName as b_2

/**
 * Pairs a status flag and message with the intro screen's payload.
 */
data class IntroScreenResponse(
    @b_2("message")
    val message: String,
    @b_2("response")
    val response: Response,
    @b_2("status")
    val status: Boolean
)
