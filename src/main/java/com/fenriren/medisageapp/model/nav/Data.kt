/*
 * Holds one description string, read by Gson from the JSON key "Description".
 */
package com.fenriren.medisageapp.model.nav

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("Description")
    val description: String
)
