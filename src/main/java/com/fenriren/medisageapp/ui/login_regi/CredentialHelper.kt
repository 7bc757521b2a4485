package com.fenriren.medisageapp.ui.login_regi

import android.app.Activity
import com.fenriren.medisageapp.common.auto_detect.AutoDetectOTP

/**
 * Offers the device's phone number as soon as the sign-in screen opens; the pick comes back to the
 * screen's onActivityResult under AutoDetectOTP.RC_HINT (1000).
 */
class CredentialHelper(activity: Activity) {
    init {
        AutoDetectOTP(activity).requestPhoneNoHint()
    }
}
