/*
 * Reads the active network from ConnectivityManager; no active network, or one that is not
 * connected, gives false.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network connection.
 */
object NetworkUtil {
    fun getConnectivityStatus(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
