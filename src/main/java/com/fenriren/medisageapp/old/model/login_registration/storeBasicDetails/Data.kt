/*
 * Holds the payload Gson fills from the basic-details response; cities, states and universal_data
 * are left untyped, and token may be null.
 */
package com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails

import com.google.gson.annotations.SerializedName

data class Data(
   @field:SerializedName("cities")
    val cities: List<Any>,
   @field:SerializedName("member_id")
    val memberId: Int,
    @field:SerializedName("states")
    val states: List<Any>,
    @field:SerializedName("universal_data")
    val universalData: Any,
@field:SerializedName("token")
    val accessToken: String?
)
