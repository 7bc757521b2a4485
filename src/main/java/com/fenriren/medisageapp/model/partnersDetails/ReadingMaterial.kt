/*
 * One reading-material entry: its title, cover image_name and the file_name of its document.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName

data class ReadingMaterial(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("file_name")
    val fileName: String
)
