/*
 * Gson target whose capitalized "Data", "Message" and "Status" keys hold the college list, text
 * and integer status.
 */
package com.fenriren.medisageapp.old.model.responce

import com.google.gson.annotations.SerializedName

data class CollegeModelResponce(
    @SerializedName("Data")val collegeModel: List<CollegeModel>,
    @SerializedName("Message")val message: String,
    @SerializedName("Status")val status: Int
)
