package com.fenriren.medisageapp.model.discusion_forum.get_reference_que

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because QuestionsReplyModel, which lists these, is Serializable. Keys match
 * get_replies.Reply, and "member" maps to the get_replies Member type, as in
 * DiscussionQuestionDetailsData.
 */
data class Reply(
	@field:SerializedName("tread_id")
	val treadId: Int,
	@field:SerializedName("question_id")
	val questionId: Int,
	@field:SerializedName("reply")
	val reply: String,
	@field:SerializedName("member")
	val member: com.fenriren.medisageapp.model.discusion_forum.get_replies.Member,
	@field:SerializedName("likes")
	val likes: Int,
	@field:SerializedName("member_like")
	val memberLike: Int,
	@field:SerializedName("replies_count")
	val repliesCount: Int
) : Serializable
