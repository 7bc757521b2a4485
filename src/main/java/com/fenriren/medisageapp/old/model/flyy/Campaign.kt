/*
 * Holds the id, title and description of the campaign inside AdditionalData.
 */
package com.fenriren.medisageapp.old.model.flyy

import com.google.gson.annotations.SerializedName

data class Campaign(
    @SerializedName("description") val description: String,
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String
)
