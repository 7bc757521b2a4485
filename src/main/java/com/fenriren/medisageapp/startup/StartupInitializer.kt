package com.fenriren.medisageapp.startup

import com.fenriren.medisageapp.analytics.AnalyticsProvider
import android.app.Application
import com.fenriren.medisageapp.sync.InitLock

/**
 * Sets up the SDK instances that screens use from their first frame, holding InitLock while it
 * does so.
 */
object StartupInitializer {
    fun initialize(application: Application) {
        synchronized(InitLock.lock) {
            AnalyticsProvider.initialize(application)
        }
    }
}
