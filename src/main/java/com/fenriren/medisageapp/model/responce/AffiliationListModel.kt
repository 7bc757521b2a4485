/*
 * Gson reads this response by the keys "Data", "Message" and "Status", turning the "Data" array
 * into a list of AffiliationModel entries.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.old.model.AffiliationModel

data class AffiliationListModel(
    @SerializedName("Data")
    val affiliationList: List<AffiliationModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
