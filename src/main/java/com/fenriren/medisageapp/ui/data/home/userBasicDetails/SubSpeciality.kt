package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * deletedAt is typed Any, so readers must cast it; timestamps stay Strings.
 */
data class SubSpeciality(
    @b_2("created_at")
    val createdAt: String,
    @b_2("deleted_at")
    val deletedAt: Any,
    @b_2("id")
    val id: Int,
    @b_2("laravel_through_key")
    val laravelThroughKey: Int,
    @b_2("name")
    val name: String,
    @b_2("status")
    val status: Int,
    @b_2("updated_at")
    val updatedAt: String
)
