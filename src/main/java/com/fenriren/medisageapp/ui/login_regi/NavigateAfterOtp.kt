/*
 * Runs once the OTP check returns, on the OTP screen it was built with. A response that carries a
 * member chooses the home branch, and any other response chooses the member-type branch. Both
 * branches finish the OTP screen with a slide transition.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.content.Intent
import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.old.model.login_registration.otpCheck.OtpCheckResponse

/**
 * Where a verified OTP leads: a known member (the response carries the member) is stored and goes
 * home with the sign-in screens cleared; a new user goes on to pick a member type, carrying the
 * number, e-mail and country.
 */
class NavigateAfterOtp(
    private val activity: OtpActivity,
    private val resource: Resource<OtpCheckResponse>
) : Runnable {

    override fun run() {
        // Any resource that is not a Success returns here and leaves the OTP screen as it is.
        val response = (resource as? Resource.Success)?.value ?: return
        val member = response.otpCheckData.otpCheckDataModel
        if (member != null) {
            val prefManager = PrefManager(activity)
            prefManager.firstName = member.firstName
            // Missing member fields are stored as empty strings. The mobile number and e-mail fall
            // back to what the OTP screen holds.
            prefManager.lastName = member.lastName ?: ""
            prefManager.memberId = member.memberId?.toString() ?: ""
            prefManager.mobileNumber = member.mobileNumber ?: activity.mobileNumber
            prefManager.email = member.email ?: activity.emailId ?: ""
            prefManager.userType = member.memberType ?: ""
            prefManager.accessToken = member.accessToken ?: ""
            val intent = Intent(activity, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the sign-in activities from the back
            // stack, so Back from home cannot return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        } else {
            // The extras pass on what the user has entered so far, and their keys must match the
            // ones ProfessionalInfoActivity reads.
            val intent = Intent(activity, ProfessionalInfoActivity::class.java)
            intent.putExtra("user_mobile", activity.mobileNumber)
            intent.putExtra("user_emailid", activity.emailId ?: "")
            intent.putExtra("country_code", activity.countryCodeValue ?: "")
            intent.putExtra("country", activity.countryValue)
            intent.putExtra("google_id", activity.googleId)
            activity.startActivity(intent)
        }
        // The transition is set after startActivity and before finish, so it applies to this
        // switch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity.finish()
    }
}
