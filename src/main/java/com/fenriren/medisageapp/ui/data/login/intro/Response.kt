/*
 * Holds the intro screen strings found under the JSON key data.
 */
package com.fenriren.medisageapp.ui.data.login.intro

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("data")
    val data: List<String>
)
