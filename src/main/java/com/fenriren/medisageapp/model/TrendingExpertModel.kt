/*
 * One trending expert as Gson parses it; description alone is nullable, the other fields are typed
 * non-null.
 */
package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

data class TrendingExpertModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image_name")
    val image_name: String,
    @SerializedName("path")
    val path: String
)
