/*
 * Describes the member who wrote a question or reply; Gson decodes it from snake_case JSON keys.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_replies

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * It implements Serializable so that QuestionsReplyModel and Reply, which each hold a Member, can
 * be serialized along with it.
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
    val state: String,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("speciality_id")
    val specialityId: Int,
    @SerializedName("speciality")
    val speciality: String,
    @SerializedName("profile_image_path")
    val profileImagePath: String
) : Serializable
