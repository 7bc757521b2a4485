/*
 * Gson-mapped header that groups a list of WhatsNew items under one id and name, together with its
 * image name, thumbnail image and thumbnail logo strings.
 */
package com.fenriren.medisageapp.model.whats_new

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.partnersDetails.WhatsNew

data class WhatsNewHeader(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("thumbnail_image")
    val thumbnailImage: String,
    @SerializedName("thumbnail_image_logo")
    val thumbnailImageLogo: String,
    @SerializedName("whats_new")
    val whatsNew: List<WhatsNew>
)
