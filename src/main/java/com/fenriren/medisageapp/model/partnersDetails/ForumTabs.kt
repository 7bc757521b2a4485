/*
 * Holds one tab's name and label, both read by Gson as strings.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class ForumTabs(
    @SerializedName("name")
    val name: String,
    @SerializedName("label")
    val label: String
)
