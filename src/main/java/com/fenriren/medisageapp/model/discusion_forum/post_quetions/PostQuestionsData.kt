/*
 * Describes one forum question thread from the response list: its text, the posting member, the
 * like and insightful counts, and reply and paging values.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_quetions

import com.google.gson.annotations.SerializedName

/**
 * Each item carries page and lastPage itself, rather than the envelope carrying them. Because
 * replies is List<Any>, Gson turns each reply into an untyped map or a primitive.
 */
data class PostQuestionsData(
    @SerializedName("tread_id")
    val treadId: Int,
    @SerializedName("question")
    val question: String,
    @SerializedName("replies")
    val replies: List<Any>,
    @SerializedName("member")
    val member: Member,
    @SerializedName("likes")
    val likes: Int,
    @SerializedName("insightfuls")
    val insightfuls: Int,
    @SerializedName("member_like")
    val memberLike: Int,
    @SerializedName("member_insightful")
    val memberInsightful: Int,
    @SerializedName("replies_count")
    val repliesCount: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("lastPage")
    val lastPage: Int,
    @SerializedName("created_at")
    val createdAt: String
)
