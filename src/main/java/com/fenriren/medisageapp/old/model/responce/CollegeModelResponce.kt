package com.fenriren.medisageapp.old.model.responce

import com.google.gson.annotations.SerializedName as b_2

/**
 * These keys are capitalised ("Data", "Message", "Status"), unlike the lowercase keys in other
 * responses.
 */
data class CollegeModelResponce(
    @b_2("Data")val collegeModel: List<CollegeModel>,
    @b_2("Message")val message: String,
    @b_2("Status")val status: Int
)
