package com.fenriren.medisageapp.old.model.login_registration.city

import com.google.gson.annotations.SerializedName as b_2
import com.fenriren.medisageapp.model.city.CityModel

/**
 * cityData is a non-null list of CityModel from the city package, not CityData.
 */
data class CityResponce(
    @b_2("Data") val cityData: List<CityModel>,
    @b_2("Message") val message: String,
    @b_2("Status") val status: Int
)
