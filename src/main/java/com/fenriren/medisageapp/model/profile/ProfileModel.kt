/*
 * Holds a user profile as Gson reads it from JSON. Each property takes the value of the key named
 * in its @SerializedName, so Kotlin names can differ from the JSON keys. Besides scalar fields it
 * nests lists of Community, NewExpert and SliderModel, and it implements Serializable.
 */
package com.fenriren.medisageapp.model.profile

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.SliderModel
import java.io.Serializable

/**
 * Gson does not run this constructor's null checks when the class has no no-argument constructor.
 * A missing key then leaves a non-null String or List property null, which fails only when used,
 * and a missing Int key becomes 0. The Any properties take whatever JSON type arrives, such as a
 * String, Double or map. Java serialization also needs Community, NewExpert and SliderModel to be
 * Serializable.
 */
data class ProfileModel(
    @SerializedName("associations")
    val associations: Any,
    @SerializedName("city")
    val city: String,
    @SerializedName("communities")
    val communities: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("dob")
    val dob: Any,
    @SerializedName("email")
    val email: String,
    @SerializedName("fname")
    val fname: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("speciality_id")
    val speciality_id: Int,
    @SerializedName("is_verified_with_mci")
    val isVerifiedWithMci: Int,
    @SerializedName("lname")
    val lname: String,
    @SerializedName("mobile_number")
    val mobileNumber: String,
    @SerializedName("community")
    val community: List<Community>,
    @SerializedName("new_experts")
    val newExperts: List<NewExpert>,
    @SerializedName("path")
    val path: String,
    @SerializedName("phone_no_verified")
    val phoneNoVerified: Int,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("qualification")
    val qualification: String,
    @SerializedName("register_type")
    val registerType: String,
    @SerializedName("registered_year")
    val registeredYear: Int,

    @SerializedName("certificate_count")
    val certificateCount: Int,
    @SerializedName("rewards")
    val rewards: Int,
    @SerializedName("profile_percentage")
    val profilePercentage: Int,
    @SerializedName("video_view_count")
    val videoViewCount: Int,
    @SerializedName("news_read_count")
    val newsReadCount: Int,
    @SerializedName("registration_number")
    val registrationNumber: String,
    @SerializedName("registration_state")
    val registrationState: String,
    @SerializedName("rno")
    val rno: Any,
    @SerializedName("specialization")
    val specialization: String,
    @SerializedName("state")
    val state: Any,
    @SerializedName("trending_videos")
    val trendingVideos: List<SliderModel>
) : Serializable
