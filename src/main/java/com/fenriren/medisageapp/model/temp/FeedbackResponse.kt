/*
 * Wraps feedback counts with a message and status from capitalized JSON keys.
 */
package com.fenriren.medisageapp.model.temp

import com.google.gson.annotations.SerializedName

data class FeedbackResponse(
	@SerializedName("Data") val data: FeedbackData,
	@SerializedName("Message") val message: String,
	@SerializedName("Status") val status: Int
)
