/*
 * Collects four sections keyed videos, overview, discussion_forum and reading_material. Gson
 * parses each key into its own nested object type.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class ForumTabsM(
    @SerializedName("videos")
    val videos: Videos,
    @SerializedName("overview")
    val overview: Overview,
    @SerializedName("discussion_forum")
    val discussionForum: DiscussionForum,
    @SerializedName("reading_material")
    val readingMaterial: ReadingMaterialX
)
