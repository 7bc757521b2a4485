/*
 * Gson maps a response's capitalized Data, Message and Status keys into this envelope; Data is
 * typed Any, so it carries no fixed model.
 */
package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

data class SuccessModel(
    @SerializedName("Data") val data: Any,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
