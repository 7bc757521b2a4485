package com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber

import com.google.gson.annotations.SerializedName as b_2

/**
 * Data may be null and defaults to null, so check it before reading otpType.
 */
data class CheckPhoneNumberResponse(
    @b_2("Data") val checkPhoneNumberData: CheckPhoneNumberData? = null,
    @b_2("Message") val message: String,
    @b_2("Status") val status: Int
)
