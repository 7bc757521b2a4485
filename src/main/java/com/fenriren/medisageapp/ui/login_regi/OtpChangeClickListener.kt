package com.fenriren.medisageapp.ui.login_regi

import android.view.View
import com.fenriren.medisageapp.singleton.AppSingleton
import java.util.Date

/**
 * "Change number" / "Change e-mail" on the OTP screen: logs the onboarding step and goes back to
 * the sign-in screen, which started the OTP screen and is still below it.
 */
class OtpChangeClickListener(private val activity: OtpActivity, private val userType: String) : View.OnClickListener {

    override fun onClick(v: View) {
        AppSingleton.cleverTap?.pushEvent(
            "Onboarding", mapOf(
                "Step" to "Second Step",
                "Action" to activity.changeLabel,
                "Phone" to "+${activity.countryCodeValue}${activity.mobileNumber}",
                "Email" to activity.emailId.toString(),
                "User Type" to userType,
                "Date" to Date()
            )
        )
        activity.finish()
    }
}
