/*
 * Groups a partner with its divisions, newsletters and two video lists. Gson parses both series
 * and videos into the same Video type, so both lists share one shape, and newsletters reuse
 * JournalArticlesModel.
 */
package com.fenriren.medisageapp.model.partnersDetails

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.JournalArticlesModel

data class Data(
    @SerializedName("partner")
    val partner: Partner,
    @SerializedName("partner_divisions")
    val partnerDivisions: List<PartnerDivision>,
    @SerializedName("newsletters")
    val newsletters: List<JournalArticlesModel>,
    @SerializedName("series")
    val series: List<Video>,
    @SerializedName("videos")
    val videos: List<Video>

)
