package com.fenriren.medisageapp.model.city

import com.google.gson.annotations.SerializedName

/**
 * Data is an ArrayList so it can be assigned to MutableList<CityModel> holders.
 */
data class CityListModel(
    @SerializedName("Data")
    val data: ArrayList<CityModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
