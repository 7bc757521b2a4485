package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * A reply that carries only the server's status flag and message.
 */
data class GeneralResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("message")
    val message: String?
)
