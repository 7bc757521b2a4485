/*
 * Holds status flags and counts that Gson reads from JSON, each property tied to its snake_case
 * key by @SerializedName.
 */
package com.example.medisageappmvvm.aaaold.data.model

import com.google.gson.annotations.SerializedName

/**
 * All five properties are vals, so they stay fixed once the object is parsed.
 */
data class HomeFlagData (
    @SerializedName("is_a_event_active")
    val isAEventActive: Boolean,
    @SerializedName("new_news_articles")
    val newNewsArticles: Int,
    @SerializedName("notifications_count")
    val notificationsCount: Boolean,
    @SerializedName("profile_incomplete")
    val profileIncomplete: Boolean,
    @SerializedName("latest_app_version")
    val latestAppVersion: String,
)
