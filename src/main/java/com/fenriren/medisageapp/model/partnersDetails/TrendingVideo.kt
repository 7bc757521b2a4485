/*
 * A trending video row; title and use_external_player are nullable, while id and image_name are
 * required.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class TrendingVideo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String?
)
