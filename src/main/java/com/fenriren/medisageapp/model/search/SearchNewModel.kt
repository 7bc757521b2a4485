/*
 * Holds one search result parsed by Gson, which reads each annotated JSON key into its property;
 * the six path properties have no annotation, so Gson matches them by their own names, and since
 * they are var they can be reassigned after parsing.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

/**
 * Every property is typed String, so values such as the id or the use_external_player flag are
 * kept as text, and the caller has to convert them before using them as numbers or booleans.
 */
data class SearchNewModel (

    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("table_name")
    val tableName:String,
    @SerializedName("image_name")
    val imageName:String,
    @SerializedName("logo_image")
    val logoImage: String,
    @SerializedName("banner_image")
    val bannerImage: String,
    @SerializedName("mobile_banner_image")
    val mobileBannerImage: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("designation")
    val designation:String,
    @SerializedName("working_at")
    val workingAt:String,
    @SerializedName("areas_of_interest")
    val areasOfInterest: String,
    @SerializedName("link_name")
    val linkName: String,
    @SerializedName("recommended_for")
    val recommendedFor: String,
    @SerializedName("thumbnail_image")
    val thumbnailImage: String,
    @SerializedName("use_external_player")
    val useExternalPlayer: String,
    var videoImagePath:String,
    var expertImagePath:String,
   var communityImagePath:String,
   var partnerDocumentPath:String,
    var liveEventBannerPath:String,
    var thumbnailImagePath:String


    )
