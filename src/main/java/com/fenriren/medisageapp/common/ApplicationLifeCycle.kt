package com.fenriren.medisageapp.common

/**
 * The log tag of the app's lifecycle messages.
 */
object ApplicationLifeCycle {
    const val TAG = "ApplicationLifeCycle"
}
