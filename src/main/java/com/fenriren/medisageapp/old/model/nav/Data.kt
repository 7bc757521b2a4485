/*
 * Holds the Description text that Gson reads from a JSON object.
 */
package com.fenriren.medisageapp.old.model.nav

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("Description")
    val description: String
)
