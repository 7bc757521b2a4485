/*
 * Envelope of the communities call; the community types list sits under the capitalised Data key.
 */
package com.fenriren.medisageapp.model.community

import com.google.gson.annotations.SerializedName

data class CommunityListModel(
    @SerializedName("Data")
    val communityModel: List<CommunityTypesModel>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
