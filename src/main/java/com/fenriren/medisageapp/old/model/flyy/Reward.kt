/*
 * Describes a reward by its id and integer value, with its WalletType nested inside.
 */
package com.fenriren.medisageapp.old.model.flyy

import com.google.gson.annotations.SerializedName

data class Reward(
    @SerializedName("id") val id: Int,
    @SerializedName("value") val value: Int,
    @SerializedName("wallet_type") val walletType: WalletType
)
