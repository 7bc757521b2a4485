/*
 * Top-level envelope Gson decodes: a status code, a message, and the payload under the capitalized
 * "Data" key.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_reference_que

import com.google.gson.annotations.SerializedName

data class DiscussionQuestionsResponse(

	@field:SerializedName("status")
	val status: Int,

	@field:SerializedName("message")
	val message: String,

	@field:SerializedName("Data")
	val discussionQuestionData: DiscussionQuestionData
)
