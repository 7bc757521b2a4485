package com.fenriren.medisageapp.model.vimeo

import com.google.gson.annotations.SerializedName

/**
 * Read from the Vimeo video API, so the keys are Vimeo's own, without the Data envelope.
 */
data class VimeoResponse(
    @SerializedName("files")
    val files: List<File>,
    @SerializedName("duration")
    val videoDuration: Int
)
