/*
 * Gson reads the response's Data payload, Message text and Status code into this wrapper.
 */
package com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails

import com.google.gson.annotations.SerializedName

data class StoreBasicDetailsResponce(
    @field:SerializedName("Data")
    val `data`: Data,
    @field:SerializedName("Message")
    val message: String,
    @field:SerializedName("Status")
    val status: Int
)
