/*
 * Gson reads the response's Data array into a list of SubSpecialitiesModel, alongside the Message
 * text and Status code.
 */
package com.fenriren.medisageapp.old.model.login_registration.subSpeciality

import com.google.gson.annotations.SerializedName

data class SubSpecialitiesResponce(

    @field:SerializedName("Data")
    val subSpecialitiesModel: List<SubSpecialitiesModel>,
    @field:SerializedName("Message")
    val message: String,
    @field:SerializedName("Status")
    val status: Int
)
