/*
 * Gson envelope for the member profile: Data parses into ProfileModel, with Message and Status.
 */
package com.fenriren.medisageapp.model.profile

import com.google.gson.annotations.SerializedName

data class ProfileListModel(
    @SerializedName("Data")
    val profileModel: ProfileModel,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
