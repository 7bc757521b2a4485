/*
 * Envelope of the bookmarks call: status code, message, and one page of bookmarks under Data.
 */
package com.fenriren.medisageapp.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkResponse(
    @SerializedName("Data")
    val data: BookmarkData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
