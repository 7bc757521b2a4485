/*
 * Gson envelope with a status flag, a message and the member-type list wrapper under the response
 * key.
 */
package com.fenriren.medisageapp.ui.data.login

import com.google.gson.annotations.SerializedName

data class MemberTypeResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("response")
    val response: MemberTypeData,
    @SerializedName("status")
    val status: Boolean
)
