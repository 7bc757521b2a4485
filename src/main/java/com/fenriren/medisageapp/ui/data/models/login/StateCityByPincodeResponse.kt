/*
 * Wraps a pincode lookup reply; the "response" list is nullable, so readers must handle null as
 * well as empty.
 */
package com.fenriren.medisageapp.ui.data.models.login

import com.google.gson.annotations.SerializedName

data class StateCityByPincodeResponse(
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("response")
    val stateCityBYPincode: List<StateCityBYPincode>? = null,
    @field:SerializedName("status")
    val status: Boolean
)
