package com.fenriren.medisageapp.model.cases

import com.google.gson.annotations.SerializedName

/**
 * One page of cases with the counts used for paging.
 */
data class CasesData(
    @SerializedName("data")
    val casesListData: List<CasesListData>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("last_page")
    val lastPage: Int
)
