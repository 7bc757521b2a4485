/*
 * Wraps VideoPlainData with a message and status read from capitalized JSON keys.
 */
package com.fenriren.medisageapp.model.video

import com.google.gson.annotations.SerializedName

data class VideoModelList(

	@SerializedName("Data") val videoPlainData : VideoPlainData,
	@SerializedName("Message") val message : String,
	@SerializedName("Status") val status : Int
)
