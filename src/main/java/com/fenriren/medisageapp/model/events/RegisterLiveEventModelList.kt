/*
 * Data holds a single RegisterLiveEventPlain object rather than a list, beside the Message and
 * Status keys.
 */
package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

data class RegisterLiveEventModelList (
    @SerializedName("Data") val data : RegisterLiveEventPlain,
    @SerializedName("Message") val message : String,
    @SerializedName("Status") val status : Int

)
