/*
 * Holds one expert record as Gson parses it from JSON, with each @SerializedName annotation
 * binding a snake_case JSON key to the camelCase property below it.
 */
package com.fenriren.medisageapp.model.discusion_forum

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any take whatever Gson builds for that key, such as a string, a Double for a
 * number, or a nested map, so callers must check the runtime type before use; isActive,
 * discussionFlag and visibleInCases are Ints rather than Booleans, so a JSON 1 reads as 1.
 */
data class Expert(
    @SerializedName("id")
    val id: Int,
    @SerializedName("community_id")
    val communityId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("designation")
    val designation: String,
    @SerializedName("working_at")
    val workingAt: String,
    @SerializedName("areas_of_interest")
    val areasOfInterest: Any,
    @SerializedName("description")
    val description: String,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: Any,
    @SerializedName("meta_title")
    val metaTitle: Any,
    @SerializedName("meta_description")
    val metaDescription: Any,
    @SerializedName("meta_keywords")
    val metaKeywords: Any,
    @SerializedName("is_active")
    val isActive: Int,
    @SerializedName("ip_address")
    val ipAddress: String,
    @SerializedName("deleted_at")
    val deletedAt: Any,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("knowledge_category_id")
    val knowledgeCategoryId: Any,
    @SerializedName("nationality")
    val nationality: String,
    @SerializedName("discussion_flag")
    val discussionFlag: Int,
    @SerializedName("visible_in_cases")
    val visibleInCases: Int
)
