/*
 * Identifies a Reward's wallet type by a numeric id and a name.
 */
package com.fenriren.medisageapp.old.model.flyy

import com.google.gson.annotations.SerializedName

data class WalletType(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
