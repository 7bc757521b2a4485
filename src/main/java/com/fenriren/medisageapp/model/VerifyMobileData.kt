package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.profile.ProfileModel

/**
 * isRegistered is 1 for a known number; profileModel and firstName may be absent.
 */
data class VerifyMobileData(
    @SerializedName("is_registered")
    val isRegistered: Int,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("profile")
    val profileModel: ProfileModel?
)
