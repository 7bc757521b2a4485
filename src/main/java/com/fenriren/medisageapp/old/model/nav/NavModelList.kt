package com.fenriren.medisageapp.old.model.nav

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Keys here are capitalized: Data, Message and Status, unlike the snake_case profile models.
 */
data class NavModelList(
    @JsonFieldName("Data")
    val data: Data,
    @JsonFieldName("Message")
    val message: String,
    @JsonFieldName("Status")
    val status: Int
)
