/*
 * Gson maps a response envelope's capitalized Data, Message and Status keys, nesting the home-page
 * payload under Data.
 */
package com.fenriren.medisageapp.old.model.homePageApi

import com.google.gson.annotations.SerializedName

data class HomeFlagsResponse(
    @SerializedName("Data")
    val data: HomePageModel,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
