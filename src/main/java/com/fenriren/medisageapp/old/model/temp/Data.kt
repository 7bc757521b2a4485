package com.fenriren.medisageapp.old.model.temp

import com.google.gson.annotations.SerializedName as b_2

/**
 * None of these fields is nullable, and none has a default.
 */
data class Data(
    @b_2("banner")
    val banner: String,
    @b_2("community_id")
    val communityId: Int,
    @b_2("community_name")
    val communityName: String,
    @b_2("logo")
    val logo: String,
    @b_2("show_in_home_page")
    val showInHomePage: Int
)
