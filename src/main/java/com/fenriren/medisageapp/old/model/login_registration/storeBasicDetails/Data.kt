package com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Maps the JSON "token" key to accessToken, which may be null when absent.
 */
data class Data(
   @field:JsonFieldName("cities")
    val cities: List<Any>,
   @field:JsonFieldName("member_id")
    val memberId: Int,
    @field:JsonFieldName("states")
    val states: List<Any>,
    @field:JsonFieldName("universal_data")
    val universalData: Any,
@field:JsonFieldName("token")
    val accessToken: String?
)
