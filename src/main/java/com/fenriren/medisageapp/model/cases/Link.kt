/*
 * Gson model of a labelled link with an active flag. Its url accepts any JSON value.
 */
package com.fenriren.medisageapp.model.cases

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("url")
    val url: Any,
    @SerializedName("label")
    val label: String,
    @SerializedName("active")
    val active: Boolean
)
