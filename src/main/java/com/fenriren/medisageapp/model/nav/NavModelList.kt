/*
 * Wraps one Data payload with a message and integer status, read by Gson from capitalized JSON
 * keys.
 */
package com.fenriren.medisageapp.model.nav

import com.google.gson.annotations.SerializedName

data class NavModelList(
    @SerializedName("Data") val data: Data,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
