/*
 * Wraps a deeplink API reply: the action sits under the capitalised "Data" key, next to a status
 * flag and a message.
 */
package com.fenriren.medisageapp.ui.data.models.deeplink

import com.google.gson.annotations.SerializedName

data class DeeplinkDetails(
    @field:SerializedName("Data")
    val deeplinkData: DeeplinkData,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("status")
    val status: Boolean
)
