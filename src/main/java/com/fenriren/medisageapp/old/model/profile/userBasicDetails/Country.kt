/*
 * Gson fills this country record from JSON with all four values held as strings, and Serializable
 * lets it pass through Java serialization.
 */
package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Country(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("phonecode")
    val phonecode: String,
    @SerializedName("sortname")
    val sortname: String
): Serializable
