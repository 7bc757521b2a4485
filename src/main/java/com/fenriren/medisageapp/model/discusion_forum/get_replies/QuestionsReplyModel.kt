/*
 * Models one forum question in a thread: its text, its reply, its nested replies, its author, its
 * like and insightful counts, and the page and lastPage paging values, all decoded by Gson.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_replies

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The replies list uses the Reply type from the get_reference_que package, not the Reply in this
 * package. memberLike and memberInsightful are plain Ints, kept as the server sends them.
 */
data class QuestionsReplyModel(
    @SerializedName("tread_id")
    val treadId: Int,
    @SerializedName("question")
    val question: String,
    @SerializedName("reply")
    val reply: String,
    @SerializedName("replies")
    val replies: List<com.fenriren.medisageapp.model.discusion_forum.get_reference_que.Reply>,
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
) : Serializable
