package com.fenriren.medisageapp.ui.login_regi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.singleton.AppSingleton
import java.util.Date

/**
 * The onboarding screens' button handler; index picks the action:
 * 0 intro Start (remembers the intro was seen and opens sign-in),
 * 1 OTP Resend (checks the number again, which sends a new OTP),
 * 2 OTP Verify,
 * 3 intro Next page,
 * 4 the sign-in screen's development-server chooser,
 * 5 member type Submit.
 * type is the OTP screen's user type ("Existing" or "New") for the onboarding event.
 * The view models are the screens' own (same store, same key as their `by viewModels()`).
 */
class ClickListener(
    private val index: Int,
    private val activity: Activity,
    private val type: String? = null
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> startSignIn()
            1 -> resendOtp()
            2 -> (activity as OtpActivity).verifyOtp()
            3 -> nextIntroPage()
            4 -> chooseServer()
            5 -> submitMemberType()
        }
    }

    private fun startSignIn() {
        activity.applicationContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            .edit().putBoolean("isIntroOpened", true).apply()
        val intent = Intent(activity, LoginMobileActivity::class.java)
        // Deep-link extras given to the intro go on to the sign-in screen.
        activity.intent.extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity.finish()
    }

    private fun resendOtp() {
        val otpActivity = activity as OtpActivity
        AppSingleton.cleverTap?.pushEvent(
            "Onboarding", mapOf(
                "Step" to "Second Step",
                "Action" to "Resend OTP",
                "Phone" to "+${otpActivity.countryCodeValue}${otpActivity.mobileNumber}",
                "Email" to otpActivity.emailId.toString(),
                "User Type" to type.toString(),
                "Date" to Date()
            )
        )
        ViewModelProvider(otpActivity).get(LoginRegisterViewModel::class.java)
            .checkPhoneNumber(otpActivity.mobileNumber, otpActivity.countryCodeValue, otpActivity.emailId)
    }

    private fun nextIntroPage() {
        val pager = (activity as IntroActivity).binding.viewPager
        pager.currentItem = pager.currentItem + 1
    }

    /**
     * The chosen server is read when the app starts (MediSageApplication), so it applies from the
     * next start.
     */
    private fun chooseServer() {
        val servers = activity.resources.getStringArray(R.array.dev_servers)
        AlertDialog.Builder(activity)
            .setTitle(R.string.choose_server)
            .setItems(servers) { _, which ->
                PrefManager(activity).editor
                    .putString("connectedServer", servers[which])
                    .putString("connectedWebServer", servers[which])
                    .commit()
                ToastHelper.showToast(activity, activity.getString(R.string.server_applies_on_restart))
            }
            .show()
    }

    private fun submitMemberType() {
        val screen = activity as ProfessionalInfoActivity
        val memberType = screen.memberTypes.firstOrNull { it.isRbChecked }
        if (memberType == null) {
            ToastHelper.showToast(screen, screen.getString(R.string.select_member_type))
            return
        }
        ViewModelProvider(screen).get(LoginRegisterViewModel::class.java).storeBasicDetails(
            memberType.value,
            screen.userMobile,
            screen.userEmail,
            screen.countryCode,
            screen.country,
            screen.googleId,
            PrefManager(screen).fcmToken
        )
    }
}
