/*
 * Gson fills this from a replies response, where the capitalised "Data" key wraps the inner "data"
 * reply list.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_replies

import com.google.gson.annotations.SerializedName

data class DiscussionForumRepliesResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("Data")
    val data: Data
)
