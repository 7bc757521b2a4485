package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

/**
 * id and phonecode are kept as Strings, so they compare as text.
 */
data class Country(
    @JsonFieldName("id")
    val id: String,
    @JsonFieldName("name")
    val name: String,
    @JsonFieldName("phonecode")
    val phonecode: String,
    @JsonFieldName("sortname")
    val sortname: String
): Serializable
