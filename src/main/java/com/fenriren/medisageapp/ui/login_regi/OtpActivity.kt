/*
 * Verifies a one-time code typed by the user or picked up from SMS, on a screen reached from login
 * or registration. onCreate reads the user's phone, email, country code and flow type from the
 * launching intent, shows a prompt naming the phone or the email, starts a countdown timer and
 * wires the buttons. verifyOtp checks connectivity and code length, then passes the code, the user
 * identifiers and the stored FCM token to LoginRegisterViewModel. Two LiveData observers react to
 * the replies: phoneCheckResult starts a fresh timer after a successful resend, and otpResult logs
 * an onboarding event and schedules navigation. The SMS listener is registered in onCreate and
 * onRestart and removed in onStop, so each start is paired with a stop.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.base.BaseActivity
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.auto_detect.AutoDetectOTP
import com.fenriren.medisageapp.databinding.ActivityOtpBinding
import com.fenriren.medisageapp.singleton.AppSingleton
import com.example.medisageappmvvm.data.network.Resource
import java.util.Date
import kotlin.system.exitProcess

/**
 * All flow state lives in plain fields filled once in onCreate, so any recreated instance rereads
 * them from the same intent.
 */
class OtpActivity : BaseActivity() {

    /**
     * Single source of both LiveData streams observed in onCreate, scoped to this activity so it
     * survives configuration changes.
     */
    private val viewModel: LoginRegisterViewModel by viewModels()
    private var otpSessionId: String? = null
    private var otpRequestId: String? = null

    lateinit var prefManager: PrefManager

    lateinit var autoDetectOTP: AutoDetectOTP

    lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var binding: ActivityOtpBinding

    /**
     * These values come from intent extras in onCreate and are later sent unchanged to the view
     * model and to analytics.
     */
    var mobileNumber: String = ""
    var otpType: String = ""
    var countryCodeValue: String? = ""
    var countryValue: String = ""
    var emailId: String? = ""
    var googleId: String = ""
    /**
     * Set to "Change Number" or "Change Email" depending on the country code.
     */
    var changeLabel: String = ""
    /**
     * Replaced by a new started timer after each successful resend, and onDestroy cancels
     * whichever timer the field holds at that point.
     */
    private var otpTimer: OtpCountDownTimer? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOtpBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        prefManager = PrefManager(this)
        val contentView = findViewById<View>(android.R.id.content)
        val rootView = contentView.rootView as ViewGroup
        //create progress bar
        val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyle)
        progressBar.isIndeterminate = true

        // A full-screen, centred RelativeLayout holding an indeterminate spinner is laid over the
        // window's root view and starts hidden.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val rl = RelativeLayout(this)
        rl.gravity = Gravity.CENTER
        rl.addView(progressBar)
        rootView.addView(rl, params)
        progressBar.visibility = View.GONE

        // The token arrives asynchronously and is saved in preferences, and verifyOtp reads it
        // from there when submitting.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { s ->
            prefManager.setFcmToken(s)
        }

        //init autodetect
        autoDetectOTP = AutoDetectOTP(this)
        val verified = intent.getStringExtra("user_verified")
        // Every extra except user_verified is unwrapped with !!, so launching without any of them
        // throws NullPointerException here.
        mobileNumber = intent.getStringExtra("user_mobile")!!
        emailId = intent.getStringExtra("user_emailid")!!
        otpType = intent.getStringExtra("login_otp")!!
        countryCodeValue = intent.getStringExtra("country_code")!!
        countryValue = intent.getStringExtra("country")!!
        googleId = intent.getStringExtra("google_id")!!

        binding.animation.setAnimation(R.raw.signup_login_arrow)
        // Known users play the arrow animation up to half its length and everyone else up to a
        // quarter, and a missing user_verified extra compares as false and gives 0.25.
        if (verified.equals("VerifiedUser", ignoreCase = false) || verified.equals("PhoneNotVerified", ignoreCase = false)) {
            binding.animation.setMaxProgress(0.5f)
        } else {
            binding.animation.setMaxProgress(0.25f)
        }
        binding.animation.playAnimation()
        firebaseAnalytics = AnalyticsProvider.getInstance()
        // Only the exact code "91" gets the phone-number prompt, and any other code, including
        // null, shows the email instead.
        if (countryCodeValue.equals("91", ignoreCase = false)) {
            val otpChange = getString(R.string.we_have_sent_four_digit_otp_on) + " <br>" + mobileNumber + " " + this.getString(R.string.change_number) + "<br/>"

            // The flags overload of Html.fromHtml needs API 24 (N), so older devices use the
            // one-argument form.
            binding.textChangeNumber.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(otpChange, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(otpChange)
            }
            changeLabel = "Change Number"
        } else {
            val otpChange = getString(R.string.we_have_sent_four_digit_otp_on) + " <br>" + emailId + " " + this.getString(R.string.change_email) + "<br/>"

            binding.textChangeNumber.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(otpChange, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(otpChange)
            }
            changeLabel = "Change Email"
        }

        //tracking OTP screen
        val otpScreenType = if (otpType == "login_otp") "Existing" else "New"
        binding.textChangeNumber.setOnClickListener(OtpChangeClickListener(this@OtpActivity, otpScreenType))

        //start the timer
        otpTimer = OtpCountDownTimer(this).apply { start() }

        //disable the continue button
        binding.btnOtpVerify.isEnabled = false
        binding.btnOtpVerify.setOnClickListener(ClickListener(2, this@OtpActivity))
        binding.btnResendotp.setOnClickListener(ClickListener(1, this@OtpActivity, otpScreenType))


        binding.inpuOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // The button is enabled at exactly four characters and disabled below that, while
                // longer input leaves it as it was, so going from "1234" to "12345" keeps it
                // enabled.
                if (s.toString().length == 4) {
                    binding.btnOtpVerify.isEnabled = true
                } else if (s.toString().length == 0 || s.toString().length < 4) {
                    binding.btnOtpVerify.isEnabled = false
                }
            }
        })

        //observe the response
        viewModel.phoneCheckResult.observe(this, Observer {
            // Replies to a resend request: status 1 restores the timer view, hides resend and
            // starts a new countdown, and any other status shows the server message.
            when (it) {
                is Resource.Success -> {
                    binding.otpProgressBar.visibility = View.GONE
                    if (it.value.status == 1) {
                        binding.layoutTimer.visibility = View.VISIBLE
                        binding.btnResendotp.visibility = View.GONE
                        binding.btnOtpVerify.visibility = View.VISIBLE
                        otpTimer = OtpCountDownTimer(this).apply { start() }

                    } else {
                        Toast.makeText(this@OtpActivity, ' ' + it.value.message, Toast.LENGTH_LONG).show()
                    }

                }
                is Resource.Loading -> binding.otpProgressBar.visibility = View.VISIBLE
                is Resource.Failure -> {
                    binding.otpProgressBar.visibility = View.GONE
                    Toast.makeText(this@OtpActivity, getString(R.string.network), Toast.LENGTH_LONG).show()
                }
            }
        })

        viewModel.otpResult.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    // Navigation needs both status 1 and the message exactly "success", while
                    // status 1 with any other message does nothing.
                    if (it.value.status == 1) {
                        if(it.value.message=="success") {
                            // For example, code "91" and number "98765" give "+9198765".
                            val userPhone = "+$countryCodeValue$mobileNumber"
                            val userEmail = emailId.toString()
                            val userType = otpScreenType
                            val date = Date()
                            val properties = mapOf(
                                    Pair("Step", "Second Step"),
                                    Pair("Action", "Verify OTP"),
                                    Pair("Phone", userPhone),
                                    Pair("Email", userEmail),
                                    Pair("User Type", userType),
                                    Pair("Date", date)
                            )
                            println("Singleton_class_invoked_2:" + AppSingleton.cleverTap)
                            // Throws if AppSingleton.cleverTap has not been set before a
                            // successful verification.
                            AppSingleton.cleverTap!!.pushEvent("Onboarding", properties)
                            // Navigation runs 300 ms later on the main thread and receives the
                            // whole Success resource.
                            Handler(Looper.getMainLooper())
                                    .postDelayed(
                                            NavigateAfterOtp(this@OtpActivity, it),
                                            300
                                    )
                        }
                    } else {
// disable the continue button
                        binding.btnOtpVerify.isEnabled = false
                        // The button comes back 100 ms later, which cuts short the 5-second lock
                        // set in verifyOtp so a wrong code can be corrected at once.
                        binding.btnOtpVerify.postDelayed({
                            binding.btnOtpVerify.isEnabled = true
                        }, 100)
                        Toast.makeText(this@OtpActivity, ' ' + it.value.message, Toast.LENGTH_LONG).show()

                    }
                }
                is Resource.Loading -> {}
                is Resource.Failure -> {
                    Toast.makeText(this@OtpActivity, getString(R.string.network), Toast.LENGTH_LONG).show()
                }

            }
        })

        //start listening for the OTP SMS
        autoDetectOTP.registerListener(OtpSmsListener(this))

    }

    /**
     * Both checks run before the early return, so an offline user with a short code sees both
     * toasts.
     */
    fun verifyOtp() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var work = false

        // Only Wi-Fi or mobile networks count as connected, so any other active network type is
        // treated as offline.
        if (!(cm.activeNetworkInfo != null && (cm.activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI || cm.activeNetworkInfo!!.type == ConnectivityManager.TYPE_MOBILE))) {
            ToastHelper.showToast(this@OtpActivity,getString(R.string.network))
            work = true
        }
        if (binding.inpuOtp.text?.length!! < 4) {
            Toast.makeText(this@OtpActivity, getString(R.string.otp_msg), Toast.LENGTH_SHORT).show()
            work = true
        }
        if (work)
            return

        // If nothing has focus, currentFocus!! throws, the exception is caught and the keyboard is
        // left as it is.
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: NullPointerException) {
        }
        // The button stays locked for five seconds against repeated submissions, then re-enables
        // whatever the reply.
        binding.btnOtpVerify.isEnabled = false

        binding.btnOtpVerify.postDelayed({
            binding.btnOtpVerify.isEnabled = true
        }, 5000)

        // The entered text is sent as typed, and the result arrives through the otpResult observer
        // above.
        viewModel.getOtpVerify(countryCodeValue!!, mobileNumber, emailId!!, binding.inpuOtp.text.toString(), otpType, prefManager.getFcmToken()!!)


    }

    /**
     * Back ends the whole process with status 0 instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        exitProcess(0)
    }

    override fun onRestart() {
        super.onRestart()
        // Registers the listener again because onStop removed it.
        autoDetectOTP.registerListener(OtpSmsListener(this))
    }

    override fun onDestroy() {
        // The timer is cancelled before teardown so that it does not tick on a destroyed activity.
        otpTimer?.cancel()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        autoDetectOTP.unregisterListener()

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
