/*
 * Gson reads a search response envelope whose "Data" object holds the nested payload.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

data class SearchModelList(
  @SerializedName("Data")
  val data: Data,
  @SerializedName("Message")
  val message: String,
  @SerializedName("Status")
  val status: Int
)
