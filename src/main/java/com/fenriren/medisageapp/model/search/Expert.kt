/*
 * Gson fills an expert record from snake_case JSON keys.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

data class Expert(
  @SerializedName("areas_of_interest")
  val areasOfInterest: Any,
  @SerializedName("description")
  val description: String,
  @SerializedName("designation")
  val designation: String,
  @SerializedName("image_name")
  val imageName: String,
  @SerializedName("name")
  val name: String,
  @SerializedName("working_at")
  val workingAt: String
)
