package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

/**
 * deletedAt is typed Any, so serializing a Points fails unless its runtime value is itself
 * Serializable. Dates stay unparsed Strings.
 */
data class Points(
    @JsonFieldName("available_cash")
    val availableCash: Int,
    @JsonFieldName("available_points")
    val availablePoints: Int,
    @JsonFieldName("created_at")
    val createdAt: String,
    @JsonFieldName("deleted_at")
    val deletedAt: Any,
    @JsonFieldName("id")
    val id: Int,
    @JsonFieldName("member_id")
    val memberId: Int,
    @JsonFieldName("member_type")
    val memberType: String,
    @JsonFieldName("redeem_cash")
    val redeemCash: Int,
    @JsonFieldName("redeem_points")
    val redeemPoints: Int,
    @JsonFieldName("status")
    val status: Int,
    @JsonFieldName("total_cash")
    val totalCash: Int,
    @JsonFieldName("total_points")
    val totalPoints: Int,
    @JsonFieldName("updated_at")
    val updatedAt: String
): Serializable
