/*
 * Holds the profile of the member who posted a question, as Gson reads it from each question's
 * "member" object.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_quetions

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a missing key can still leave a non-null property
 * null. Because state is typed Any, Gson gives it whatever shape the JSON has, such as a string, a
 * Double or a map.
 */
data class Member(
    @SerializedName("id")
    val id: Int,
    @SerializedName("fname")
    val fname: String,
    @SerializedName("lname")
    val lname: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: Any,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("speciality_id")
    val specialityId: Int,
    @SerializedName("speciality")
    val speciality: String,
    @SerializedName("profile_image_path")
    val profileImagePath: String
)
