package com.fenriren.medisageapp.model.knowledge

import com.google.gson.annotations.SerializedName

/**
 * The tag field builds one from typed text alone, so id defaults to 0.
 */
data class KnowledgeCategoriesModel(
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("id")
    val id: Int = 0
)
