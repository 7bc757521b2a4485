/*
 * Runs the login screen. The user picks a country, then either types a mobile number (dial code
 * 91) or a mobile number and an e-mail (any other code), or signs in with a Google account, and
 * the result is sent to the view models. onCreate loads the bundled country list and preselects a
 * country from the SIM or network. It also wires text watchers that gate the Next button and
 * registers observers for three results. Next runs validateAndSendOtp, and its phoneCheckResult
 * opens OtpActivity; the Google button goes through credentialLauncher and handleGoogleSignIn, and
 * emailCheckResult then opens profile setup or HomeActivity. selectedCountry and countryList are
 * the shared state most of these steps read, and PrefManager receives the chosen country and, on
 * login, the member details.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.auto_detect.AutoDetectOTP
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.old.model.CountryCodeModel
import com.fenriren.medisageapp.old.model.localNumber
import com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin.CheckForEmailLoginResponse
import com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber.CheckPhoneNumberResponse
import com.fenriren.medisageapp.ui.data.login.otp_less.OtpLessResponse
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.base.BaseActivity
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.databinding.ActivityLoginMobileBinding
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.modules.login.CountrySelectionBS as CountrySelectionSheet
import com.fenriren.medisageapp.singleton.AppSingleton
import com.example.medisageappmvvm.data.network.Resource
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Date
import java.util.Locale

class LoginMobileActivity : BaseActivity() {


    /**
     * Assigned in onCreate; reading it before inflation succeeds throws
     * UninitializedPropertyAccessException, as for any lateinit property.
     */
    private lateinit var binding: ActivityLoginMobileBinding
    /**
     * Created in onCreate. The country, member details, access token and push token chosen or
     * received on this screen are written here for later screens.
     */
    lateinit var prefManager: PrefManager
    /**
     * Runs checkPhoneNumber and googleLoginRoutine; its phoneCheckResult and emailCheckResult are
     * observed in onCreate.
     */
    private val loginViewModel: LoginRegisterViewModel by viewModels()
    /**
     * Built in onCreate with the e-mail scope; its signInIntent is what the Google button
     * launches.
     */
    private lateinit var googleSignInHelper: GoogleSignInClient
    /**
     * Created in onCreate; onActivityResult asserts it is non-null before it reads a phone-number
     * hint.
     */
    private var signupHelper: CredentialHelper? = null
    /**
     * Country currently in effect. It is set by SIM/network detection, by the picker and by a
     * new-user otp-less response. Both text watchers, validateAndSendOtp and the intents that
     * leave this screen read it. Null means no country has matched yet.
     */
    private var selectedCountry: CountryCodeModel? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Replaced by a new sheet on each showCountryPicker call.
     */
    private var countrySelectionSheet: CountrySelectionSheet? = null
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Registered in a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires. The result intent is passed on whatever the
     * result code, so a cancelled sign-in arrives as a failed task and is handled inside
     * handleGoogleSignIn.
     */
    private val credentialLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(result.data))
    }
    /**
     * Filled once from the bundled asset in onCreate. It is the lookup table for detection, the
     * picker sheet, the otp-less response and localNumber.
     */
    private val countryList = ArrayList<CountryCodeModel>()

    /**
     * Each of these three starts as the key of an extra. In onCreate it is overwritten with that
     * extra's value, so after a successful read it holds the value and no longer the key.
     */
    var ACTION = "action"
    var PARAM_FIRST = "paramFirst"
    var PARAM_SECOND = "paramSecond"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivityLoginMobileBinding.inflate(layoutInflater)
            setContentView(binding.root)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        try {
            val intent = intent
            var bundle: Bundle? = null
            if (intent != null) {
                bundle = intent.extras
            }

            // Each getString uses the field's current text as its key. A missing extra makes !!
            // throw, the catch below stops the reads there, and the fields not yet read keep their
            // defaults. Example: extras holding only "action" set ACTION; PARAM_FIRST then throws,
            // and both PARAM fields keep their key names.
            if (bundle != null) {
                ACTION = bundle.getString(ACTION)!!
                PARAM_FIRST = bundle.getString(PARAM_FIRST)!!
                PARAM_SECOND = bundle.getString(PARAM_SECOND)!!
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        signupHelper = CredentialHelper(this@LoginMobileActivity)

        // Analytics instance used for the Login_Page events logged by the result observers.
        firebaseAnalytics = AnalyticsProvider.getInstance()
        // Mobile number and country are blanked on every creation, so no earlier value carries
        // into this login attempt.
        prefManager = PrefManager(this)
        prefManager.setMobileNumber("")
        prefManager.setCountry("")
        // The push token goes with a Google sign-in (handleGoogleSignIn), so it is fetched here.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { prefManager.setFcmToken(it) }
        binding.animationView.setAnimation(R.raw.signup_login_arrow)

        binding.animationView.setMaxProgress(0f)
        binding.animationView.playAnimation()

        // A serverId of 0 shows the server icon; any other id hides it. The icon's click goes to
        // ClickListener with 4 and this activity.
        if (MediSageApplication.serverId == 0) {
            binding.ivServer.visibility = View.VISIBLE
        } else {
            binding.ivServer.visibility = View.GONE
        }
        binding.ivServer.setOnClickListener(ClickListener(4, this))
        Logger.log("________server_name:" + prefManager.getServerName())
        Logger.log("________server_name_w:" + prefManager.sharedPreferences.getString("connectedWebServer", "dev3"))
        // Places the cursor after any text already in the field.
        binding.edtMobileNo.setSelection(binding.edtMobileNo.text!!.length)
        // Returning false leaves every touch to the field's own handling.
        binding.edtMobileNo.setOnTouchListener { _, _ -> false }
        // Default sign-in plus the e-mail scope, because handleGoogleSignIn needs account.email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail().build()
        googleSignInHelper = GoogleSignIn.getClient(this, gso)

        try {
            // Read the bundled country list from the assets folder
            val json: String? = try {
                // The whole asset is read in one call into a buffer sized by available(). An
                // IOException leaves json null.
                val inputStream = assets?.open("CountryLocalDataFile.json")
                val buffer = ByteArray(inputStream?.available() ?: 0)
                inputStream.use { it?.read(buffer) }
                String(buffer, Charsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            val jsonObject = if (json != null) JSONObject(json) else null

            // Access the "Data" array in the JSON object
            val dataArray = jsonObject!!.getJSONArray("Data")

            // Each entry must carry id, sortname, name and phonecode as strings. A missing key
            // throws JSONException, which the outer catch prints, and the countries already added
            // are kept. sortname is the two-letter code that detection and the otp-less response
            // are matched against.
            for (i in 0 until dataArray.length()) {
                val usersList = CountryCodeModel("", "", "", "")
                val dataObject = dataArray.getJSONObject(i)

                val id = dataObject.getString("id")
                val sortname = dataObject.getString("sortname")
                val name = dataObject.getString("name")
                val phoneCode = dataObject.getString("phonecode")

                usersList.id = id
                usersList.sortName = sortname
                usersList.name = name
                usersList.phoneCode = phoneCode
                countryList.add(usersList)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // Only a Wi-Fi or mobile network counts as connected. No network, or any other transport
        // type, shows the network toast, but the screen still loads.
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
        if (!isConnected) {
            ToastHelper.showToast(this@LoginMobileActivity, getString(R.string.network))
        }

        // With no detected country, India is preselected from the list; only a list without India
        // asks for the e-mail.
        if (detectCountryIso(this).isNullOrEmpty()){
            for (i in 0 until countryList.size) {
                if (countryList[i].sortName == "IN") {
                    binding.tvCountryCode.text = "+" + countryList[i].phoneCode
                    prefManager.setCountry("" + countryList[i].name)
                    prefManager.setCountryCode("" + countryList[i].phoneCode)
                    selectedCountry = countryList[i]
                    binding.layoutEmail.visibility = View.GONE
                }else if (i == countryList.size - 1 && selectedCountry == null){
                    binding.edtEmail.visibility = View.VISIBLE
                    binding.tvOtpMessage.text =
                        getString(R.string.on_clicking_next_n_an_otp_will_be_sent_to_this_email)
                    binding.tvOr.visibility = View.VISIBLE
                    binding.layoutEmail.visibility = View.VISIBLE
                }
            }
        }else{
            // detectCountryIso is queried again on each iteration. Example: SIM ISO "gb" becomes
            // "GB", the GB entry is selected, and because it is not IN the e-mail field is shown.
            // With no matching entry nothing is selected, and the layouts keep their XML
            // visibility.
            for (i in 0 until countryList.size) {
                if (countryList[i].sortName == detectCountryIso(this)) {
                    binding.tvCountryCode.text = "+" + countryList[i].phoneCode
                    prefManager.setCountry("" + countryList[i].name)
                    prefManager.setCountryCode("" + countryList[i].phoneCode)
                    selectedCountry = countryList[i]
                    if (countryList[i].sortName == "IN") {
                        binding.layoutEmail.visibility = View.GONE
                    }
                    else{
                        binding.edtEmail.visibility = View.VISIBLE
                        binding.tvOtpMessage.text =
                            getString(R.string.on_clicking_next_n_an_otp_will_be_sent_to_this_email)
                        binding.layoutEmail.visibility = View.VISIBLE
                        binding.tvOr.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Next starts disabled; only the two watchers and the picker callback change it.
        binding.btnNext.isEnabled = false

        binding.edtMobileNo.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
            // Applies only while the dial code is 91. Exactly 10 characters enable Next, fewer
            // disable it, and more leave it as it was. A null or any other code makes this watcher
            // do nothing, which leaves Next to the e-mail watcher.
            override fun afterTextChanged(s: Editable) {
                Logger.log("_____________selectedCountry?.phoneCod_:"+selectedCountry?.phoneCode)
                if (selectedCountry?.phoneCode.equals("91",false)){
                    if (s.toString().length == 10){
                        binding.btnNext.isEnabled = true
                    }else if (s.toString().length < 10){
                        binding.btnNext.isEnabled = false
                    }
                }

            }
        })
        binding.edtEmail.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
            // String?.equals with ignoreCase false is true only for "91", so a null country also
            // lands here. For those cases Next is enabled exactly while the e-mail matches
            // Patterns.EMAIL_ADDRESS, whatever the mobile field holds.
            override fun afterTextChanged(s: Editable) {
                if (!selectedCountry?.phoneCode.equals("91",false)) {

                    Logger.log(
                        "_________tsest:" + Patterns.EMAIL_ADDRESS.matcher(binding.edtEmail.text.toString()).matches()
                    )
                    binding.btnNext.isEnabled = Patterns.EMAIL_ADDRESS.matcher(binding.edtEmail.text.toString()).matches()

                }
            }


        })

        // A later setOnClickListener in onCreate replaces this listener with one that makes the
        // same call.
        binding.btnNext.setOnClickListener {
            validateAndSendOtp()
        }



        // Handles an otp-less login result from homeViewModel. A new user gets the country whose
        // sortName matches verifiedDetails.country, then goes to ProfessionalInfoActivity with the
        // verified mobile and country code. This screen stays on the back stack in that case.
        homeViewModel.otpLessResponse.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    try {
                        val otpLessResp = result.value
                        // A false status only shows the server message.
                        if (otpLessResp.status) {
                            if (otpLessResp.otpLessResponseData.newUser) {
                                for (i in 0 until countryList.size) {
                                    if (countryList[i].sortName == otpLessResp.otpLessResponseData.verifiedDetails.country) {
                                        prefManager.setCountry("" + countryList[i].name)
                                        prefManager.setCountryCode("" + countryList[i].phoneCode)
                                        selectedCountry = countryList[i]
                                    }
                                }
                                val bundle = Bundle()
                                bundle.putString("content_type", "whatsapp_login");
                                firebaseAnalytics.logEvent("Login_Page", bundle);
                                val intent = Intent(
                                    this@LoginMobileActivity,
                                    ProfessionalInfoActivity::class.java
                                )
                                intent.putExtra(
                                    "user_mobile",
                                    otpLessResp.otpLessResponseData.verifiedDetails.mobileNumber
                                )
                                intent.putExtra("user_emailid", "")
                                intent.putExtra(
                                    "country_code",
                                    otpLessResp.otpLessResponseData.verifiedDetails.countryCode.toString()
                                )
                                intent.putExtra("country", selectedCountry?.name)
                                intent.putExtra("google_id", "")
                                startActivity(intent)
                                overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_left
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putString("content_type", "google_login");
                                firebaseAnalytics.logEvent("Login_Page", bundle)
                                // An existing user whose member object is null only gets the
                                // analytics event; nothing is stored and no screen opens.
                                if (otpLessResp.otpLessResponseData.member != null) {
                                    prefManager.setFirstName(otpLessResp.otpLessResponseData.member.fname)
                                    prefManager.setLastName(otpLessResp.otpLessResponseData.member.lname)
                                    prefManager.setMemberId(otpLessResp.otpLessResponseData.member.id.toString())
                                    prefManager.setMobileNumber(otpLessResp.otpLessResponseData.member.mobileNumber)
                                    val intent = Intent(
                                        this@LoginMobileActivity,
                                        HomeActivity::class.java
                                    )
                                    // NEW_TASK with CLEAR_TASK removes the rest of the task, so
                                    // Back from home cannot return to login. finish() also ends
                                    // this instance.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                    overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left
                                    )
                                    finish()
                                }
                            }
                        } else {
                            Toast.makeText(
                                this@LoginMobileActivity,
                                " " + otpLessResp.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: Exception) {
                        Logger.log("exception:" + e.localizedMessage)
                    }
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    // A failed request hides the progress bar and shows a toast.
                    binding.progressBar.visibility = View.GONE
                    ToastHelper.showToast(this@LoginMobileActivity, getString(R.string.network))
                }
            }
        }



        binding.btnGoogleLogin.setOnClickListener {
            credentialLauncher.launch(googleSignInHelper.signInIntent)
        }

        binding.tvCountryCode.setOnClickListener {
            // Show country picker
            showCountryPicker()
        }
        binding.btnNext.setOnClickListener {
            validateAndSendOtp()
        }

        // Answers the check started by validateAndSendOtp. Status 1 means an OTP was sent. The
        // user type is Existing when otpType is login_otp and New otherwise, and OtpActivity
        // receives the entered mobile, e-mail, country and otpType. This screen is not finished,
        // so Back returns here.
        loginViewModel.phoneCheckResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    val checkPhoneNumberResponse = result.value
                    Logger.log("-----------------checkPhoneNumberResponse:" + checkPhoneNumberResponse.message)
                    if (checkPhoneNumberResponse.status == 1) {
                        val bundle = Bundle()
                        bundle.putString("content_type", "otp_login");
                        firebaseAnalytics.logEvent("Login_Page", bundle)
                        val valueToUse = if (checkPhoneNumberResponse.checkPhoneNumberData?.otpType.equals("login_otp")) "Existing" else "New"
                        val eventProperties = mapOf(
                            Pair("Step", "First Step"),
                            Pair("Action", "Receive OTP"),
                            Pair("Phone", "+${selectedCountry?.phoneCode}${binding.edtMobileNo.text}"),
                            Pair("Email", binding.edtEmail.text.toString()),
                            Pair("User Type", valueToUse),
                            Pair("Date", Date()),
                        )
                        println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
                        // AppSingleton.cleverTap must be set before this point; the !! throws
                        // otherwise.
                        AppSingleton.cleverTap!!.pushEvent("Onboarding", eventProperties)

                        val intent = Intent(this@LoginMobileActivity, OtpActivity::class.java)
                        intent.putExtra(
                            "user_verified",
                            checkPhoneNumberResponse.checkPhoneNumberData?.statusCode
                        )
                        intent.putExtra("user_mobile", binding.edtMobileNo.text.toString())
                        intent.putExtra("user_emailid", binding.edtEmail.text.toString())
                        intent.putExtra(
                            "login_otp",
                            checkPhoneNumberResponse.checkPhoneNumberData?.otpType
                        )
                        intent.putExtra("country_code", selectedCountry?.phoneCode)
                        intent.putExtra("country", selectedCountry?.name)
                        intent.putExtra("google_id", "")

                        startActivity(intent)
                    } else {
                        // Any status other than 1 shows the server message with a leading space,
                        // and nothing else changes.
                        Toast.makeText(
                            this@LoginMobileActivity,
                            " " + checkPhoneNumberResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    ToastHelper.showToast(this@LoginMobileActivity, getString(R.string.network))
                }
            }
        }
        // Handles the e-mail login result. Status 1 with the message not_registered marks a new
        // user. Any other message with status 1 is an existing user, whose details and access
        // token are stored before home opens.
        loginViewModel.emailCheckResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    val checkForEmailLoginResponse = result.value
                    Logger.log("_______________message:" + checkForEmailLoginResponse.message)
                    if (checkForEmailLoginResponse.status == 1) {
                        val valueToUse = if (checkForEmailLoginResponse.message.equals("not_registered")) "New" else "Existing"
                        // The repeated User Type pair collapses into one entry, because mapOf
                        // keeps the last value for each key.
                        val eventProperties = mapOf(
                            Pair("Step", "First Step"),
                            Pair("Action", "Receive OTP"),
                            Pair("Phone", "+${selectedCountry?.phoneCode}${binding.edtMobileNo.text}"),
                            Pair("Email", binding.edtEmail.text.toString()),
                            Pair("User Type", valueToUse),
                            Pair("User Type", valueToUse),
                            Pair("Google Login", "1"),
                            Pair("Date", Date()),
                        )
                        println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
                        AppSingleton.cleverTap!!.pushEvent("Onboarding", eventProperties)
                        if (checkForEmailLoginResponse.message.equals("not_registered")) {
                            val bundle = Bundle()
                            bundle.putString("content_type", "google_login");
                            firebaseAnalytics.logEvent("Login_Page", bundle)
                            val intent = Intent(
                                this@LoginMobileActivity,
                                ProfessionalInfoActivity::class.java
                            )
                            intent.putExtra("user_mobile", "")
                            // googleEmail and googleId were stored by handleGoogleSignIn before
                            // its request was made.
                            intent.putExtra("user_emailid", googleEmail)
                            intent.putExtra("country_code", selectedCountry?.phoneCode)
                            intent.putExtra("country", selectedCountry?.name)
                            intent.putExtra("google_id", googleId)

                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("content_type", "google_login");
                            firebaseAnalytics.logEvent("Login_Page", bundle)
                            prefManager.setFirstName(checkForEmailLoginResponse.checkForEmailLoginData.firstName)
                            prefManager.setLastName(checkForEmailLoginResponse.checkForEmailLoginData.lastName)
                            prefManager.setMemberId(checkForEmailLoginResponse.checkForEmailLoginData.memberId.toString())
                            prefManager.setMobileNumber(checkForEmailLoginResponse.checkForEmailLoginData.mobileNumber)
                            prefManager.setAccessToken(checkForEmailLoginResponse.checkForEmailLoginData.token)
                            // The Google-login flag goes through the editor and is committed
                            // before HomeActivity starts.
                            prefManager.editor.putBoolean("is_login_from_google", true)
                            prefManager.editor.commit()
                            val intent = Intent(
                                this@LoginMobileActivity,
                                HomeActivity::class.java
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            finish()
                        }
                    } else {
                        Toast.makeText(
                            this@LoginMobileActivity,
                            " " + checkForEmailLoginResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    ToastHelper.showToast(this@LoginMobileActivity, getString(R.string.network))
                }
            }
        }
    }

    /**
     * Set by handleGoogleSignIn and read by the e-mail result observer to pass the account on to
     * profile setup.
     */
    private var googleEmail:String? = ""
    private var googleId:String? = ""
    /**
     * getResult rethrows a failed or cancelled sign-in as ApiException. The account's email and id
     * are stored first, then sent with the device type and the stored push token. A null in any of
     * these makes !! throw, and the catch logs it without starting a request.
     */
    private fun handleGoogleSignIn(result: Task<GoogleSignInAccount>) {
        try {
            val account = result.getResult(ApiException::class.java)
            googleEmail = account?.email
            googleId = account?.id

            loginViewModel.googleLoginRoutine(account?.email!!, account.id!!,
                deviceType = DeviceConfig.deviceType!!, prefManager.fcmToken!!)
        } catch (e: Exception) {
            Log.d("Error", "signInResult:failed code=" + e.localizedMessage)

        }
    }

    /**
     * Builds a fresh sheet whose callback applies the chosen country. It updates the label and
     * PrefManager, clears both inputs and disables Next, so that text typed under the old
     * country's rules must be entered again. Dial code 91 hides the e-mail input; any other code
     * shows it.
     */
    private fun showCountryPicker() {
        countrySelectionSheet =   CountrySelectionSheet{ selectedCountryCode ->
            selectedCountry = selectedCountryCode
            binding.tvCountryCode.text = "+"+selectedCountry?.phoneCode
            prefManager.setCountry("" + selectedCountry?.name)
            prefManager.setCountryCode("" + selectedCountry?.phoneCode)
            binding.edtMobileNo.text?.clear()
            binding.edtEmail.text?.clear()
            binding.btnNext.isEnabled = false
            if (selectedCountry?.phoneCode.equals("91", false)) {
                binding.edtEmail.visibility = View.GONE
                binding.tvOtpMessage.text =
                    getString(R.string.on_clicking_next_n_an_otp_will_be_sent_to_this_number)
                binding.tvOr.visibility = View.INVISIBLE
                binding.layoutEmail.visibility = View.GONE
            } else {
                binding.edtEmail.visibility = View.VISIBLE
                binding.tvOtpMessage.text =
                    getString(R.string.on_clicking_next_n_an_otp_will_be_sent_to_this_email)
                binding.layoutEmail.visibility = View.VISIBLE
                binding.tvOr.visibility = View.VISIBLE
            }
        }

// Create a bundle to pass the country list
        val args = Bundle().apply {
            // The whole countryList is handed to the sheet as arguments under the key
            // country_list.
            putParcelableArrayList("country_list", countryList)
        }
        countrySelectionSheet?.arguments = args

// Show the country selection sheet
        countrySelectionSheet!!.show(supportFragmentManager, "CountrySelectionBS")
    }

    /**
     * Runs every check before deciding, so all failures show at once; cancel only ever goes from
     * false to true. Only when nothing failed is the keyboard hidden and the number sent to
     * checkPhoneNumber, whose answer arrives through phoneCheckResult.
     */
    private fun validateAndSendOtp(){

        var cancel = false
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
        if (!isConnected) {
            cancel = true
            ToastHelper.showToast(this@LoginMobileActivity, getString(R.string.network))
        }


        // An empty country label blocks sending and shows the select-country toast.
        if (binding.tvCountryCode.text.isEmpty()) {
            ToastHelper.showToast(this@LoginMobileActivity, getString(R.string.plz_select_country_then_u_can_procced))
            cancel = true
        }


        if (!selectedCountry?.phoneCode.equals("91", false)) {
            val s = binding.edtMobileNo.text.toString()
            // Strip leading and trailing whitespace
            var first =0
            var last = s.length - 1
            var isEmpty = false
            while (first <= last) {
                val whitespace = if (isEmpty) s[last] <= ' ' else s[first] <= ' '
                if (!isEmpty) {
                    if (whitespace) {
                        first++
                    } else {
                        isEmpty = true
                    }
                } else {
                    if (!whitespace) {
                        break
                    }
                    last--
                }
            }
            val isOnlyNumber = s.subSequence(first, last + 1).toString().all {
                Character.isDigit(it)
            }
            if (isOnlyNumber) {

                // The length test is on the field's text as typed. For example, an empty field
                // passes the digit test and then fails here with length 0. The e-mail must also
                // match, so other dial codes need both a mobile number and an e-mail.
                if (binding.edtMobileNo.text!!.length <= 7) {
                    cancel = true
                    binding.edtMobileNo.error = getString(R.string.enter_mobile)
                    binding.edtMobileNo.requestFocus()
                } else {
                    binding.edtMobileNo.error = null
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(binding.edtEmail.text.toString()).matches()) {
                    cancel = true
                    binding.edtEmail.error = getString(R.string.email_validation)
                } else {
                    binding.edtEmail.error = null
                }
            } else {
                // Any non-digit clears the field without an error message and blocks sending.
                binding.edtMobileNo.setText("")
                binding.edtMobileNo.error = null
                cancel = true
            }


        } else {
            // Dial code 91 needs exactly 10 characters; no digit or e-mail check is made here.
            if (binding.edtMobileNo.text?.length != 10) {
                cancel = true
                binding.edtMobileNo.error = getString(R.string.number_validation)
                binding.edtMobileNo.requestFocus()
            } else {
                binding.edtMobileNo.error = null
            }
        }
        if (!cancel) {
            try {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // With no focused view, currentFocus!! throws and the empty catch skips hiding the
                // keyboard; sending still continues.
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            } catch (e: NullPointerException) {
            }

            // Phone is "+", then the dial code, then the typed text. For example, code 91 and
            // 9876543210 give "+919876543210".
            val eventProperties = hashMapOf(
                Pair("Email", binding.edtEmail.text.toString()),
                Pair("Phone", "+${"${selectedCountry?.phoneCode}"+binding.edtMobileNo.text}"),


                )
            println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
            AppSingleton.cleverTap!!.onUserLogin(eventProperties.toMap())
            // The dial code is sent without the plus sign, alongside the mobile and the e-mail as
            // typed.
            loginViewModel.checkPhoneNumber(binding.edtMobileNo.text.toString(),"${selectedCountry?.phoneCode}",binding.edtEmail.text.toString())
        }
    }


    /**
     * The SIM country wins when it is a two-letter code; otherwise a non-CDMA phone falls back to
     * the network country. Either is uppercased with Locale.ROOT so it can match sortName, for
     * example "in" becomes "IN". Null means neither source gave two letters, or a
     * NullPointerException was caught.
     */
    private  fun detectCountryIso(context: Context): String? {
        try {
            val telephonyManager = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            //SIM
            val simCountry = telephonyManager.simCountryIso
            if (simCountry != null && simCountry.length == 2) {
                return  simCountry.uppercase(Locale.ROOT)
            } else if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                //NETWORK
                val networkCountry = telephonyManager.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) {
                    return networkCountry.uppercase(Locale.ROOT)
                }
            }
        } catch (e: NullPointerException) {
        }
        return null
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AutoDetectOTP.RC_HINT is the request code checked for the phone-number credential result.
        if (requestCode == AutoDetectOTP.RC_HINT && resultCode == RESULT_OK) {
            // Asserts the helper exists before the credential is read; it throws if onCreate never
            // created it.
            signupHelper!!
            // Missing data or a missing extra makes !! throw, and there is no catch here.
            val credential: Credential? =
                data!!.getParcelableExtra(Credential.EXTRA_KEY)
            // Drop the "+" and the country code of a listed country
            val number = countryList.localNumber(credential!!.id)
            binding.edtMobileNo.setText(number)
            binding.edtMobileNo.error = null
            // Moves the cursor to the end of the inserted number after any earlier error is
            // cleared.
            binding.edtMobileNo.setSelection(binding.edtMobileNo.text!!.length)
        }

    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }



}
