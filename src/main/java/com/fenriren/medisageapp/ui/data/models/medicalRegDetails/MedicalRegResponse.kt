package com.fenriren.medisageapp.ui.data.models.medicalRegDetails

import com.google.gson.annotations.SerializedName as JsonFieldName

data class MedicalRegResponse(
    @JsonFieldName("message")
    val message: String,
    @JsonFieldName("response")
    val response: Response,
    @JsonFieldName("status")
    val status: Boolean
)
