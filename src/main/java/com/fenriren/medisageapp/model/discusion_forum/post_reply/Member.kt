/*
 * Describes the member who wrote a reply, nested inside each DataX entry.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_reply

import com.google.gson.annotations.SerializedName

/**
 * Because profileImage is typed Any, Gson picks its runtime type from the JSON value. That can be
 * a String, null, or a map for an object.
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
    val profileImage: Any
)
