package com.fenriren.medisageapp.model.cases.case_details

import com.google.gson.annotations.SerializedName

/**
 * A reply under a case comment; keys are those of the comment Data it sits in.
 */
data class Reply(
    @SerializedName("id")
    val id: Int,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("likes")
    val likes: Int,
    @SerializedName("member_name")
    val memberName: String,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("member_city")
    val memberCity: String,
    @SerializedName("member_qualification")
    val memberQualification: String?,
    @SerializedName("child_count")
    val childCount: Int,
    @SerializedName("is_liked")
    val isLiked: Boolean
)
