package com.fenriren.medisageapp.model.cases.case_details

import com.google.gson.annotations.SerializedName

/**
 * Data is an ArrayList so it can be assigned to a MutableList of comments.
 */
data class CommentsData(
    @SerializedName("Data")
    val commentDataList: ArrayList<Data>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
