/*
 * Describes the fields of one news item's detail view, each read by Gson from a snake_case JSON
 * key into a camelCase property.
 */
package com.fenriren.medisageapp.model.news

import com.google.gson.annotations.SerializedName

/**
 * All properties are read-only, and it has no created_at, link, likes or insightful fields.
 */
data class NewsDetailModel(
    @SerializedName("card_image") val cardImage: String,
    @SerializedName("card_name") val cardName: String,
    @SerializedName("community_id") val communityId: Int,
    @SerializedName("community_name") val communityName: String,
    @SerializedName("content") val content: String,
    @SerializedName("header") val header: String,
    @SerializedName("id") val id: Int,
    @SerializedName("journal") val journal: String,
    @SerializedName("path") val path: String,
    @SerializedName("small_description") val smallDescription: String
)
