/*
 * Holds one reply entry as Gson maps it from JSON, with each property bound to the key named in
 * its @SerializedName annotation.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_reply

import com.google.gson.annotations.SerializedName

/**
 * The author arrives as a nested Member object. Like and insightful counts, the member's own flags
 * and the spam report all come as plain Int values. The createdAt timestamp stays a raw String,
 * and nothing here parses it.
 */
data class DataX(
    @SerializedName("tread_id")
    val treadId: Int,
    @SerializedName("question_id")
    val questionId: Int,
    @SerializedName("parent_id")
    val parentId: Int,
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
)
