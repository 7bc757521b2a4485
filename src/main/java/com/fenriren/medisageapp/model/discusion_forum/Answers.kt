/*
 * Gson model of one expert answer in a discussion forum, tied to its discussion and question by
 * id.
 */
package com.fenriren.medisageapp.model.discusion_forum

import com.google.gson.annotations.SerializedName

/**
 * The answering Expert is nested as an object, and both timestamps stay unparsed strings.
 */
data class Answers(
    @SerializedName("id")
    val id: Int,
    @SerializedName("discussion_id")
    val discussionId: Int,
    @SerializedName("question_id")
    val questionId: Int,
    @SerializedName("expert_id")
    val expertId: Int,
    @SerializedName("awnser")
    val awnser: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("expert")
    val expert: Expert
)
