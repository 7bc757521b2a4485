/*
 * Holds a parsed response whose "Data" key is one JournalPlainData object rather than a list,
 * alongside the server's message and integer status.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.JournalPlainData

data class JournalArticlesListModel(
    @SerializedName("Data")
    val journalPlaneData: JournalPlainData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
