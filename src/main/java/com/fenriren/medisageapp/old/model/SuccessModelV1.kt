/*
 * Gson maps a lowercase message and a boolean status response into this model.
 */
package com.fenriren.medisageapp.old.model

import com.google.gson.annotations.SerializedName

data class SuccessModelV1(
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: Boolean )
