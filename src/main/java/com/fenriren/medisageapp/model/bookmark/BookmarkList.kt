package com.fenriren.medisageapp.model.bookmark

import com.google.gson.annotations.SerializedName

/**
 * referenceType is "video" or "cases"; referenceId is the id of that video or case.
 */
data class BookmarkList(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("image_path")
    val imagePath: String,
    @SerializedName("reference_id")
    val referenceId: Int,
    @SerializedName("reference_type")
    val referenceType: String
)
