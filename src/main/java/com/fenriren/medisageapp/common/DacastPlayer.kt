package com.fenriren.medisageapp.common

import android.app.Activity
import android.view.View
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.source.SourceDescription

/**
 * The external video player used for "useExternalPlayer" videos and ASEAN members. contentId is
 * the host's content id (a "000000_f_" prefix for videos, "000000_c_" for live events, then the
 * link); the player view plays it and is added to the screen by the caller.
 */
class DacastPlayer(activity: Activity, contentId: String) {

    val valsaFen: ValsaFenView = ValsaFenView(activity)

    val view: View
        get() = valsaFen

    /** Length of the current content in seconds. */
    val duration: Double
        get() = valsaFen.player.duration

    init {
        valsaFen.player.source = SourceDescription.Builder.sourceDescription(contentId).build()
    }

    fun play() {
        valsaFen.player.play()
    }

    fun stop() {
        valsaFen.player.stop()
    }

    fun onPause() {
        valsaFen.onPause()
    }

    fun onResume() {
        valsaFen.onResume()
    }

    fun onDestroy() {
        valsaFen.onDestroy()
    }
}
