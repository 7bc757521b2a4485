package com.fenriren.medisageapp.ui.data.models.deeplink

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The payload key is capitalised "Data", unlike the other lowercase keys.
 */
data class DeeplinkDetails(
    @field:JsonFieldName("Data")
    val deeplinkData: DeeplinkData,
    @field:JsonFieldName("message")
    val message: String,
    @field:JsonFieldName("status")
    val status: Boolean
)
