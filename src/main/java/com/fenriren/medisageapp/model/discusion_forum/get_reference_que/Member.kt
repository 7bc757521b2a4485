/*
 * Holds a forum member's name, location, speciality and profile image values as decoded by Gson.
 */
package com.fenriren.medisageapp.model.discusion_forum.get_reference_que

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because it implements Serializable, an instance can be written with Java serialization, such as
 * into an Android Intent extra or Bundle.
 */
data class Member(
	@field:SerializedName("id")
	val id: Int,
	@field:SerializedName("fname")
	val fname: String,
	@field:SerializedName("lname")
	val lname: String,
	@field:SerializedName("city")
	val city: String,
	@field:SerializedName("state")
	val state: String,
	@field:SerializedName("profile_image")
	val profileImage: String,
	@field:SerializedName("speciality_id")
	val specialityId: String,
	@field:SerializedName("speciality")
	val speciality: String,
	@field:SerializedName("profile_image_path")
	val profileImagePath: String
):Serializable
