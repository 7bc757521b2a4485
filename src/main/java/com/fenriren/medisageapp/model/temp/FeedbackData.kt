/*
 * Holds two integer feedback counts that Gson fills from JSON.
 */
package com.fenriren.medisageapp.model.temp

import com.google.gson.annotations.SerializedName

data class FeedbackData(
	@SerializedName("insightful") val insightful: Int,
	@SerializedName("like") val like: Int
)
