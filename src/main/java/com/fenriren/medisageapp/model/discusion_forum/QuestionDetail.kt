/*
 * Holds one discussion-forum question as Gson builds it from JSON. Each property is bound to its
 * wire key through @SerializedName, so Kotlin names can differ from keys such as awnsered or
 * awnsers_count.
 */
package com.fenriren.medisageapp.model.discusion_forum

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson produces for that key, such as a String, Double, map,
 * list or null, so callers must check the runtime type before use. The answers list is filled from
 * the nested awnsers array, one Answers object per element.
 */
data class QuestionDetail(
    @SerializedName("id")
    val id: Int,
    @SerializedName("discussion_id")
    val discussionId: Int,
    @SerializedName("question")
    val question: String,
    @SerializedName("awnser")
    val awnser: Any,
    @SerializedName("display_type")
    val displayType: Int,
    @SerializedName("like")
    val like: Int,
    @SerializedName("insightful")
    val insightful: Int,
    @SerializedName("asked_to_expert")
    val askedToExpert: Int,
    @SerializedName("awnsered")
    val answered: Int,
    @SerializedName("expert_id")
    val expertId: Any,
    @SerializedName("question_type")
    val questionType: String,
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
    @SerializedName("member_id")
    val memberId: Int,
    @SerializedName("likes")
    val likes: Int,
    @SerializedName("member_liked")
    val memberLiked: Int,
    @SerializedName("awnsers_count")
    val answersCount: Int,
    @SerializedName("awnsers")
    val answers: List<Answers>
)
