/*
 * Gson target for one community entry: its id, name, banner and logo strings, and the integer
 * "show_in_home_page" value.
 */
package com.fenriren.medisageapp.old.model.temp

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("banner")
    val banner: String,
    @SerializedName("community_id")
    val communityId: Int,
    @SerializedName("community_name")
    val communityName: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("show_in_home_page")
    val showInHomePage: Int
)
