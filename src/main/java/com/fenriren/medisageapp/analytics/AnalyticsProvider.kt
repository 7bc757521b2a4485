package com.fenriren.medisageapp.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app-wide FirebaseAnalytics instance that screens log their events to.
 */
object AnalyticsProvider {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun initialize(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun getInstance(): FirebaseAnalytics = firebaseAnalytics!!
}
