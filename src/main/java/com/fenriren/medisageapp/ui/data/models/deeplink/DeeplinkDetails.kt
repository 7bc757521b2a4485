package com.fenriren.medisageapp.ui.data.models.deeplink

import json.JsonFieldName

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
