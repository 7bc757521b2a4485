/*
 * Gson reads the "Data" array of this response into StateModel entries, keeping "Message" and
 * "Status" as plain fields.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.StateModel

data class StateListModel(
    @SerializedName("Data")
    val stateList: List<StateModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
