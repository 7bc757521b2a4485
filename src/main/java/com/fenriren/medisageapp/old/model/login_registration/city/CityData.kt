package com.fenriren.medisageapp.old.model.login_registration.city

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds one city name; CityResponce lists CityModel items, not this class.
 */
data class CityData(
    @b_2("city") val city: String
)
