/*
 * Gson envelope for discussion forum responses, with Status, Message and a Data array of
 * DiscussionForumModel entries.
 */
package com.fenriren.medisageapp.model.discusion_forum

import com.google.gson.annotations.SerializedName

data class DiscusionForumResponce(
    @SerializedName("Status")
    val status: Int,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Data")
    val discussionForumModel: ArrayList<DiscussionForumModel>
)
