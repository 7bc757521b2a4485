package com.fenriren.medisageapp.old.model.temp

import com.google.gson.annotations.SerializedName as b_2

import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel

/**
 * Elements are SubSpecialitiesModel, not the SpecialityModel defined in this package.
 */
data class SpecialityResponse(
    @b_2("data")
    val specialityModel: List<SubSpecialitiesModel>,
    @b_2("message")
    val message: String,
    @b_2("status")
    val status: Boolean
)
