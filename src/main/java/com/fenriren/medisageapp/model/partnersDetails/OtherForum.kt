/*
 * A forum from other_forums in PartnerListingData: name, image and its follower, video and reply
 * counts; of these fields only description is declared nullable.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class OtherForum(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("followers")
    val followers: Int,
    @SerializedName("video_count")
    val videoCount: Int,
    @SerializedName("replies_count")
    val repliesCount: Int
)
