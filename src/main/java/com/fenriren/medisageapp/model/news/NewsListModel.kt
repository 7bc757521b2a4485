/*
 * Wraps a list of NewsModel items with a message and integer status, read by Gson from capitalized
 * JSON keys.
 */
package com.fenriren.medisageapp.model.news

import com.google.gson.annotations.SerializedName

data class NewsListModel(
    @SerializedName("Data") val `data`: List<NewsModel>,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
