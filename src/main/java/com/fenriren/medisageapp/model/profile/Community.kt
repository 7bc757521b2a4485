package com.fenriren.medisageapp.model.profile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because ProfileModel holds a list of these. Both fields default so an
 * empty instance can be filled in code.
 */
data class Community(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String = ""
) : Serializable
