package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because ProfileModel, which holds a list of these, is passed in a Bundle.
 * useExternalPlayer is the string "1" for videos played by the external player.
 */
data class SliderModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image_name")
    val image_name: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String,
    @SerializedName("action_type")
    val actionType: String?,
    @SerializedName("action_id")
    val actionId: String
) : Serializable
