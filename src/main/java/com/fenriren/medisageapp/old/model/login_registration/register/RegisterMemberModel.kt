package com.fenriren.medisageapp.old.model.login_registration.register

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same capitalised Data, Message, Status keys as OtpCheckResponse, but registerModel is non-null.
 */
data class RegisterMemberModel(
    @b_2("Data")
    val registerModel: RegisterModel,

    @b_2("Message")
    val message: String,

    @b_2("Status")
    val status: Int
)
