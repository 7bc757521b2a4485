/*
 * Holds a single city name, read by Gson from the city key.
 */
package com.fenriren.medisageapp.old.model.login_registration.city

import com.google.gson.annotations.SerializedName

data class CityData(
    @SerializedName("city") val city: String
)
