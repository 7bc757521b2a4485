/*
 * Describes one question parsed from JSON by Gson, with its answer details, the user's earlier
 * answer state and its options as a list of Option objects.
 */
package com.fenriren.medisageapp.model.cases.case_details

import com.google.gson.annotations.SerializedName

data class Question(
    @SerializedName("id")
    val id: Int,
    @SerializedName("question")
    val question: String,
    @SerializedName("answer_details")
    val answerDetails: String,
    @SerializedName("show_answer")
    val showAnswer: Boolean,
    @SerializedName("isAlreadyAnswered")
    val isAlreadyAnswered: Boolean,
    @SerializedName("optionSelected")
    val optionSelected: Int,
    @SerializedName("useful")
    val useful: Int,
    @SerializedName("option")
    val option: List<Option>
)
