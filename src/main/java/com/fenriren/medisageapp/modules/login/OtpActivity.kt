/*
 * Runs the one-time-password step of login or registration for a mobile number passed in through
 * the launching Intent. onCreate reads the Intent extras, starts a 60 second countdown, and wires
 * the verify and resend buttons to RegistrationViewModel, whose otpVerify and numberVerify results
 * come back through the obsOtpVerify and obsNumberVerify observers. While the countdown runs, the
 * verify button is shown; when it ends, the resend button replaces it, and a successful resend
 * restarts the countdown. An SMS caught by AutoDetectOTP is parsed for a four-digit code, typed
 * into the OTP field and sent through the same validateForm path as a manual tap. A verified code
 * leads to HomeActivity or RegistrationPersonalActivity, depending on the user type and the
 * registration flag.
 */
package com.fenriren.medisageapp.modules.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.mukesh.OtpView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.auto_detect.AutoDetectOTP
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.model.VerifyMobileModel
import com.fenriren.medisageapp.model.profile.ProfileModel
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.registration.RegistrationPersonalActivity
import com.fenriren.medisageapp.modules.registration.RegistrationViewModel
import java.util.regex.Pattern

class OtpActivity : AppCompatActivity() {
    var btnOtpResend: AppCompatButton? = null
    var btnOtpVerify: AppCompatButton? = null
    private var countdownTimer: CountDownTimer? = null
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Holds the four-digit code taken from an auto-detected SMS, set in smsCallback just before it
     * is written into the OTP field.
     */
    private var enteredOtp: String? = null
    /**
     * Takes the isRegistered flag from the latest number-verify response that had status 1.
     */
    private var isRegistered: Int? = null
    private var isRunning = false
    lateinit var prefManager: PrefManager
    var profileModel: ProfileModel? = null
    /**
     * Text between the first ':' and the next '.' of an auto-detected SMS, trimmed, before the
     * four-digit search runs on it.
     */
    private var receivedOtp: String? = null
    /**
     * Milliseconds left on the countdown, which updateTextUI turns into the minutes:seconds label.
     */
    var time_in_milli_seconds: Long = 0
    var tvOtpTimer: TextView? = null
    private lateinit var viewModel: RegistrationViewModel

    private lateinit var autoDetectOTP: AutoDetectOTP

    var mobileNo: String = ""
    var isRegister: String = ""
    private var otpType: String = ""
    var firstName: String = ""
    var userType: String = ""
    /**
     * Countdown length of 60000 ms, which is 60 seconds, used both for the first timer and for
     * each timer after a resend.
     */
    private var START_MILLI_SECONDS: Long = 60000
    var isFillProfile: String? = ""
    internal var TAG = this::class.toString()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        prefManager = PrefManager(this)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)
        // The view model's progressDialog LiveData drives the dialog; both result observers below
        // write result.loading into it, so this observer shows or hides the dialog for every
        // request.
        viewModel.progressDialog?.observe(this) { loading ->
            if (loading) customProgressDialog?.show() else customProgressDialog?.dismiss()
        }
        autoDetectOTP = AutoDetectOTP(this)
        // These four extras must be present, because the !! throws and the Activity fails to start
        // if any one is missing.
        mobileNo = intent.getStringExtra("user_mobile")!!
        firstName = intent.getStringExtra("user_name")!!
        isRegister = intent.getStringExtra("is_register")!!
        userType = intent.getStringExtra("user_type")!!
        isFillProfile = intent.getStringExtra("fill_user")
        // Only when fill_user is "1" must a serializable profileModel extra also be present; it is
        // later forwarded to RegistrationPersonalActivity.
        if (isFillProfile == "1") {
            val extras = intent.extras
            profileModel = (extras?.getSerializable("profileModel") as ProfileModel?)!!
        }
        L.l("__________isFillProfile:" + isFillProfile)
        tvOtpTimer = findViewById(R.id.tvOtpTimer)
        btnOtpVerify = findViewById(R.id.btnOtpVerify)
        btnOtpResend = findViewById(R.id.btnOtpResend)
        if (userType == "national") {
            // National users see the number masked to its last four digits, so "9876543210" is
            // shown as "******3210".
            findViewById<TextView>(R.id.txtOtpMsg).text =
                "We’ve sent a 4 digit OTP on ******" + mobileNo.takeLast(4)
        } else {
            findViewById<TextView>(R.id.txtOtpMsg).text =
                "We’ve sent a 4 digit OTP on Email"
        }
        // The number is saved to preferences before any code is verified.
        prefManager.mobileNumber = mobileNo
        startOtpTimer()
        btnOtpVerify?.setOnClickListener {
            validateForm()
        }
        // Resend repeats the mobile-number check, which sends a new code; its result is handled in
        // observerVerifyNumber.
        btnOtpResend!!.setOnClickListener {
            viewModel.numberVerify(
                mobileNo,
                prefManager.countryCode!!,
                prefManager.country!!
            )
        }


        // Handles the server's answer to otpVerify, and each new result hides the keyboard first.
        viewModel.obsOtpVerify.observe(this) { result ->
            Constant.hideSoftKeyboard(this@OtpActivity)
            if (viewModel.progressDialog != null) {
                viewModel.progressDialog!!.value = result.loading
            }
            if (result.error != null) {
                // An error result with code 200 returns silently, while any other code shows the
                // generic error toast; either way, no navigation happens.
                if (result.error!!.code != 200) {
                    Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                }
                return@observe
            }
            val data = result.data
            if (data != null) {
                if (data.status == 1) {
                    // When status is 1 but the message is not "success", nothing is shown and the
                    // user stays on this screen.
                    if (result.data.message == "success") {
                        // Navigation is posted 300 ms after the result arrives, on the main
                        // looper.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (userType == "national") {
                                // A registered national user is saved to preferences and lands on
                                // HomeActivity. NEW_TASK with CLEAR_TASK removes the login screens
                                // from the back stack.
                                if (isRegister == "1") {
                                    prefManager.firstName = "" + data.registerModel.firstName
                                    prefManager.lastName = "" + data.registerModel.lastName
                                    prefManager.memberId = "" + data.registerModel.memberId
                                    prefManager.mobileNumber = "" + data.registerModel.mobileNumber
                                    val intent = Intent(this, HomeActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    // An unregistered national user goes on to fill in personal
                                    // details, taking along the mobile number, the fill_user flag
                                    // and any profileModel.
                                    val intent =
                                        Intent(this, RegistrationPersonalActivity::class.java)
                                    intent.putExtra("user_mobile", mobileNo)
                                    intent.putExtra("fill_user", isFillProfile!!)
                                    val bundle = Bundle()
                                    bundle.putSerializable("profileModel", profileModel)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // Users who are not national go straight to HomeActivity with a
                                // slide animation, whatever the isRegister flag says.
                                prefManager.firstName = "" + data.registerModel.firstName
                                prefManager.lastName = "" + data.registerModel.lastName
                                prefManager.memberId = "" + data.registerModel.memberId
                                prefManager.mobileNumber = "" + data.registerModel.mobileNumber
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                                overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left
                                )
                                finish()
                            }
                        }, 300)
                    }
                } else {
                    // When status is not 1, the server's own message is shown as a toast.
                    Toast.makeText(
                        this,
                        " " + result.data.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        observerVerifyNumber()
        getOtpMessage()
    }

    private fun startSmartUserConsent() {
        val client = SmsRetriever.getClient(this)
        client.startSmsUserConsent(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result tagged REQ_USER_CONSENT with RESULT_OK and non-null data is passed on for
        // parsing.
        if (requestCode == REQ_USER_CONSENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                getOtpFromMessage(message)
            }
        }
    }

    /**
     * This method only logs the first four-digit run it finds. It never fills the OTP field.
     */
    private fun getOtpFromMessage(message: String?) {
        val otpPattern = Pattern.compile("(|^)\\d{4}")
        val matcher = otpPattern.matcher(message)
        L.l("____________matcher_0:" + matcher)
        if (matcher.find()) {
            L.l("____________matcher_1:" + matcher.group(0))
        }
    }

    private fun observerVerifyNumber() {
        // On a successful resend, the countdown label and verify button return, the resend button
        // hides and a fresh 60 second timer starts.
        viewModel.obsNumberVerify.observe(this) { result ->
            Constant.hideSoftKeyboard(this@OtpActivity)
            if (viewModel.progressDialog != null) {
                viewModel.progressDialog!!.value = result.loading
            }
            if (result.error != null) {
                // As with OTP verification, an error with code 200 is dropped without a toast, and
                // both kinds of error stop processing.
                if (result.error!!.code != 200) {
                    Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                }
                return@observe
            }
            val data = result.data
            if (data != null) {
                Log.e("obsCountryData", "obsCountryData :" + data.data.isRegistered)
                if (data.status == 1) {
                    isRegistered = data.data.isRegistered
                    tvOtpTimer!!.visibility = View.VISIBLE
                    btnOtpResend!!.visibility = View.GONE
                    btnOtpVerify!!.visibility = View.VISIBLE
                    startOtpTimer()
                } else {
                    Toast.makeText(
                        this,
                        " " + result.data.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun startOtpTimer() {
        time_in_milli_seconds = START_MILLI_SECONDS
        startTimer(START_MILLI_SECONDS)
    }

    private fun startTimer(noOfMinutes: Long) {
        // Ticks once per second; onTick keeps the remaining time in time_in_milli_seconds and
        // refreshes the label.
        countdownTimer = object : CountDownTimer(noOfMinutes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time_in_milli_seconds = millisUntilFinished
                updateTextUI()
            }

            // When time runs out, verify is hidden and resend shown, so an expired code can no
            // longer be submitted from this screen.
            override fun onFinish() {
                tvOtpTimer!!.visibility = View.GONE
                btnOtpResend!!.visibility = View.VISIBLE
                btnOtpVerify!!.visibility = View.GONE
            }
        }.start()
        isRunning = true
    }

    private fun resetTimer() {
        time_in_milli_seconds = START_MILLI_SECONDS
        updateTextUI()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTextUI() {
        // For 65000 ms the label gets minutes 1 and seconds 5, so it reads "1:5"; for 45000 ms it
        // reads "0:45".
        val totalSeconds = time_in_milli_seconds / 1000
        val minutes = totalSeconds / 60
        val seconds = time_in_milli_seconds / 1000 % 60
        tvOtpTimer!!.text = "You should receive an OTP in the next " + minutes + ":" + seconds + " seconds"
    }

    private fun validateForm() {
        // When offline, an alert is shown, but the length check below still runs; a code of four
        // or more digits is only sent while a connection exists.
        val isNetwork = NetworkUtil.getConnectivityStatus(this@OtpActivity)
        if (!isNetwork) {
            MyUtils.showAlertDialog(this, getString(R.string.network))
        }
        // Fewer than four characters in the OTP field gives a toast whether or not the network is
        // up.
        if (findViewById<OtpView>(R.id.edtOTP).text!!.length < 4) {
            Toast.makeText(this@OtpActivity, getString(R.string.otp_msg), Toast.LENGTH_SHORT).show()
        } else if (isNetwork) {
            // The isRegister extra picks the purpose sent to the server: "1" gives "login_otp",
            // and any other value gives "register_otp".
            otpType = if (isRegister == "1") {
                "login_otp"
            } else {
                "register_otp"
            }
            val otp = findViewById<OtpView>(R.id.edtOTP).text.toString()
            // The stored FCM token and country code must already be in preferences, or the !!
            // throws here.
            val firebaseId = prefManager.fcmToken!!
            val countryCode = prefManager.countryCode!!
            viewModel.otpVerify(mobileNo, otp, otpType, firebaseId, countryCode)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun getOtpMessage() {
        // Starts SMS listening through AutoDetectOTP; results arrive in the callback methods
        // below.
        autoDetectOTP.startSmsRetriver(object : AutoDetectOTP.SmsCallback {
            override fun connectionSuccess(aVoid: Void?) {
                L.l("__________________aVoid:" + aVoid)
            }

            @SuppressLint("StaticFieldLeak")
            override fun smsCallback(sms: String) {
                L.l("__________________OTP_sms:" + sms)
                // The OTP is expected between the first ':' and the first '.' after it
                if (sms.contains(":") && sms.indexOf(".", sms.indexOf(":") + 1) != -1) {
                    // For an SMS such as "Your code is: 4821. Valid for 5 minutes", this takes "
                    // 4821", trims it to "4821", and the pattern below then finds 4821.
                    receivedOtp = sms.substring(sms.indexOf(":") + 1, sms.indexOf(".", sms.indexOf(":") + 1)).trim { it <= ' ' }
                    val pattern = Pattern.compile("(\\d{4})")
                    val matcher = pattern.matcher(receivedOtp)
                    L.l("__________________OTP_matcher:" + matcher)
                    // When no four-digit run is present, the field is left as it is and nothing is
                    // submitted.
                    if (matcher.find()) {
                        enteredOtp = matcher.group(0)
                        val edtOTP = findViewById<OtpView>(R.id.edtOTP)
                        edtOTP.setText(enteredOtp.toString())
                        val handler = Handler(Looper.getMainLooper())
                        // The code is submitted through validateForm 1.5 seconds after it is
                        // filled in, so the same network and length checks apply as for a manual
                        // tap.
                        handler.postDelayed({
                            validateForm()
                        }, 1500)
                    }
                }
            }

            override fun connectionFailed() {
                // A failure to start SMS listening only shows a short toast; manual entry still
                // works.
                Toast.makeText(this@OtpActivity, "Failed", Toast.LENGTH_SHORT).show()
            }
        })
    }


    override fun onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the views after the
        // Activity is destroyed.
        countdownTimer?.cancel()
        isRunning = false
        super.onDestroy()
    }

    companion object {
        /**
         * Request code that onActivityResult matches before reading the SMS text from the result.
         */
        private const val REQ_USER_CONSENT = 200
    }
}
