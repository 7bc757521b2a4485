package com.fenriren.medisageapp.common

/**
 * Values read once at start-up and shared by the whole app.
 */
object AppConstants {
    /** The device's ANDROID_ID, saved by MediSageApplication. */
    var deviceID: String? = null
}
