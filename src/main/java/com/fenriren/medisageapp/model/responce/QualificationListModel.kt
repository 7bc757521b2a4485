/*
 * Parses a response whose "Data" array becomes the list of QualificationModel entries, with the
 * server's message and integer status kept alongside.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.QualificationModel

data class QualificationListModel(
    @SerializedName("Data")
    val qualificationList: List<QualificationModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
