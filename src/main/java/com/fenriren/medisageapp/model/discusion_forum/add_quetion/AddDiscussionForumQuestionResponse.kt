/*
 * Wraps the add-question reply: a status code, a message and the question record.
 */
package com.fenriren.medisageapp.model.discusion_forum.add_quetion

import com.google.gson.annotations.SerializedName

/**
 * The nested record is read from the capitalised Data key.
 */
data class AddDiscussionForumQuestionResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("Data")
    val addDiscussionForumQuestionData: AddDiscussionForumQuestionData
)
