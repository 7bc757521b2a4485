/*
 * Gson builds this top-level response for one event record, filling the nested AdditionalData and
 * EventData from their JSON objects. created_at arrives as an integer and ext_user_id as a string.
 */
package com.fenriren.medisageapp.old.model.flyy

import com.google.gson.annotations.SerializedName

data class FlyPrimeMemberResponse(
    @SerializedName("additional_data") val additionalData: AdditionalData,
    @SerializedName("created_at") val createdAt: Int,
    @SerializedName("entity") val entity: String,
    @SerializedName("event_data") val eventData: EventData,
    @SerializedName("event_key") val eventKey: String,
    @SerializedName("ext_user_id") val extUserId: String,
    @SerializedName("id") val id: Int,
    @SerializedName("response_code") val responseCode: Int,
    @SerializedName("success") val success: Boolean
)
