/*
 * A partner division's id and name; use_external_player is kept as the server's string.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class PartnerDivision(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String
)
