/*
 * Gson envelope whose Data carries the liked-items page, with the server's Message and Status.
 */
package com.fenriren.medisageapp.model.mostLikes

import com.google.gson.annotations.SerializedName

data class MostLikesResponce(
    @SerializedName("Data")
    val data: MostLikesData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
