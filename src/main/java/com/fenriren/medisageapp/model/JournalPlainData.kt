package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * The object under Data of the journal articles response.
 */
data class JournalPlainData(
    @SerializedName("data")
    val dataList: List<JournalArticlesModel>
)
