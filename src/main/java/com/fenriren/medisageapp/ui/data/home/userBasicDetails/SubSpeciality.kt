/*
 * Gson model for one sub-speciality record with an integer id, name, integer status and timestamps
 * kept as strings.
 */
package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName

/**
 * deletedAt is typed Any, so Gson fills it with whatever JSON value arrives instead of one fixed
 * type.
 */
data class SubSpeciality(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("deleted_at")
    val deletedAt: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("laravel_through_key")
    val laravelThroughKey: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("updated_at")
    val updatedAt: String
)
