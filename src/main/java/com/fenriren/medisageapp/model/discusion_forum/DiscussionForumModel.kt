/*
 * Holds one discussion forum entry as Gson reads it from JSON, with each property filled from the
 * snake_case key named in its @SerializedName annotation, for example "member_id" into memberId.
 */
package com.fenriren.medisageapp.model.discusion_forum

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property leaves parsing unchanged, but editing an annotation string changes which key
 * fills it; note "details" fills questionDetails, a list of QuestionDetail.
 */
data class DiscussionForumModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("member_id")
    val memberId: Int,

    @SerializedName("reference_type")
    val referenceType: String,

    @SerializedName("display_type")
    val displayType: Int,

    @SerializedName("community_id")
    val communityId: String,

    @SerializedName("expert_id")
    val expertId: String,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("updated_at")
    val updatedAt: String,

    @SerializedName("temp_url")
    val tempUrl: String,

    @SerializedName("approved")
    val approved: Int,

    @SerializedName("slug")
    val slug: String,

    @SerializedName("reference_id")
    val referenceId: Int,

    @SerializedName("is_active")
    val isActive: Int,

    @SerializedName("partner_division_id")
    val partnerDivisionId: Int,

    @SerializedName("profile_image")
    val profileImage: String,

    @SerializedName("user_name")
    val userName: String,

    @SerializedName("city")
    val city: String,

    @SerializedName("details")
    val questionDetails: List<QuestionDetail>
)
