/*
 * Wraps a phone number check reply's Data, Message and Status; Data is nullable with a null
 * default, so callers must handle its absence.
 */
package com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber

import com.google.gson.annotations.SerializedName

data class CheckPhoneNumberResponse(
    @SerializedName("Data") val checkPhoneNumberData: CheckPhoneNumberData? = null,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int
)
