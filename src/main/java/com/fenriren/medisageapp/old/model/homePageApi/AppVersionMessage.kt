/*
 * Gson fills this one-string holder from a JSON object's "value" key.
 */
package com.fenriren.medisageapp.old.model.homePageApi

import com.google.gson.annotations.SerializedName

data class AppVersionMessage(
    @SerializedName("value")
    val value: String
)
