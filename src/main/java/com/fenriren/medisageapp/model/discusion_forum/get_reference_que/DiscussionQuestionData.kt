/*
 * Gson maps the payload's "data" array into question entries and keeps its "meta" object
 * alongside.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_reference_que

import com.google.gson.annotations.SerializedName

data class DiscussionQuestionData(

	@field:SerializedName("data")
	val discussionQuestionDetailsData: List<DiscussionQuestionDetailsData>,

	@field:SerializedName("meta")
	val meta: Meta
)
