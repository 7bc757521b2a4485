/*
 * A community's id and name, mapped from the id and name keys.
 */
package com.fenriren.medisageapp.model.community

import com.google.gson.annotations.SerializedName

data class CommunityTop(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
