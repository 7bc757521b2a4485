/*
 * One forum the member follows; name and image_name are nullable and default to null.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class ForumsSubscribed(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("image_name")
    val imageName: String? = null
)
