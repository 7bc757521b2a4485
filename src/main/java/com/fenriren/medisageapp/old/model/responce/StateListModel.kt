/*
 * Gson target whose capitalized "Data", "Message" and "Status" keys hold the state list, text and
 * integer status.
 */
package com.fenriren.medisageapp.old.model.responce

import com.google.gson.annotations.SerializedName

import com.fenriren.medisageapp.old.model.StateModel

data class StateListModel(
    @SerializedName("Data")val stateList: List<StateModel>,
    @SerializedName("Message")val message: String,
    @SerializedName("Status")val status: Int
)
