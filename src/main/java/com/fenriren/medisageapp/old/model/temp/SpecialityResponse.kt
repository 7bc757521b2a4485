/*
 * Gson target whose "data" list holds SubSpecialitiesModel entries, next to a "message" text and a
 * boolean "status" flag.
 */
package com.fenriren.medisageapp.old.model.temp

import com.google.gson.annotations.SerializedName

import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel

data class SpecialityResponse(
    @SerializedName("data")
    val specialityModel: List<SubSpecialitiesModel>,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Boolean
)
