package com.fenriren.medisageapp.old.model.nav

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Maps the object under the "Data" key; its only field is "Description".
 */
data class Data(
    @JsonFieldName("Description")
    val description: String
)
