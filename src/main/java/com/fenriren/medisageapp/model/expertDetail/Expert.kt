/*
 * The expert object of the expert detail reply; description is the one field declared nullable, so
 * readers must handle its absence.
 */
package com.fenriren.medisageapp.model.expertDetail

import com.google.gson.annotations.SerializedName

data class Expert(
    @SerializedName("name")
    val name: String,
    @SerializedName("designation")
    val designation: String,
    @SerializedName("expertise")
    val expertise: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String
)
