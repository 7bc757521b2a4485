package com.fenriren.medisageapp.common

import android.app.Activity
import android.view.View
import com.theoplayer.android.api.THEOplayerView
import com.theoplayer.android.api.source.SourceDescription

/**
 * The external video player used for "useExternalPlayer" videos and ASEAN members. contentId is
 * the host's content id (a "000000_f_" prefix for videos, "000000_c_" for live events, then the
 * link); the player view plays it and is added to the screen by the caller.
 */
class DacastPlayer(activity: Activity, contentId: String) {

    val theoplayer: THEOplayerView = THEOplayerView(activity)

    val view: View
        get() = theoplayer

    /** Length of the current content in seconds. */
    val duration: Double
        get() = theoplayer.player.duration

    init {
        theoplayer.player.source = SourceDescription.Builder.sourceDescription(contentId).build()
    }

    fun play() {
        theoplayer.player.play()
    }

    fun stop() {
        theoplayer.player.stop()
    }

    fun onPause() {
        theoplayer.onPause()
    }

    fun onResume() {
        theoplayer.onResume()
    }

    fun onDestroy() {
        theoplayer.onDestroy()
    }
}
