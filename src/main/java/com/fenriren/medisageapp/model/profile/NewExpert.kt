package com.fenriren.medisageapp.model.profile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because ProfileModel holds a list of these.
 */
data class NewExpert(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String
) : Serializable
