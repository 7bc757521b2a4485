/*
 * One newly added entry, with the same four keys as MostWatchedModel but imageName in camel case.
 */
package com.fenriren.medisageapp.model.expert_newly_added

import com.google.gson.annotations.SerializedName

data class NewlyAddedModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("path")
    val path: String
)
