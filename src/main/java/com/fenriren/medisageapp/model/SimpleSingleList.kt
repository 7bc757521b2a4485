package com.fenriren.medisageapp.model

import com.google.gson.annotations.SerializedName

/**
 * One community header with its items; built in code, and id holds a numeric community id as text.
 */
data class SimpleSingleList(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("community_data")
    var communityDataSingle: ArrayList<CommunityDataSingle> = ArrayList()
)
