/*
 * Outer registration reply, using the same capitalized Data, Message and Status keys as the
 * OTP-check reply.
 */
package com.fenriren.medisageapp.old.model.login_registration.register

import com.google.gson.annotations.SerializedName

data class RegisterMemberModel(
    @SerializedName("Data")
    val registerModel: RegisterModel,

    @SerializedName("Message")
    val message: String,

    @SerializedName("Status")
    val status: Int
)
