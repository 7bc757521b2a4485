package com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin

import com.google.gson.annotations.SerializedName as b_2

/**
 * Data is non-null here, unlike CheckPhoneNumberResponse, where it defaults to null.
 */
data class CheckForEmailLoginResponse(
    @b_2("Data") val checkForEmailLoginData: CheckForEmailLoginData,
    @b_2("Message") val message: String,
    @b_2("Status") val status: Int
)
