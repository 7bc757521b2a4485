/*
 * Holds one deeplink action that Gson parses from JSON; each snake_case key maps to a camelCase
 * property through its field-level SerializedName annotation.
 */
package com.fenriren.medisageapp.ui.data.models.deeplink

import com.google.gson.annotations.SerializedName

/**
 * queryParams stays one raw string; nothing here splits it into pairs.
 */
data class DeeplinkData(
    @field:SerializedName("action_id")
    val actionId: String,
    @field:SerializedName("action_slug")
    val actionSlug: String,
    @field:SerializedName("action_type")
    val actionType: String,
    @field:SerializedName("navigate_to_app")
    val navigateToApp: Boolean,
    @field:SerializedName("navigate_url")
    val navigateUrl: String,
    @field:SerializedName("query_params")
    val queryParams: String,
    @field:SerializedName("action_title")
    val actionTitle: String
)
