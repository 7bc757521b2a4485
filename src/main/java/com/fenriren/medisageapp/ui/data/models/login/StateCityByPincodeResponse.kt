package com.fenriren.medisageapp.ui.data.models.login

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The list defaults to null, so callers must handle a missing or empty response.
 */
data class StateCityByPincodeResponse(
    @field:JsonFieldName("message")
    val message: String,
    @field:JsonFieldName("response")
    val stateCityBYPincode: List<StateCityBYPincode>? = null,
    @field:JsonFieldName("status")
    val status: Boolean
)
