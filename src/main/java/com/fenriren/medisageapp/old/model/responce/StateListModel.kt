package com.fenriren.medisageapp.old.model.responce

import com.google.gson.annotations.SerializedName as b_2

import com.fenriren.medisageapp.old.model.StateModel

/**
 * Uses the same capitalised keys and Int status as CollegeModelResponce.
 */
data class StateListModel(
    @b_2("Data")val stateList: List<StateModel>,
    @b_2("Message")val message: String,
    @b_2("Status")val status: Int
)
