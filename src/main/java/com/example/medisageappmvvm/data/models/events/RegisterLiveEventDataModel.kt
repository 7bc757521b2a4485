/*
 * Pairs one live event with a flag saying whether it is time to show it.
 */
package com.example.medisageappmvvm.data.models.events

import com.google.gson.annotations.SerializedName

data class RegisterLiveEventDataModel(
    @SerializedName("is_time_to_show_event")
    val isTimeToShowEvent: Boolean,
    @SerializedName("live_event_data")
    val liveEventData: ActiveEvent
)
