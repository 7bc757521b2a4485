package com.fenriren.medisageapp.ui

import android.os.SystemClock

/**
 * The app-wide guard against double taps: a tap within a second of the last accepted one is a
 * repeat.
 */
object ClickTracker {
    /** SystemClock.elapsedRealtime() of the last accepted tap. */
    @JvmStatic
    var lastClickTime: Long = 0L

    /** True for a repeated tap; otherwise the tap is accepted and recorded. */
    val isDoubleClick: Boolean
        get() {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < 1000L) return true
            lastClickTime = now
            return false
        }
}
