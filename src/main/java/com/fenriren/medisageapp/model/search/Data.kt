/*
 * Holds the payload of a search response that Gson builds: four path strings beside four result
 * lists of communities, experts, partners and videos.
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.PartnersModel
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.TrendingExpertModel

data class Data(
  @SerializedName("community_image_path")
  val communityImagePath: String,
  @SerializedName("expert_image_path")
  val expertImagePath: String,
  @SerializedName("partner_document_path")
  val partnerDocumentPath: String,
  @SerializedName("video_image_path")
  val videoImagePath: String,
  @SerializedName("communities")
  val communities: List<Community>,
  @SerializedName("experts")
  val experts: List<TrendingExpertModel>,
  @SerializedName("partners")
  val partners: List<PartnersModel>,
  @SerializedName("videos")
  val videos: List<SliderModel>
)
