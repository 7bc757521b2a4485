/*
 * Describes one comment record parsed from JSON by Gson, where each property is bound to a
 * snake_case key through @SerializedName and nested replies are parsed into a list of Reply
 * objects.
 */
package com.fenriren.medisageapp.model.cases.case_details

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively rather than through this constructor, so a key missing from
 * the JSON can leave a non-null property null; parentId, typed Any, holds whatever value type Gson
 * reads.
 */
data class Data(
    @SerializedName("id")
    val id: Int,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("parent_id")
    val parentId: Any,
    @SerializedName("reference_type")
    val referenceType: String,
    @SerializedName("reference_id")
    val referenceId: Int,
    @SerializedName("comment_user_id")
    val commentUserId: Int,
    @SerializedName("comment_user_type")
    val commentUserType: String,
    @SerializedName("has_child")
    val hasChild: Int,
    @SerializedName("likes")
    val likes: Int,
    @SerializedName("member_name")
    val memberName: String,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("member_city")
    val memberCity: String,
    @SerializedName("member_qualification")
    val memberQualification: String,
    @SerializedName("child_count")
    val childCount: Int,
    @SerializedName("is_liked")
    val isLiked: Boolean,
    @SerializedName("replies")
    val replies: List<Reply>
)
