/*
 * Holds one expert entry, which Gson fills from the JSON keys named in the annotations.
 */
package com.fenriren.medisageapp.model.series

import com.google.gson.annotations.SerializedName

data class ExpertInfo(
    @SerializedName("designation")
    val designation: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("name")
    val name: String
)
