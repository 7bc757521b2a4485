/*
 * Gson reads a home-page immediate_action_details object into the action, background-colour and
 * value strings.
 */
package com.fenriren.medisageapp.old.model.homePageApi

import com.google.gson.annotations.SerializedName

data class ImmediateActionDetails(
    @SerializedName("action")
    val action : String,
    @SerializedName("bg_color")
    val bgColor : String,
    @SerializedName("value")
    val `value` : String
)
