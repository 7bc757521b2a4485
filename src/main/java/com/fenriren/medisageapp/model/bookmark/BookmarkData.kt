package com.fenriren.medisageapp.model.bookmark

import com.google.gson.annotations.SerializedName

/**
 * One page of bookmarks; path is the image folder shared by the page.
 */
data class BookmarkData(
    @SerializedName("data")
    val bookmarkList: List<BookmarkList>,
    @SerializedName("path")
    val path: String,
    @SerializedName("total")
    val total: Int?
)
