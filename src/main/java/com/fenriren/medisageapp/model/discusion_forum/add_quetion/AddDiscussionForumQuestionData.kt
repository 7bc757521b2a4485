/*
 * Describes the question record nested in the add-question reply, mapped field by field from JSON
 * by Gson.
 */
package com.fenriren.medisageapp.model.discusion_forum.add_quetion

import com.google.gson.annotations.SerializedName

/**
 * communityId, expertId, tempUrl, slug and referenceId are typed Any, so Gson fills them with
 * whatever JSON type arrives, null included; the other fields use fixed Int or String types.
 */
data class AddDiscussionForumQuestionData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("member_id")
    val memberId: Int,
    @SerializedName("reference_type")
    val referenceType: String,
    @SerializedName("display_type")
    val displayType: Int,
    @SerializedName("community_id")
    val communityId: Any,
    @SerializedName("expert_id")
    val expertId: Any,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("temp_url")
    val tempUrl: Any,
    @SerializedName("approved")
    val approved: Int,
    @SerializedName("slug")
    val slug: Any,
    @SerializedName("reference_id")
    val referenceId: Any,
    @SerializedName("is_active")
    val isActive: Int,
    @SerializedName("partner_division_id")
    val partnerDivisionId: Int
)
