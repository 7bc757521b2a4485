package com.fenriren.medisageapp.model.events

import com.google.gson.annotations.SerializedName

/**
 * liveEventData is read only when isTimeToShowEvent is true.
 */
data class RegisterLiveEventPlain(
    @SerializedName("is_time_to_show_event")
    val isTimeToShowEvent: Boolean,
    @SerializedName("live_event_data")
    val liveEventData: ActiveEvent
)
