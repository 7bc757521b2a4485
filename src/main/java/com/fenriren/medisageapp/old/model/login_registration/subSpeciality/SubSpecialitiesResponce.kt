package com.fenriren.medisageapp.old.model.login_registration.subSpeciality

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The sub-speciality list arrives under the "Data" key.
 */
data class SubSpecialitiesResponce(

    @field:JsonFieldName("Data")
    val subSpecialitiesModel: List<SubSpecialitiesModel>,
    @field:JsonFieldName("Message")
    val message: String,
    @field:JsonFieldName("Status")
    val status: Int
)
