/*
 * Gson fills one discussion question entry per array element, with its counts, paging values,
 * author and replies.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_reference_que

import com.google.gson.annotations.SerializedName

/**
 * Each property takes the JSON key named in its annotation, and the author field uses the
 * get_replies Member type, not this package's Member.
 */
data class DiscussionQuestionDetailsData(

	@field:SerializedName("tread_id")
	var treadId: Int,

	@field:SerializedName("question")
	var question: String,

	@field:SerializedName("likes")
	var likes: Int,

	@field:SerializedName("insightfuls")
	var insightfuls: Int,

	@field:SerializedName("member_like")
	var memberLike: Int,

	@field:SerializedName("member_insightful")
	var memberInsightful: Int,

	@field:SerializedName("replies_count")
	var repliesCount: Int,

	@field:SerializedName("page")
	val page: Int,

	@field:SerializedName("lastPage")
	val lastPage: Int,

	@field:SerializedName("created_at")
	var createdAt: String,

	@field:SerializedName("member")
	var memberQuestions: com.fenriren.medisageapp.model.discusion_forum.get_replies.Member,

	@field:SerializedName("replies")
	var replies: List<Reply>
)
