package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * Envelope for the forum feedback call; only Message and Status are read.
 */
data class SuccessTempModel(
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
