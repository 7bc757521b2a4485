/*
 * Gson maps the JSON keys "message", "response" and "status" into this envelope around one
 * Response.
 */
package com.fenriren.medisageapp.ui.data.models.medicalRegDetails

import com.google.gson.annotations.SerializedName

data class MedicalRegResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("response")
    val response: Response,
    @SerializedName("status")
    val status: Boolean
)
