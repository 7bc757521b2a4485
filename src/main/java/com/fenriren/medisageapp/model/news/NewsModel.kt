/*
 * Describes one news card as read by Gson, combining JSON fields with two lists of DummySlider and
 * DummyQA items.
 */
package com.fenriren.medisageapp.model.news

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.under_development.DummyQA
import com.fenriren.medisageapp.under_development.DummySlider

data class NewsModel(
    @SerializedName("card_image") val cardImage: String,
    @SerializedName("card_name") val cardName: String,
    @SerializedName("community_id") val communityId: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("header") val header: String,
    @SerializedName("id") val id: Int,
    @SerializedName("journal") val journal: String,
    @SerializedName("path") val path: String,
    @SerializedName("community_name") val community_name: String,
    @SerializedName("content") val content: String,
    @SerializedName("small_description") val smallDescription: String,
    @SerializedName("link") val link: String,
    @SerializedName("insightful") var insightful: Int,
    @SerializedName("likes") var likes: Int,
    var dummySlider: List<DummySlider>,
    var dummyQA: List<DummyQA>
)
