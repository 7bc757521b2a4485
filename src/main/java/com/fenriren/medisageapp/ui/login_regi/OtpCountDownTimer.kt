package com.fenriren.medisageapp.ui.login_regi

import android.os.CountDownTimer
import android.view.View
import com.fenriren.medisageapp.R

/**
 * The OTP screen's 60-second window: the timer line counts down, and at the end Verify gives way
 * to Resend (a successful resend shows Verify and starts a new window).
 */
class OtpCountDownTimer(private val activity: OtpActivity) : CountDownTimer(60000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        activity.binding.tvOtpTimer.text =
            activity.getString(R.string.resend_otp_in, seconds / 60, seconds % 60)
    }

    override fun onFinish() {
        activity.binding.layoutTimer.visibility = View.GONE
        activity.binding.btnResendotp.visibility = View.VISIBLE
        activity.binding.btnOtpVerify.visibility = View.GONE
    }
}
