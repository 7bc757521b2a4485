/*
 * Wraps the integer amount sent in an event_data JSON object.
 */
package com.fenriren.medisageapp.old.model.flyy

import com.google.gson.annotations.SerializedName

data class EventData(
    @SerializedName("amount") val amount: Int
)
