/*
 * Wraps a city list reply, whose Data array is read as CityModel entries from another package, not
 * as CityData.
 */
package com.fenriren.medisageapp.old.model.login_registration.city

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.city.CityModel

data class CityResponce(
    @SerializedName("Data") val cityData: List<CityModel>,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
