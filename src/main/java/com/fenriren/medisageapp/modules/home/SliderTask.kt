/*
 * Runs on a timer's thread and posts the update runnable to the handler's thread.
 */
package com.fenriren.medisageapp.modules.home

import android.os.Handler
import java.util.TimerTask

class SliderTask (private val handler: Handler, private val update: Runnable) : TimerTask() {
    override fun run() {
        handler.post(update)
    }
}
