/*
 * Gson maps the capitalised Data, Message and Status keys of an email login reply onto these
 * fields.
 */
package com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin

import com.google.gson.annotations.SerializedName

data class CheckForEmailLoginResponse(
    @SerializedName("Data") val checkForEmailLoginData: CheckForEmailLoginData,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
