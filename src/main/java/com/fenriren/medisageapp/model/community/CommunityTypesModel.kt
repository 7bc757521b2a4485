package com.fenriren.medisageapp.model.community

import com.google.gson.annotations.SerializedName

/**
 * selected is kept on the item while a checklist is open; it is not sent back.
 */
data class CommunityTypesModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("selected")
    var selected: Boolean
)
