/*
 * Gson maps the response envelope here: a status code, a message and the question list, which is
 * read from the capitalised "Data" key.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_quetions

import com.google.gson.annotations.SerializedName

data class DiscussionForumPostQuestionsResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("Data")
    val data: List<PostQuestionsData>
)
