/*
 * Gson maps a response envelope here: a Data payload, a Message text and a numeric Status code.
 */
package com.fenriren.medisageapp.old.model.nav

import com.google.gson.annotations.SerializedName

data class NavModelList(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
