/*
 * Gson fills one community search entry, mapping snake_case keys like logo_image onto camelCase
 * properties.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

data class Community(
  @SerializedName("description")
  val description: String,
  @SerializedName("id")
  val id: Int,
  @SerializedName("logo_image")
  val logoImage: String,
  @SerializedName("title")
  val title: String
)
