package com.fenriren.medisageapp.ui.login_regi

import android.os.Handler
import android.os.Looper
import com.fenriren.medisageapp.common.auto_detect.AutoDetectOTP
import com.fenriren.medisageapp.logging.Logger
import java.util.regex.Pattern

/**
 * Reads the 4-digit code from the OTP SMS into the OTP field and submits it a moment later, so
 * the code is seen in the field first.
 */
class OtpSmsListener(private val activity: OtpActivity) : AutoDetectOTP.SmsCallback {

    override fun connectionSuccess(aVoid: Void?) {
        Logger.log("sms retriever started")
    }

    override fun smsCallback(sms: String) {
        val matcher = Pattern.compile("\\d{4}").matcher(sms)
        if (matcher.find()) {
            activity.binding.inpuOtp.setText(matcher.group())
            Handler(Looper.getMainLooper()).postDelayed({ activity.verifyOtp() }, 1500)
        }
    }

    override fun connectionFailed() {
        Logger.log("sms retriever failed")
    }
}
