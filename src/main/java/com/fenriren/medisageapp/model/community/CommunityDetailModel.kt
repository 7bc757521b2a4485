/*
 * One video of a community detail page as Gson reads it; useExternalPlayer stays a String as typed
 * here.
 */
package com.fenriren.medisageapp.model.community

import com.google.gson.annotations.SerializedName

data class CommunityDetailModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String
)
