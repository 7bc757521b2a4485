package com.fenriren.medisageapp.ui.data.models.deeplink

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Maps the JSON snake_case keys onto Kotlin fields; queryParams stays one raw string, not parsed.
 */
data class DeeplinkData(
    @field:JsonFieldName("action_id")
    val actionId: String,
    @field:JsonFieldName("action_slug")
    val actionSlug: String,
    @field:JsonFieldName("action_type")
    val actionType: String,
    @field:JsonFieldName("navigate_to_app")
    val navigateToApp: Boolean,
    @field:JsonFieldName("navigate_url")
    val navigateUrl: String,
    @field:JsonFieldName("query_params")
    val queryParams: String,
    @field:JsonFieldName("action_title")
    val actionTitle: String
)
