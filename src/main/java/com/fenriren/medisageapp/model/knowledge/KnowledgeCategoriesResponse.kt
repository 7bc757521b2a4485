/*
 * Gson envelope for the knowledge category list: Data holds the categories, beside Message and
 * Status.
 */
package com.fenriren.medisageapp.model.knowledge

import com.google.gson.annotations.SerializedName

data class KnowledgeCategoriesResponse(
    @SerializedName("Data")
    val knowledgeCategoriesModel: List<KnowledgeCategoriesModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
