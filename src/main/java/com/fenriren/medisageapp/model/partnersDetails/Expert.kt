/*
 * Gson builds each entry from the id, image_name and name keys, with image_name stored as
 * imageName.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class Expert(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("name")
    val name: String
)
