/*
 * Holds the home-page flags that Gson reads from a response's Data object. Each property is filled
 * from the snake_case key in its SerializedName annotation, and two nested objects are read into
 * AppVersionMessage and ImmediateActionDetails.
 */
package com.fenriren.medisageapp.old.model.homePageApi

import com.google.gson.annotations.SerializedName

/**
 * Only appVersionMessage and immediateActionDetails are declared nullable, so callers must
 * null-check just those two. totalNotifications is the one var and can be changed after parsing.
 * Flag types are mixed: notificationsCount is Boolean, while isAseanMember and showHashKey are
 * strings and forceAppUpdate is an Int, so callers compare values rather than test them as
 * booleans.
 */
data class HomePageModel(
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
    @SerializedName("total_notifications")
    var totalNotifications: Int,
    @SerializedName("app_version_message")
    val appVersionMessage: AppVersionMessage?,
    @SerializedName("cases_count")
    val casesCount: Int,
    @SerializedName("is_asean_member")
    val isAseanMember: String,
    @SerializedName("referral_code")
    val referralCode: String,
    @SerializedName("show_hash_key")
    val showHashKey: String,
    @SerializedName("force_app_update")
    val forceAppUpdate: Int,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("profile_image_path")
    val profileImagePath: String,
    @SerializedName("immediate_action")
    val immediateAction : Boolean,
    @SerializedName("device_token_exists")
    val deviceTokenExists : Boolean,
    @SerializedName("is_referral_enable")
    val isReferralEnable : Boolean,
    @SerializedName("immediate_action_details")
    val immediateActionDetails : ImmediateActionDetails?
)
