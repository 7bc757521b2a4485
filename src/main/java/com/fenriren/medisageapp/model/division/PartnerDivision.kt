/*
 * Holds one partner division record that Gson reads from JSON, mapping each snake_case key to a
 * camelCase property through SerializedName.
 */
package com.fenriren.medisageapp.model.division

import com.google.gson.annotations.SerializedName

data class PartnerDivision(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_name")
    val imageName: String,
    @SerializedName("link_name")
    val linkName: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("partner_id")
    val partnerId: Int,
    @SerializedName("pre_login_image")
    val preLoginImage: String
)
