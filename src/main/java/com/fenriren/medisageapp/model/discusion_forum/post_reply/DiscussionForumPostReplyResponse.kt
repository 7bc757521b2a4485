/*
 * Top-level result of a post-reply request: a status code, a message and the reply payload.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_reply

import com.google.gson.annotations.SerializedName

/**
 * The payload key is capitalised "Data", unlike the lowercase "data" array inside Data.
 */
data class DiscussionForumPostReplyResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("Data")
    val data: Data
)
