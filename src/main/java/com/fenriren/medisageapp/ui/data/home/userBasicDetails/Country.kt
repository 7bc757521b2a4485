/*
 * Gson model for one country entry, mapping the JSON keys id, name, phonecode and sortname to
 * string properties.
 */
package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("phonecode")
    val phonecode: String,
    @SerializedName("sortname")
    val sortname: String
)
