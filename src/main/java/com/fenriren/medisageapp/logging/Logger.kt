package com.fenriren.medisageapp.logging

import com.fenriren.medisageapp.common.L

/**
 * The app's debug log; every message goes to L's log tag.
 */
object Logger {
    @JvmStatic
    fun log(message: String) = L.l(message)
}
