package com.fenriren.medisageapp.ui.data.models.medicalRegDetails

import serialization.JsonFieldName

data class MedicalRegResponse(
    @JsonFieldName("message")
    val message: String,
    @JsonFieldName("response")
    val response: Response,
    @JsonFieldName("status")
    val status: Boolean
)
