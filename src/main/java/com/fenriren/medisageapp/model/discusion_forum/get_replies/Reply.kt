/*
 * Models a single reply in a thread, with its author, its reaction counts, its reported-spam flag
 * and its nested reply count, all decoded by Gson.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_replies

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * parentId is typed Any, so Gson stores whatever JSON value arrives. Under Gson's default handling
 * of untyped values, a numeric id becomes a Double, and a JSON null stays null.
 */
data class Reply(
    @SerializedName("tread_id")
    val treadId: Int,
    @SerializedName("question_id")
    val questionId: Int,
    @SerializedName("parent_id")
    val parentId: Any,
    @SerializedName("reply")
    val reply: String,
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
    @SerializedName("member_type")
    val memberType: String,
    @SerializedName("reported_spam")
    val reportedSpam: Int,
    @SerializedName("replies_count")
    val repliesCount: Int,
    @SerializedName("created_at")
    val createdAt: String
) : Serializable
