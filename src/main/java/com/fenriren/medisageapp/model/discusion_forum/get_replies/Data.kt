/*
 * Holds the list of replies found under the inner "data" JSON key.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_replies

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("data")
    val questionsReplyModel: List<QuestionsReplyModel>
)
