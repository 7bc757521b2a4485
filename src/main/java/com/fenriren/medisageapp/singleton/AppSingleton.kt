package com.fenriren.medisageapp.singleton

import com.clevertap.android.sdk.CleverTapAPI

/**
 * Holds the analytics SDK's default instance, set once by MediSageApplication.
 */
object AppSingleton {
    var cleverTap: CleverTapAPI? = null
}
