package com.fenriren.medisageapp.ui.data.login.intro

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds the intro screen entries as a plain list of strings.
 */
data class Response(
    @b_2("data")
    val data: List<String>
)
