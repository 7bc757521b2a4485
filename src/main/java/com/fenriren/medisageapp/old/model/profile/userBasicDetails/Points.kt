/*
 * Holds a member's points and cash balances, with record metadata, as Gson reads them from JSON;
 * Serializable lets it pass through Java serialization.
 */
package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Points(
    @SerializedName("available_cash")
    val availableCash: Int,
    @SerializedName("available_points")
    val availablePoints: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("deleted_at")
    val deletedAt: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("member_id")
    val memberId: Int,
    @SerializedName("member_type")
    val memberType: String,
    @SerializedName("redeem_cash")
    val redeemCash: Int,
    @SerializedName("redeem_points")
    val redeemPoints: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("total_cash")
    val totalCash: Int,
    @SerializedName("total_points")
    val totalPoints: Int,
    @SerializedName("updated_at")
    val updatedAt: String
): Serializable
