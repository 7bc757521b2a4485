/*
 * Same envelope shape as its neighbours, but message is declared first; Gson matches fields by
 * their SerializedName keys, so the order is irrelevant.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.PartnersModel

data class PartnersModelList(
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val partnersModel: List<PartnersModel>,
    @SerializedName("Status") val status: Int
)
