package com.fenriren.medisageapp.model.vimeo

import com.google.gson.annotations.SerializedName

/**
 * One rendition of a Vimeo video; quality is e.g. "sd" or "hd".
 */
data class File(
    @SerializedName("quality")
    val quality: String,
    @SerializedName("link")
    val link: String
)
