package com.fenriren.medisageapp.old.model.login_registration.city

import bd.b_2

/**
 * Holds one city name; CityResponce lists CityModel items, not this class.
 */
data class CityData(
    @b_2("city") val city: String
)
