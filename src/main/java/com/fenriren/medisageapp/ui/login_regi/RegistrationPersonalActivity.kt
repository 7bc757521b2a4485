/*
 * Collects a new member's personal details after sign-in and sends them to the server through
 * LoginRegisterViewModel. onCreate reads the caller's extras, shows or hides form sections by user
 * type and country code, and pre-fills fields from PrefManager. It also wires listeners and
 * LiveData observers, then asks the view model for state, speciality, college and city lists,
 * which the observers copy into the mutable lists handed to the bottom sheets. Next runs
 * submitGoogleProfile, which pushes an analytics profile and calls registerMember. On status 1 the
 * registerResult observer stores the returned member in PrefManager and opens HomeActivity in a
 * fresh task; any other status reveals loaderLayout, whose tap runs collectUserCollege and
 * saveCollegeDetails.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.old.model.StateModel
import com.fenriren.medisageapp.model.city.CityModel
import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel
import com.fenriren.medisageapp.old.model.responce.CollegeModel
import com.fenriren.medisageapp.ui.data.login.MemberTypeModel
import com.fenriren.medisageapp.ui.data.models.login.StateCityBYPincode
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.base.BaseActivity
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.databinding.ActivityRegistrationBinding
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.singleton.AppSingleton
import java.util.Date
import java.util.Locale

/**
 * The companion functions below take this activity as a parameter and reach its private fields and
 * binding directly, so these fields are shared state between onCreate, the observers and the
 * companion helpers.
 */
class RegistrationPersonalActivity : BaseActivity() {

    /**
     * Holds the dialling code from the "country_code" extra without a plus sign; onCreate compares
     * it with "91" to choose between the pincode form and the city form.
     */
    private var userCountryCode: String? = ""
    /**
     * Built once in onCreate and later stripped back out of the mobile field's text in
     * submitGoogleProfile and collectUserCollege to recover the bare number.
     */
    private var phoneCodePrefix: String? = ""
    private var userCountry: String? = ""
    private var mobileNo: String? = ""
    private var emailId: String? = ""
    /**
     * Taken from the optional "member_id" extra, defaulting to "" when absent; registerMember
     * receives it separately from prefManager.memberId.
     */
    private var memberId: String? = ""
    /**
     * A non-empty value shows layoutGoogle and makes the submit paths read the mobile number from
     * the edit field instead of the extra.
     */
    private var googleId: String? = ""
    /**
     * Cleared and refilled on every stateListResult emission, so a failed load leaves it empty;
     * showStateSheet hands it to the sheet as is.
     */
    private var stateList: MutableList<StateModel> = ArrayList()
    private var selectedSubSpeciality: SubSpecialitiesModel? = null
    /**
     * Only the first entry is ever read, to fill the state and city fields.
     */
    private var pincodeStateCityList: ArrayList<StateCityBYPincode> = arrayListOf()
    /**
     * Compared against lowercased string resources, so the caller must pass the lowercase form of
     * a type, e.g. the lowercased ug_student string.
     */
    private var userType: String = ""
    private var userTypeDisplay: String = ""
    /**
     * Stays true for code "91" and becomes false for every other country; it is passed straight to
     * saveCollegeDetails.
     */
    private var showOptionalFields: Boolean? = true

    private val loginViewModel: LoginRegisterViewModel by viewModels()

    private lateinit var binding: ActivityRegistrationBinding
    lateinit var prefManager: PrefManager

    var pendingSheet: PendingSheet? = null

    /**
     * The sheet helpers cast this to ArrayList when bundling it, which relies on it still being
     * the ArrayList created here.
     */
    var subSpecialityList: MutableList<SubSpecialitiesModel> = ArrayList()
    var specializationSheet: SpecializationSheet? = null

    var stateSheet: StateSheet? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private var referralCodeValue: String? = null
    private var collegeSheet: CollegeSheet? = null
    var collegeList: MutableList<CollegeModel> = ArrayList()
    /**
     * Set in collectUserCollege only for pg, ug and other user types; for every other type it
     * keeps its previous value, initially "".
     */
    var collegeName = ""
    /**
     * Set by the CollegeSheet callback; an instituteName equal to the other string switches
     * collegeName to the free-text field.
     */
    private var selectedCollege: CollegeModel? = null
    var memberTypeList: MutableList<MemberTypeModel> = ArrayList()
    var cityList: MutableList<CityModel> = ArrayList()
    private var selectedMemberType: MemberTypeModel? = null
    var typeId: Int? = null
    private var collegeCallback: CollegeCallback? = null
    var selectedYearIndex = -1

    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Builds an indeterminate spinner centred in a full-screen RelativeLayout and attaches it
        // above the whole window, then hides it; the observers below toggle binding.progressBar,
        // not this view.
        val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyle)
        progressBar.isIndeterminate = true
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        val rl = RelativeLayout(this)
        rl.gravity = Gravity.CENTER
        rl.addView(progressBar)

        // The content view's rootView is the window's top view, so the overlay covers the inflated
        // layout as well.
        val contentView = findViewById<View>(android.R.id.content).rootView as ViewGroup
        contentView.addView(rl, params)
        progressBar.visibility = View.GONE
        prefManager = PrefManager(this@RegistrationPersonalActivity)

        binding.animationView.setAnimation(R.raw.signup_login_arrow)
        // Caps playback at 75% of the animation's length, so it stops there instead of running to
        // the end.
        binding.animationView.setMaxProgress(0.75f)
        binding.animationView.playAnimation()

        // Each extra read with !! must be supplied by the caller (country_code, user_mobile,
        // user_emailid, country, google_id, user_type, user_type_display); a missing one throws
        // NullPointerException here, while member_id alone may be absent.
        userCountryCode = intent.getStringExtra("country_code")!!
        mobileNo = intent.getStringExtra("user_mobile")!!
        emailId = intent.getStringExtra("user_emailid")!!
        userCountry = intent.getStringExtra("country")!!
        googleId = intent.getStringExtra("google_id")!!
        memberId = intent.getStringExtra("member_id") ?: ""

        userType = intent.getStringExtra("user_type")!!
        userTypeDisplay = intent.getStringExtra("user_type_display")!!

        binding.tvIAm.text = "I am $userTypeDisplay"

        binding.backButton.setOnClickListener { finish() }

        Logger.log("_________userCountryCode:$userCountryCode")
        Logger.log("_________mobileNo:$mobileNo")
        Logger.log("_________emailId:$emailId")
        Logger.log("_________memberId:$memberId")
        Logger.log("_________userCountry:$userCountry")
        Logger.log("_________memberType:$userType")
        Logger.log("_________memberType:$userTypeDisplay")
        Logger.log("_________googleId:$googleId")

        // prefix shown in front of the mobile number, e.g. "+91 "
        phoneCodePrefix = "+$userCountryCode "

        firebaseAnalytics = AnalyticsProvider.getInstance()
        // Matches the lowercased user type against lowercased resources: pg students get the year
        // fields, ug students get the year fields with doctor, speciality and college hidden, and
        // other gets layoutOther with all of those hidden; any other type keeps the layout's
        // default visibility.
        when (userType) {
            getString(R.string.pg_student).lowercase(Locale.ROOT) -> {
                binding.layoutYear.visibility = View.VISIBLE
                binding.layoutYearInfo.visibility = View.VISIBLE
            }
            getString(R.string.ug_student).lowercase(Locale.ROOT) -> {
                binding.layoutYear.visibility = View.VISIBLE
                binding.layoutYearInfo.visibility = View.VISIBLE
                binding.layoutDoctor.visibility = View.GONE
                binding.layoutSpeciality.visibility = View.GONE
                binding.layoutCollegeSection.visibility = View.GONE
            }
            getString(R.string.other).lowercase(Locale.ROOT) -> {
                binding.layoutOther.visibility = View.VISIBLE
                binding.layoutYear.visibility = View.GONE
                binding.layoutYearInfo.visibility = View.GONE
                binding.layoutDoctor.visibility = View.GONE
                binding.layoutSpeciality.visibility = View.GONE
                binding.layoutCollegeSection.visibility = View.GONE
            }
        }
        if (!googleId.isNullOrEmpty()) {
            binding.layoutGoogle.visibility = View.VISIBLE
        }

        // Next always goes through submitGoogleProfile, whether or not a Google id was supplied.
        binding.btnNext.setOnClickListener {
            submitGoogleProfile(this)
        }
        // Only logs the stored member id; the observed value itself is not used.
        homeViewModel.memberTypeUpdate.observe(this@RegistrationPersonalActivity,
            Observer { updatedMemberModel ->
                Logger.log("___________updatedMemberModel:${prefManager.memberId}")
            })

        // Replaces the city list on each emission; a non-success result leaves it empty.
        loginViewModel.cityListResult.observe(this@RegistrationPersonalActivity) { cityModel ->
            cityList.clear()
            if (cityModel is Resource.Success) cityList.addAll(cityModel.value.data)
            Logger.log("___________cityModel:$cityModel")
        }

        // The messaging token is only logged here and not stored or sent.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { result ->
            Logger.log("_____________token:$result")
        }

        // Only drives binding.progressBar for the basic-details request; the response body is not
        // read.
        loginViewModel.basicDetailsResult.observe(this) { response ->
            Logger.log("________basicDetailsModelResponse:$response")
            when (response) {
                is Resource.Success -> {
                    try {
                        ViewUtils.setVisible(binding.progressBar, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                }
                is Resource.Failure -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                }
            }
        }
        // The check is an exact string match on "91", which runs after the user-type branch, so it
        // can hide sections that branch showed. For India, the referral field shows only for
        // doctor and pg types, and the pincode field is shown. Otherwise pincode entry and its
        // help, college, speciality and referral sections are hidden, city is shown, and
        // showOptionalFields becomes false.
        if (userCountryCode.equals("91", ignoreCase = false)) {
            if (!userType.equals(
                    getString(R.string.doctor).lowercase(Locale.ROOT),
                    ignoreCase = false
                ) &&
                !userType.equals(
                    getString(R.string.pg_student).lowercase(Locale.ROOT),
                    ignoreCase = false
                )
            ) {
                binding.edtReferral.visibility = View.GONE
            } else {
                binding.edtReferral.visibility = View.VISIBLE
            }
            binding.layoutPincode.visibility = View.VISIBLE
        } else {
            showOptionalFields = false
            binding.layoutPincode.visibility = View.GONE
            binding.tvPincodeHelp.visibility = View.GONE
            binding.layoutCollegeSection.visibility = View.GONE
            binding.layoutSpeciality.visibility = View.GONE
            binding.layoutPincodeInfo.visibility = View.VISIBLE
            binding.layoutCity.visibility = View.VISIBLE
            binding.edtReferral.visibility = View.GONE
        }
        // Blocks a name that starts with a space: when the field holds exactly one character and
        // it is a space, it is removed and the cursor moved to the end. The setText call fires
        // afterTextChanged again, but the length is then 0, so it does not loop.
        binding.edtFirstName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val txt = binding.edtFirstName.text.toString()
                if (txt.length == 1 && txt.contains(" ", ignoreCase = false)
                ) {
                    binding.edtFirstName.setText(
                        binding.edtFirstName.text.toString().replace(" ", "")
                    )
                    binding.edtFirstName.setSelection(binding.edtFirstName.text?.length!!)
                }
            }
        })

        // Same rule as the first-name watcher: a lone leading space is removed, e.g. " " becomes
        // "" with the cursor at 0.
        binding.edtLastName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val txtOne = binding.edtLastName.text.toString()
                if (txtOne.length == 1 && txtOne.contains(" ", ignoreCase = false)) {
                    binding.edtLastName.setText(
                        binding.edtLastName.text.toString().replace(" ", "")
                    )
                    binding.edtLastName.setSelection(binding.edtLastName.text?.length!!)
                }
            }
        })
        // For a user flagged as universal in preferences, pre-fills first name, last name and
        // Email from stored values. City and state are copied only when their lowercased stored
        // values differ, e.g. city "delhi" and state "Delhi" leave both fields empty, as do two
        // empty values.
        if (prefManager.sharedPreferences.getBoolean("is_universal_user", false)) {
            if (userType.equals(
                    getString(R.string.doctor).lowercase(Locale.ROOT),
                    ignoreCase = false
                ) ||
                userType.equals(
                    getString(R.string.ayush_doctor).lowercase(Locale.ROOT),
                    ignoreCase = false
                ) ||
                userType.equals(
                    getString(R.string.pg_student).lowercase(Locale.ROOT),
                    ignoreCase = false
                )
            ) {
                binding.edtFirstName.setText(prefManager.firstName)
            } else {
                binding.edtFirstName.setText(prefManager.firstName)
            }
            binding.edtLastName.setText(prefManager.lastName)
            binding.edtEmail.setText(prefManager.sharedPreferences.getString("Email", ""))

            if (!prefManager.sharedPreferences.getString("city", "")?.lowercase(Locale.ROOT)
                    .equals(
                        prefManager.sharedPreferences.getString(
                            "state",
                            ""
                        )?.lowercase(Locale.ROOT), ignoreCase = false
                    )
            ) {
                binding.edtCity.setText(prefManager.sharedPreferences.getString("city", ""))
                binding.edtState.setText(prefManager.sharedPreferences.getString("state", ""))
            }
        }
        // With a known number the field reads e.g. "+91 9876543210"; without one it holds just the
        // prefix, and MobileTextWatcher receives that prefix to manage further typing.
        if (!mobileNo.isNullOrEmpty()) {
            binding.edtMobileNo.setText("$phoneCodePrefix$mobileNo")
        } else {
            binding.edtMobileNo.setText(phoneCodePrefix.toString())
            binding.edtMobileNo.addTextChangedListener(
                MobileTextWatcher(
                    binding.edtMobileNo, phoneCodePrefix!!
                )
            )
        }
        // An email supplied by the caller is shown and locked, so the user cannot change it.
        if (!emailId.isNullOrEmpty()) {
            binding.edtEmail.setText(emailId)
            binding.edtEmail.isEnabled = false
        }
        // Pre-fills a referral code previously saved under "referral_code" in preferences.
        if (!prefManager.sharedPreferences.getString("referral_code", "").isNullOrEmpty()) {
            binding.edtReferral.setText(prefManager.sharedPreferences.getString("referral_code", ""))
        }

        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.edtState.setOnClickListener { showStateSheet(this) }
        // Tapping locality reveals the speciality section, and tapping city reveals the city
        // section, independently of the country checks above.
        binding.edtLocality.setOnClickListener { binding.layoutSpeciality.visibility = View.VISIBLE }
        binding.edtCity.setOnClickListener { binding.layoutCity.visibility = View.VISIBLE }
        binding.tvPincodeHelp.setOnClickListener { binding.layoutPincodeInfo.visibility = View.VISIBLE }
        binding.edtSpeciality.setOnClickListener { showSpecializationSheet(this) }
        // loaderLayout is the retry area shown when registration returns a non-1 status; tapping
        // it sends the college details.
        binding.loaderLayout.setOnClickListener { collectUserCollege() }

        // Replaces the state list on each emission; a failed load leaves it empty, so the state
        // sheet then opens with nothing to choose.
        loginViewModel.stateListResult.observe(this@RegistrationPersonalActivity) { stateModel ->
            stateList.clear()
            if (stateModel is Resource.Success) stateList.addAll(stateModel.value.stateList)
            Logger.log("___________stateModel:$stateModel")
        }

        // Replaces the speciality list on each emission, with the same empty-on-failure behaviour
        // as the state list.
        loginViewModel.specialityResult.observe(this@RegistrationPersonalActivity) { specialityModel ->
            subSpecialityList.clear()
            if (specialityModel is Resource.Success) subSpecialityList.addAll(specialityModel.value.specialityModel)
            Logger.log("___________specialityModel:$specialityModel")
            Logger.log("___________subSpecialityList:${subSpecialityList.size}")
        }
        // Looks up a pincode only when exactly six characters are entered. Any shorter text hides
        // the pincode info and city sections, clears locality and city, and restores the help text
        // and colour; e.g. deleting one digit from "110001" clears the filled city. Text longer
        // than six characters changes nothing.
        binding.edtPincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 6) {
                    loginViewModel.fetchPincode(s.toString())
                } else if (s.toString().length < 6) {
                    binding.layoutPincodeInfo.visibility = View.GONE
                    binding.layoutCity.visibility = View.GONE
                    binding.edtLocality.text?.clear()
                    binding.edtCity.text?.clear()
                    binding.tvPincodeHelp.text = "Don't know your pincode?"
                    binding.tvPincodeHelp.setTextColor(
                        ContextCompat.getColor(
                            this@RegistrationPersonalActivity, R.color.colorPrimaryDark
                        )
                    )
                }
            }
        })
        // Fills state and city from the first match and shows both sections; a failure, a null
        // list (turned empty by orEmpty) or an empty list leaves the fields as they were.
        loginViewModel.pincodeResult.observe(this@RegistrationPersonalActivity) { stateCityByPincode ->
            pincodeStateCityList.clear()
            if (stateCityByPincode is Resource.Success) pincodeStateCityList.addAll(stateCityByPincode.value.stateCityBYPincode.orEmpty())
            if (pincodeStateCityList.isNotEmpty()) {
                binding.edtState.setText(pincodeStateCityList[0].state)
                binding.edtCity.setText(pincodeStateCityList[0].city)
                binding.layoutPincodeInfo.visibility = View.VISIBLE
                binding.layoutCity.visibility = View.VISIBLE
            }
        }

        binding.edtCollege.setOnClickListener { showCollegeSheet() }
        // Unlike the other list observers, this one replaces collegeList only on success, so a
        // failed reload keeps the colleges already loaded.
        loginViewModel.collegeResult.observe(this) { collegeResponse ->
            when (collegeResponse) {
                is Resource.Success -> {
                    try {
                        ViewUtils.setVisible(binding.progressBar, false)
                        collegeList.clear()
                        collegeList.addAll(collegeResponse.value.collegeModel)
                        Logger.log("_______collegeResultSuccess:$collegeResponse")
                        Logger.log("_______collegeResultCollegeSize:${collegeList.size}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                    Logger.log("_______collegeResultLoading:$collegeResponse")
                }
                is Resource.Failure -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    Logger.log("_______collegeResultFailure:$collegeResponse")
                }
            }
        }

        // The year choices come from a string-array resource; the chosen text is read straight
        // from spinnerYear in collectUserCollege.
        val spinnerYearsArray = resources.getStringArray(R.array.cse_choose_year_of_passing)
        val adapter = YearAdapter(this, spinnerYearsArray)
        binding.spinnerYear.setAdapter(adapter)
        binding.spinnerYear.setOnClickListener {
            binding.spinnerYear.showDropDown()
        }
        loginViewModel.registerResult.observe(this@RegistrationPersonalActivity) { registerResponse ->
            when (registerResponse) {
                is Resource.Success -> {
                    try {
                        ViewUtils.setVisible(binding.progressBar, false)
                        Logger.log("_______registerMemberModelResponse:${registerResponse.value.registerModel}")

                        // Only status 1 counts as a completed registration; any other status falls
                        // to the else branch with the server's message.
                        if (registerResponse.value.status == 1) {
                            // The Phone value joins code and extra number with no space, e.g.
                            // "+919876543210"; Email uses emailId, which collectUserCollege may
                            // have replaced with the typed address.
                            val onboardingEvent = mapOf(
                                "Step" to "Fourth Step",
                                "Action" to "Profile Submit",
                                "Phone" to "+$userCountryCode$mobileNo",
                                "Email" to emailId.toString(),
                                "User Type" to "New",
                                "Date" to Date()
                            )
                            println("Singleton_class_invoked_2:" + AppSingleton.cleverTap)
                            val analyticsInstance = AppSingleton.cleverTap!!
                            analyticsInstance.pushEvent("Onboarding", onboardingEvent)
                            // For a universal user, the stored name, mobile, Email, city, state
                            // and flag are cleared first, committing after each put, so the server
                            // values written next replace the old profile.
                            val isUniversalUser =
                                prefManager.sharedPreferences.getBoolean("is_universal_user", false)
                            if (isUniversalUser) {
                                prefManager.firstName = ""
                                prefManager.lastName = ""
                                prefManager.mobileNumber = ""
                                prefManager.editor.putString("Email", "")
                                prefManager.editor.commit()
                                prefManager.editor.putString("city", "")
                                prefManager.editor.commit()
                                prefManager.editor.putString("state", "")
                                prefManager.editor.commit()
                                prefManager.editor.putBoolean("is_universal_user", false)
                                prefManager.editor.commit()
                            }
                            // Stores the server's copy of the member, so later screens read these
                            // values rather than what was typed.
                            prefManager.firstName =
                                registerResponse.value.registerModel.firstName.toString()
                            prefManager.lastName =
                                registerResponse.value.registerModel.lastName.toString()
                            prefManager.memberId =
                                registerResponse.value.registerModel.memberId.toString()
                            prefManager.mobileNumber =
                                registerResponse.value.registerModel.mobileNumber.toString()
                            if (!googleId.isNullOrEmpty()) {
                                prefManager.editor.putBoolean("is_login_from_google", true)
                                prefManager.editor.commit()
                            }
                            // Logs a Firebase User_Registered event whose content_type is the
                            // mobile number from the extra.
                            val bundle = Bundle()
                            bundle.putString("content_type", mobileNo!!)
                            firebaseAnalytics.logEvent("User_Registered", bundle)
                            val intent = Intent(
                                this@RegistrationPersonalActivity,
                                HomeActivity::class.java
                            )
                            // CLEAR_TASK together with NEW_TASK removes this activity and the rest
                            // of the sign-up stack, so back from HomeActivity does not return
                            // here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                            finish()
                        } else {
                            // Shows loaderLayout again (submitGoogleProfile hid it) so the user
                            // can tap it to run collectUserCollege, and toasts the server message
                            // prefixed by a space.
                            binding.loaderLayout.visibility = View.VISIBLE
                            Toast.makeText(
                                this@RegistrationPersonalActivity,
                                " " + registerResponse.value.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                }
                is Resource.Failure -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                }
            }
        }
        // The pick lists of the state, speciality and college sheets and the city list.
        loginViewModel.getStateList()
        loginViewModel.getSpecialities()
        loginViewModel.getColleges()
        loginViewModel.getCityList()
    }

    /**
     * Builds a new sheet on each call. Picking a college fills edtCollege and, when the name
     * matches the other string exactly (case-sensitive), reveals the free-text college field; any
     * other pick hides and clears it.
     */
    fun showCollegeSheet() {
        collegeSheet = CollegeSheet { collegeModel ->
            selectedCollege = collegeModel
            binding.edtCollege.setText(collegeModel.instituteName)

            if (selectedCollege?.instituteName.equals(
                    getString(R.string.other),
                    ignoreCase = false
                )) {
                binding.otherCollegeLayout.visibility = View.VISIBLE
            } else {
                binding.otherCollegeLayout.visibility = View.GONE
                binding.edtOtherCollege.text?.clear()
            }
        }
        val bundle = Bundle().apply {
            // The college list is passed under the key "specialization_list", the same key used by
            // the specialization sheet.
            putParcelableArrayList("specialization_list", collegeList as ArrayList<CollegeModel>)
        }
        collegeSheet?.arguments = bundle
        collegeSheet!!.show(supportFragmentManager, getString(R.string.college_selection_bs))
    }

    companion object {
        /**
         * Opens a new speciality sheet over the current subSpecialityList; the pick is stored in
         * selectedSubSpeciality and its name shown in edtSpeciality.
         */
        fun showSpecializationSheet(activity: RegistrationPersonalActivity) {
            activity.specializationSheet = SpecializationSheet { subSpeciality ->
                Logger.log("_____________selectedSubSpeciality:$subSpeciality")
                activity.selectedSubSpeciality = subSpeciality
                activity.binding.edtSpeciality.setText(subSpeciality.name)
            }
            val bundle = Bundle().apply {
                putParcelableArrayList(
                    "specialization_list",
                    activity.subSpecialityList as ArrayList<SubSpecialitiesModel>
                )
            }
            activity.specializationSheet?.arguments = bundle
            activity.specializationSheet!!.show(
                activity.supportFragmentManager,
                activity.getString(R.string.specialization_selection_bs)
            )
        }

        /**
         * Opens a state sheet over stateList; choosing a state only writes its name into edtState
         * and does not touch city or pincode.
         */
        fun showStateSheet(activity: RegistrationPersonalActivity) {
            activity.stateSheet = StateSheet { stateModel: StateModel ->
                activity.binding.edtState.setText(stateModel.stateName)
            }
            val bundle = Bundle().apply {
                putParcelableArrayList("state_list", activity.stateList as ArrayList<StateModel>)
            }
            activity.stateSheet?.arguments = bundle
            activity.stateSheet!!.show(activity.supportFragmentManager, "TAG")
        }

        /**
         * Builds and sends the registration, printing and swallowing any exception thrown along
         * the way.
         */
        fun submitGoogleProfile(activity: RegistrationPersonalActivity) {
            try {
                var googleIdMobileNo = activity.mobileNo
                // With a Google id, the number is taken from the field with the prefix removed,
                // e.g. "+91 9876543210" becomes "9876543210"; otherwise the extra's number is
                // used.
                if (!activity.googleId.isNullOrEmpty())
                    googleIdMobileNo = activity.binding.edtMobileNo.text.toString().replace(
                        activity.phoneCodePrefix.toString(), ""
                    )
                val userProfile = HashMap<String, Any>()
                // The profile name drops a "Dr. " prefix from the first name and joins it with the
                // last name by one space, e.g. "Dr. Asha" and "Rao" give "Asha Rao".
                userProfile["Name"] = activity.binding.edtFirstName.text.toString()
                    .replace("Dr. ", "") + " " + activity.binding.edtLastName.text
                userProfile["Email"] = activity.binding.edtEmail.text.toString()
                userProfile["City"] = activity.binding.edtCity.text.toString()
                userProfile["State"] = activity.binding.edtState.text.toString()
                Logger.log("_____________test_email:" + activity.binding.edtEmail.text)
                Logger.log("_____________test_mobileNo:$googleIdMobileNo")
                println("Singleton_class_invoked_2:" + AppSingleton.cleverTap)
                val analyticsInstance = AppSingleton.cleverTap!!
                // hands the user profile over to the analytics instance
                analyticsInstance.pushProfile(userProfile)
                // Arguments go in the order registerMember declares them; both the stored member
                // id and the extra's member id are sent, and the platform string comes from the
                // android resource.
                activity.loginViewModel.registerMember(
                    activity.binding.edtFirstName.text.toString(),
                    activity.binding.edtLastName.text.toString(),
                    activity.binding.edtEmail.text.toString(),
                    activity.binding.edtLocality.text.toString(),
                    activity.binding.edtCity.text.toString(),
                    activity.googleId!!,
                    activity.userCountryCode!!,
                    googleIdMobileNo.toString(),
                    activity.prefManager.memberId.toString(),
                    activity.getString(R.string.android),
                    activity.memberId!!,
                    activity.binding.edtReferral.text.toString()
                )
                // Hidden as soon as the request is issued; a non-1 status in registerResult makes
                // it visible again.
                activity.binding.loaderLayout.visibility = View.GONE
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Sends college, year and address details through saveCollegeDetails, reusing the
     * mobile-number rule from submitGoogleProfile.
     */
    fun collectUserCollege() {

        var googleOrNormalMobileNo = mobileNo
        if (!googleId.isNullOrEmpty()) {
            googleOrNormalMobileNo = binding.edtMobileNo.text.toString().replace(
                phoneCodePrefix.toString(),
                ""
            )
        }
        Logger.log("_________googleIdMobileNo:$googleOrNormalMobileNo")

        // Only pg, ug and other types pick a college name here; choosing the other entry uses the
        // free-text field, otherwise the picked college's text.
        when (userType) {
            getString(R.string.pg_student).lowercase(Locale.ROOT),
            getString(R.string.ug_student).lowercase(Locale.ROOT),
            getString(R.string.other).lowercase(Locale.ROOT) -> {
                if (selectedCollege?.instituteName.equals(getString(R.string.other), ignoreCase = false)) {
                    collegeName = binding.edtOtherCollege.text.toString()
                } else {
                    collegeName = binding.edtCollege.text.toString()
                }
            }
        }

        // An empty emailId is replaced by the typed email, which the onboarding event in
        // registerResult then reports.
        if (emailId.equals("", ignoreCase = false)) {
            emailId = binding.edtEmail.text.toString()
        }
        Logger.log("____________memberType:$collegeName")
        referralCodeValue = binding.edtReferral.text.toString()

        // Only NullPointerException is caught, e.g. from userCountryCode!!; any other exception
        // from saveCollegeDetails propagates to the click handler.
        try {
            loginViewModel.saveCollegeDetails(
                typeId,
                userCountryCode!!,
                googleOrNormalMobileNo.toString(),
                userType,
                collegeName,
                binding.spinnerYear.text.toString(),
                binding.edtEmail.text.toString(),
                googleId,
                binding.edtAddress.text.toString(),
                binding.edtLocality.text.toString(),
                binding.edtState.text.toString(),
                showOptionalFields,
                binding.edtPincode.text.toString(),
                binding.edtCity.text.toString(),
                referralCodeValue.toString()
            )
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
    }
}
