package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * All four fields are Strings, including id and phonecode.
 */
data class Country(
    @b_2("id")
    val id: String,
    @b_2("name")
    val name: String,
    @b_2("phonecode")
    val phonecode: String,
    @b_2("sortname")
    val sortname: String
)
