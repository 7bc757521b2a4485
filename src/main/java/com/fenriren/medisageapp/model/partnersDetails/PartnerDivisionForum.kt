/*
 * A division's forum with its image and forum_tabs, a mutable ArrayList of ForumTabs parsed from
 * the JSON.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class PartnerDivisionForum(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("forum_tabs")
    val forumTabs: ArrayList<ForumTabs>
)
