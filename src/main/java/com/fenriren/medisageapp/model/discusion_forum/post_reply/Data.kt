/*
 * Gson reads the nested "data" array into this list of reply entries.
 */
package com.fenriren.medisageapp.model.discusion_forum.post_reply

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("data")
    val `data`: List<DataX>
)
