package com.fenriren.medisageapp.ui.login_regi

/**
 * What the onboarding requests send as device_type.
 */
object DeviceConfig {
    val deviceType: String? = "android"
}
