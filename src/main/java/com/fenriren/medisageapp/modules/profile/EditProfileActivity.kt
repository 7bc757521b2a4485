/*
 * Lets a member edit either the basic or the professional part of a profile, depending on an
 * intent extra, and sends the edited values to the server. onCreate reads the passed profile into
 * the form, wires each picker field, and registers observers for every list the ProfileViewModel
 * and RegistrationViewModel may deliver. Each picker fetches its list through
 * RegistrationViewModel; that list's observer stores the list and opens a bottom sheet, whose
 * callback writes the choice back into the field. Photos come from the camera or gallery and go
 * through a square crop and a compress step; the resulting file is sent with the update. The
 * update's result observer closes the screen on success.
 */
package com.fenriren.medisageapp.modules.profile

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.ImageConstant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.StorageConstant
import com.fenriren.medisageapp.common.VolleyImageUtils
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.old.model.AffiliationModel
import com.fenriren.medisageapp.model.QualificationModel
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.model.StateModel
import com.fenriren.medisageapp.model.city.CityListModel
import com.fenriren.medisageapp.model.city.CityModel
import com.fenriren.medisageapp.model.profile.ProfileModel
import com.fenriren.medisageapp.model.responce.AffiliationListModel
import com.fenriren.medisageapp.model.responce.QualificationListModel
import com.fenriren.medisageapp.model.responce.StateListModel
import com.fenriren.medisageapp.model.responce.YearsListModel
import com.fenriren.medisageapp.model.year.YearModel
import com.fenriren.medisageapp.modules.login.CitySelectionBS
import com.fenriren.medisageapp.modules.login.KEY_CITY_LIST
import com.fenriren.medisageapp.modules.registration.RegistrationViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

/**
 * Expects the launching intent to carry a String extra "edit_type" and a Serializable ProfileModel
 * under "profileModel"; onCreate fails if either is missing.
 */
class EditProfileActivity : AppCompatActivity() {

    /**
     * Shared by both view models' progress LiveData, so a load in either one shows or hides this
     * same dialog.
     */
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * The profile passed in by the launching intent; it fills the form once in onCreate and is not
     * written back.
     */
    lateinit var profileModel: ProfileModel

    private lateinit var viewModel: ProfileViewModel
    private lateinit var prefManager: PrefManager
    /**
     * Starts as the profile's speciality_id and is replaced when a specialization is picked. Both
     * update calls unwrap it with !!, so it must be non-null by the time the update button is
     * pressed.
     */
    var specialityId: Int? = null

    // View Members
    private var tvProfileName: AppCompatTextView? = null
    private var tvEditProfileLbl: AppCompatTextView? = null
    private var imgProfile: ImageView? = null
    private var edtFirstName: EditText? = null
    private var edtLastName: EditText? = null
    private var edtEmailId: EditText? = null
    private var edtCity: EditText? = null
    private var edtOutsideCity: EditText? = null
    private var spQualification: EditText? = null
    private var spSpecialization: EditText? = null
    private var spState: EditText? = null
    private var lblState: TextView? = null
    private var lblYearOfGraduation: TextView? = null
    private var tvLblMedicalLicenceNo: TextView? = null
    private var spYear: EditText? = null
    private var edtRegisNo: EditText? = null
    private var inputRegistrationNo: TextInputLayout? = null
    private var bmpBG: Bitmap? = null
    private var btnUpdateProfile: AppCompatButton? = null
    private var liBasic: LinearLayout? = null
    private var liProfessional: LinearLayout? = null
    private var inputOutsideCity: TextInputLayout? = null
    private var inputCity: TextInputLayout? = null

    /**
     * "basic" selects the basic-info layout and validateBasicDetail; any other value selects the
     * professional layout and validateProfessionalDetail.
     */
    private var editType: String = ""

    /**
     *  View model.
     */
    private lateinit var viewModelReg: RegistrationViewModel

    // List Data
    private var lstYears: List<YearModel> = arrayListOf<YearModel>()
    /**
     * Every picker list starts empty. An empty list makes the first tap fetch it; later taps reuse
     * the stored list, except the city list, which is fetched on every tap.
     */
    private var lstQualification: List<QualificationModel> = arrayListOf<QualificationModel>()
    private var lstCity: List<CityModel> = arrayListOf<CityModel>()
    private var lstState: List<StateModel> = arrayListOf<StateModel>()
    private var lstSpecialities: List<AffiliationModel> = arrayListOf<AffiliationModel>()

    // Datum
    private var selectedYear: YearModel? = null
    /**
     * Set only by the bottom-sheet callbacks; the update calls read the field texts, not these
     * objects.
     */
    private var selectedQualification: QualificationModel? = null
    private var selectedCity: CityModel? = null
    private var selectedState: StateModel? = null
    private var selectedSpecialization: AffiliationModel? = null

    // Bottom sheet
    private var cityBottomSheet: CitySelectionBS? = null
    private var yearBottomSheet: YearSelectionBS? = null
    private var stateBottomSheet: StateSelectionBS? = null
    private var specializationBottomSheet: SpecializationSelectionBS? = null
    private var qualificationBottomSheet: QualificationSelectionBS? = null
    /**
     * Receives the absolute path of the last camera target file created by createImageFile.
     */
    private var currentPhotoPath: String = ""

    /**
     * The compressed, cropped image to upload. It stays null until a crop finishes and decodes,
     * and then both update calls send it.
     */
    private var selectedFile: File? = null
    /**
     * REQUEST_CAMERA and SELECT_FILE tell the camera and gallery results apart in
     * onActivityResult; the two permission codes tag the requests made from the picker dialog.
     */
    private val REQUEST_CAMERA = 1
    private val SELECT_FILE = 2
    private val REQUEST_PERMISSION_WRITE_STORAGE = 111
    private val REQUEST_PERMISSION_CAMERA = 112
    /**
     * Holds the FileProvider URI the camera writes into. The capture result is not expected to
     * carry the image, so onActivityResult crops from this field.
     */
    private var picUri: Uri? = null
    /**
     * Order matters here. The view models and the progress observers are set up before the list
     * observers, because every observer pushes its loading flag into a progressDialog LiveData.
     * The views are bound before the profile values are copied into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_edit_profile)
        Constant.hideSoftKeyboard(this)

        val toolbar = findViewById<View>(R.id.toolbar_EditProfile) as Toolbar
        setSupportActionBar(toolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        // Fetches the current FCM token and stores it through prefManager. Both update calls later
        // send prefManager.fcmToken.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this) { instanceIdResult ->
            val newToken = instanceIdResult.token
            prefManager.setFcmToken(newToken)
            Log.e("newToken", newToken)
        }

        prefManager = PrefManager(this)

        // Firebase Analytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The analytics user id is "medi" plus the stored mobile number reversed; for a number
        // "98765" it is "medi56789". A null mobile number throws here.
        val firebaseUserId = "medi" + prefManager.mobileNumber!!.reversed()
        firebaseAnalytics.setUserId(firebaseUserId)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val intent = intent
        val bundle = intent.extras
        // The !! makes a missing "edit_type" extra crash the screen.
        editType = intent.extras?.getString("edit_type")!!
        // The cast throws if the extra is absent or holds another type.
        profileModel = intent.extras?.getSerializable("profileModel") as ProfileModel

       
        customProgressDialog = CustomProgressDialog(this)

  // Create view model
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        viewModelReg = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)

        prefManager = PrefManager(this)

        // A true value shows the shared dialog and false dismisses it. A null value throws because
        // of the !!.
        viewModel.progressDialog?.observe(this, Observer { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })


        viewModelReg.progressDialog?.observe(this, Observer { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        Constant.hideSoftKeyboard(this)

        tvProfileName = findViewById(R.id.tvProfileName)
        tvEditProfileLbl = findViewById(R.id.tvEditProfileLbl)
        imgProfile = findViewById<ImageView>(R.id.img_Profile)
        edtFirstName = findViewById<EditText>(R.id.edtFirstName)
        edtLastName = findViewById<EditText>(R.id.edtLastName)
        edtEmailId = findViewById<EditText>(R.id.edtEmailId)
        edtCity = findViewById<EditText>(R.id.edtCity)
        edtOutsideCity = findViewById<EditText>(R.id.edtOutsideCity)
        spQualification = findViewById<EditText>(R.id.spQualification)
        spSpecialization = findViewById<EditText>(R.id.spSpecialization)
        spState = findViewById<EditText>(R.id.spState)
        lblState = findViewById<TextView>(R.id.lblState)
        tvLblMedicalLicenceNo = findViewById<TextView>(R.id.tvLblMedicalLicenceNo)
        lblYearOfGraduation = findViewById<TextView>(R.id.lblYearOfGraduation)
        spYear = findViewById<EditText>(R.id.spYear)
        edtRegisNo = findViewById<EditText>(R.id.edtRegistrationNo)
        inputRegistrationNo = findViewById<TextInputLayout>(R.id.inputRegistrationNo)
        btnUpdateProfile = findViewById<AppCompatButton>(R.id.btnUpdateProfile)
        liBasic = findViewById(R.id.liBasic)
        liProfessional = findViewById(R.id.liProfessional)
        inputOutsideCity = findViewById(R.id.inputOutsideCity)
        inputCity = findViewById(R.id.inputCity)

        // Only one section is visible at a time. In basic mode, country code "91" shows the city
        // picker field; any other code shows a free-text city field.
        if (editType == "basic") {
            tvEditProfileLbl?.setText(getString(R.string.edit_your_basic_info))
            liBasic?.visibility = View.VISIBLE
            liProfessional?.visibility = View.GONE
            if (prefManager.countryCode == "91") {
                inputCity?.visibility = View.VISIBLE
                inputOutsideCity?.visibility = View.GONE
            } else {
                inputCity?.visibility = View.GONE
                inputOutsideCity?.visibility = View.VISIBLE
            }
        } else {
            tvEditProfileLbl?.setText(getString(R.string.edit_your_professional_info))
            liBasic?.visibility = View.GONE
            liProfessional?.visibility = View.VISIBLE
        }

        // The image URL is built as imageUrl + path + "/" + profileImage. Without an image name,
        // the layout's default image stays.
        if (!profileModel.profileImage.isNullOrEmpty()){
            Glide.with(this)
                .load(RetrofitObject.imageUrl + profileModel.path + "/"+ profileModel.profileImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgProfile!!)
        }


        L.l("_________country:" + prefManager.country + "--" + prefManager.countryCode)
        // Takes the first letter of the first and last names, for example "JS" for John Smith.
        // Each letter gets its own random colour span covering [i, i+1). An empty name contributes
        // no letter.
        val strText: String = profileModel.fname.take(1) + profileModel.lname.take(1)
        val ssbBuilder = SpannableString(strText)
        for (i in 0 until strText.length) {
            val foregroundColorSpan = ForegroundColorSpan(getRandomColor())
            ssbBuilder.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
      
        edtFirstName?.setText(profileModel?.fname)
        edtLastName?.setText(profileModel?.lname)
        edtEmailId?.setText(profileModel?.email)


        // A non-empty city goes into the picker field for country code "91" and into the free-text
        // field otherwise. A null or empty city leaves both fields blank with no hint.
        val city = profileModel.city
        if (!city.isNullOrEmpty()) {
            if (city.equals("")) {
                edtCity?.hint="NA"
            } else {
                if (prefManager.countryCode == "91") {
                    edtCity?.setText("" + city)
                } else {
                    edtOutsideCity?.setText("" + city)
                }
            }
        }

        // Unlike the city, a missing qualification shows the "NA" hint in the field.
        val qualification = profileModel.qualification
        if (!qualification.isNullOrEmpty()) {
            if (qualification.equals("")) {
                spQualification?.hint="NA"
            } else {
                spQualification?.setText("" + qualification)
            }
        }else{
            spQualification?.hint="NA"
        }

        val specialization = profileModel.specialization
        if (!specialization.isNullOrEmpty()) {
            if (specialization.equals("")) {
                spSpecialization?.hint="NA"
            } else {
                spSpecialization?.setText("" + specialization)
            }
        }else{
            spSpecialization?.hint="NA"
        }

        // A specialization of exactly "Students" relabels the licence field and the
        // graduation-year label for a medical college. Any other value, including null, keeps the
        // licence and graduation-year wording.
        if (profileModel.specialization.equals("Students")){
            L.l("specialization_:"+profileModel.specialization)
            inputRegistrationNo?.setHint(""+resources.getString(R.string.college_name))
            tvLblMedicalLicenceNo!!.setText(resources.getString(R.string.medical_college_name))
            lblYearOfGraduation!!.setText(resources.getString(R.string.expextedYearOfGraduation))
        }
        else {
            tvLblMedicalLicenceNo!!.setText(getString(R.string.medical_licence_no))
            lblYearOfGraduation!!.setText(resources.getString(R.string.yearOfGraduation))
        }

        // The registration state applies only for country code "91". For other codes, the state
        // label and field are hidden, so the update sends that field's text unchanged.
        if (prefManager.countryCode == "91") {
            val registrationState = profileModel.registrationState
            if (!registrationState.isNullOrEmpty()) {
                if (registrationState.equals("")) {
                    spState?.hint="NA"
                } else {
                    L.l("___________profile_state:"+profileModel.state)
                    spState?.setText("" + profileModel.registrationState)
                }
            }else{
                spState?.hint="NA"
            }
        } else {
            // Hiding the state field also makes its click listener unreachable; that listener
            // repeats the "91" check anyway.
            lblState?.setVisibility(View.GONE)
            spState?.setVisibility(View.GONE)
        }

        val registeredYear = profileModel.registeredYear
        // A year not set (0) shows the "NA" hint. Any other value is written as text.
        if (profileModel.registeredYear == 0) {
            spYear?.hint="NA"
        }else{
            spYear?.setText("" + profileModel.registeredYear)
        }

        // The request here uses code 1, the only code that onRequestPermissionsResult handles.
        imgProfile?.setOnClickListener {
            // The permission request is made only when both storage (below Android 10; later
            // versions never grant it) and camera are denied.
            // Otherwise the picker opens, and it asks again per option for anything still missing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {

                // No explanation needed, we can request the permission.
                requestPermissions(
                    arrayOf<String>(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ),
                    1
                )
            } else {
                // Without connectivity, an alert is shown instead of the photo picker.
                if (NetworkUtil.getConnectivityStatus(this)) {
                    selectImage()
                } else {
                    MyUtils.showAlertDialog(
                        this,
                        resources.getString(R.string.network)
                    )
                }

            }

        }

        // Seeds the id so an update works even when the user never opens the specialization
        // picker.
        specialityId = profileModel.speciality_id

        // The registration number is filled only when it is non-null.
        if (profileModel.registrationNumber != null) {
            edtRegisNo?.setText(profileModel?.registrationNumber)
        }

        // Unlike the other pickers, this always asks for a fresh city list. dialogCityObserve then
        // stores the list and opens the sheet.
        edtCity?.setOnClickListener {
            viewModelReg.citiesData()
        }

        // The first tap only triggers the fetch; the sheet opens from dialogQualificationObserve
        // once the list arrives. Later taps open the sheet directly from lstQualification.
        spQualification?.setOnClickListener {
            if (lstQualification.isEmpty()) {
                viewModelReg.qualificationData()
            } else {
                bsQualification()
            }
        }

        // For country codes other than "91", taps do nothing.
        spState?.setOnClickListener {
            if (prefManager.countryCode == "91") {
                if (lstState.isEmpty()) {
                    viewModelReg.stateData()
                } else {
                    bsState()
                }
            }
        }

        // Same fetch-once pattern: the first tap loads years and dialogYearsObserve opens the
        // sheet.
        spYear?.setOnClickListener {
            if (lstYears.isEmpty()) {
                viewModelReg.yearData()
            } else {
                bsYear()
            }
        }

        // Same pattern; the fetched list feeds bsSpecialization through dialogSpecialitiesObserve.
        spSpecialization?.setOnClickListener {
            if (lstSpecialities.isEmpty()) {
                viewModelReg.specialitiesData()
            } else {
                bsSpecialization()
            }
        }
        // Each observer is registered once here, for the activity's lifecycle. A fetch only shows
        // data if these observers already exist, which is why they are set up before the user can
        // tap a picker.
        dialogCityObserve()
        dialogQualificationObserve()
        dialogStateObserve()
        dialogYearsObserve()
        dialogSpecialitiesObserve()

        // The same button validates a different set of fields depending on the mode chosen in
        // onCreate.
        btnUpdateProfile?.setOnClickListener {
            if (editType.equals("basic")) {
                validateBasicDetail()
            } else {
                validateProfessionalDetail()
            }
        }

        // Registered last. It only reacts once an update call publishes to obsRegisterMemberData.
        observeEditProfileData()
    }

    /**
     * Checks every field before deciding, so all errors are marked in one pass even when the
     * device is offline. The update is sent only if no check set cancel.
     */
    private fun validateBasicDetail() {
        // Being offline starts cancel as true, so the update is blocked while the field errors are
        // still marked.
        var cancel = !NetworkUtil.getConnectivityStatus(this)
        if (cancel) {
            MyUtils.showAlertDialog(
                this,
                getString(R.string.network)
            )
        }
        // Presence checks only: a name of spaces passes.
        if (edtFirstName?.text.isNullOrEmpty()) {
            edtFirstName?.error = getString(R.string.fname_validation)
            cancel = true
        }
        if (edtLastName?.text.isNullOrEmpty()) {
            edtLastName?.error = getString(R.string.lname_validation)
            cancel = true
        }
        // A null field becomes the text "null", which the email pattern rejects, so the check also
        // fails when the view is missing.
        if (!Patterns.EMAIL_ADDRESS.matcher(edtEmailId?.text.toString()).matches()) {
            edtEmailId?.error = getString(R.string.email_validation)
            cancel = true
        }
        // The city comes from whichever field onCreate made visible for the stored country code.
        var city = ""
        if (prefManager.countryCode == "91") {
            if (edtCity?.text.isNullOrEmpty()) {
                edtCity?.error = getString(R.string.city_validation)
                cancel = true
            }
            city = edtCity?.text.toString()
        } else {
            if (edtOutsideCity?.text.isNullOrEmpty()) {
                edtOutsideCity?.error = getString(R.string.city_validation)
                cancel = true
            }
            city = edtOutsideCity?.text.toString()
        }
        // Nothing is sent when cancel is set; the field errors and any network alert are the only
        // feedback.
        if (cancel) {// There was an error; don't attempt the update.
        } else {
            // Arguments are positional: the blanks fill slots this form does not edit. The other
            // form values are sent as they appear in their fields, whether or not their sections
            // are visible. A null selectedFile means no new photo was chosen.
            viewModel.updateBasicDetail(
                prefManager.memberId.toString(),
                edtFirstName?.text.toString(),
                edtLastName?.text.toString(),
                edtEmailId?.text.toString(),
                "",
                city,
                spQualification?.text.toString(),
                "" + spState?.text,
                "" + spYear?.text,
                "",
                "",
                "",
                "",
                prefManager.countryCode.toString(),
                prefManager.country.toString(),
                "",
                specialityId!!,
                "" + edtRegisNo?.text,
                prefManager.fcmToken.toString(),
                "android",
                selectedFile
            )
        }
    }

    /**
     * The professional form only requires a specialization. The basic values already in the hidden
     * fields are sent along, so the server gets the full set either way.
     */
    private fun validateProfessionalDetail() {
        var cancel = !NetworkUtil.getConnectivityStatus(this)
        if (cancel) {
            MyUtils.showAlertDialog(
                this,
                getString(R.string.network)
            )
        }

        // The field is filled from a picker, so this fails only when no specialization was loaded
        // or picked.
        if (spSpecialization?.text.isNullOrEmpty()) {
            spSpecialization?.error = getString(R.string.specialization_validation)
            cancel = true
        }

        if (cancel) {
            // There was an error; don't attempt the update.
        } else {
            // Same positional order as updateBasicDetail. The city comes from the field that
            // matches the country code.
            viewModel.updateAdditionalDetail(
                prefManager.memberId.toString(),
                edtFirstName?.text.toString(),
                edtLastName?.text.toString(),
                edtEmailId?.text.toString(),
                "",
                (if (prefManager.countryCode == "91") edtCity else edtOutsideCity)?.text.toString(),
                spQualification?.text.toString(),
                spState?.text.toString(),
                spYear?.text.toString(),
                "",
                "",
                "",
                "",
                prefManager.countryCode.toString(),
                prefManager.country.toString(),
                "",
                specialityId!!,
                edtRegisNo?.text.toString(),
                prefManager.fcmToken.toString(),
                "android",
                selectedFile
            )
        }
    }

    /**
     * The alpha is fixed at 255 and each channel is drawn from 0 to 255, so every colour is fully
     * opaque.
     */
    private fun getRandomColor(): Int {
        val rnd = Random()
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
    }

    /**
     * Handles update results in three cases. An error with code 200 is ignored. Any other error
     * toasts the message from the payload, if there is one. With no error, status 1 toasts success
     * and closes the screen; any other status toasts the server's message.
     */
    private fun observeEditProfileData() {
        viewModel.obsRegisterMemberData.observe(this, Observer { registerMemberModelResource ->

            Constant.hideSoftKeyboard(this)
            // Feeds the loading flag back into progressDialog, which the onCreate observer turns
            // into showing or dismissing the shared dialog.
            viewModel.progressDialog?.value = registerMemberModelResource.loading

            // An error object and a payload can arrive together, so the toast reads its message
            // from data. A null payload produces the text " null".
            if (registerMemberModelResource.error != null) {
                if (registerMemberModelResource.error.code == 200) {
                } else {
                    val obj =
                        registerMemberModelResource?.data
                    Toast.makeText(
                        this,
                        " " + obj?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            if (registerMemberModelResource.error == null) {
                val obj = registerMemberModelResource?.data

                if (obj != null) {
                    // Only status 1 counts as success; finish() returns to the caller without
                    // passing any result.
                    if (obj?.status == 1) {
                        Toast.makeText(
                            this,
                            "Data Updated Successfully",
                            Toast.LENGTH_LONG
                        )
                            .show()
                        finish()
                    } else {
                        Toast.makeText(
                            this,
                            " " + obj?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Same result handling as the update observer. On status 1, the city list is stored and the
     * sheet opens at once, so every successful fetch shows a picker.
     */
    private fun dialogCityObserve() {
        viewModelReg.obsCityData.observe(this, Observer { cityListModelResource ->

            Constant.hideSoftKeyboard(this)
            // This writes into viewModelReg's progress LiveData, not viewModel's; both drive the
            // same dialog.
            viewModelReg.progressDialog?.value = cityListModelResource.loading

            if (cityListModelResource.error != null) {
                if (cityListModelResource.error.code == 200) {
                } else {
                    val obj = cityListModelResource?.data
                    Toast.makeText(
                        this,
                        " " + obj?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            if (cityListModelResource.error == null) {
                val obj = cityListModelResource?.data

                if (obj != null) {
                    if (obj?.status == 1) {
                        // This replaces any earlier list, because each city tap fetches again.
                        lstCity = obj.data
                        bsCity()
                    } else {
                        Toast.makeText(
                            this,
                            " " + obj?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * A new sheet is built on each call. Its callback stores the picked city and shows its name in
     * the city field.
     */
    private fun bsCity() {
        cityBottomSheet = CitySelectionBS { clickedValue ->
            selectedCity = clickedValue
            edtCity?.setText(selectedCity?.city)
        }
        val bundle = Bundle()
        // The list goes to the sheet through its arguments Bundle. The cast works only if the
        // stored list is an ArrayList at runtime; the initial empty value is one.
        bundle.putParcelableArrayList(KEY_CITY_LIST, lstCity as ArrayList<CityModel>)
        cityBottomSheet?.arguments = bundle
        cityBottomSheet?.show(supportFragmentManager, CitySelectionBS.TAG)
    }


    // Years
    private fun bsYear() {
        // The callback writes the picked year as text; a null year would show "null".
        yearBottomSheet = YearSelectionBS { clickedValue ->
            selectedYear = clickedValue
            spYear?.setText("" + selectedYear?.year)
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList(KEY_YEAR_LIST, lstYears as ArrayList<YearModel>)
        yearBottomSheet?.arguments = bundle
        yearBottomSheet?.show(supportFragmentManager, YearSelectionBS.TAG)
    }

    // State
    private fun bsState() {
        // Closes the keyboard before storing the picked state and showing its name.
        stateBottomSheet = StateSelectionBS { clickedValue ->
            closeKeyboard()
            selectedState = clickedValue
            spState?.setText(selectedState?.name)
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList(KEY_STATE_LIST, lstState as ArrayList<StateModel>)
        stateBottomSheet?.arguments = bundle
        stateBottomSheet?.show(supportFragmentManager, StateSelectionBS.TAG)
    }

    // Specialization
    private fun bsSpecialization() {
        // Besides the title, this picker also updates specialityId, the only picked value the
        // update calls use directly.
        specializationBottomSheet = SpecializationSelectionBS { clickedValue ->
            closeKeyboard()
            selectedSpecialization = clickedValue
            spSpecialization?.setText(selectedSpecialization?.title)
            // Keeps the id in step with the title shown. It relies on the value that was just
            // assigned being non-null.
            specialityId = selectedSpecialization!!.id
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            KEY_SPECIALIZATION_LIST,
            lstSpecialities as ArrayList<AffiliationModel>
        )
        specializationBottomSheet?.arguments = bundle
        specializationBottomSheet?.show(supportFragmentManager, SpecializationSelectionBS.TAG)
    }

    /**
     * Writes the picked qualification's name into the field; that text is what the update calls
     * send.
     */
    private fun bsQualification() {
        qualificationBottomSheet = QualificationSelectionBS { clickedValue ->
            closeKeyboard()
            selectedQualification = clickedValue
            spQualification?.setText("" + selectedQualification?.name)
        }

        val bundle = Bundle()
        bundle.putParcelableArrayList(
            KEY_QUALIFICATION_LIST,
            lstQualification as ArrayList<QualificationModel>
        )
        qualificationBottomSheet?.arguments = bundle
        qualificationBottomSheet?.show(supportFragmentManager, QualificationSelectionBS.TAG)
    }


    /**
     * Used from the sheet callbacks so the keyboard does not cover the form after a pick.
     */
    private fun closeKeyboard() {
        Constant.hideSoftKeyboard(this)
    }

    /**
     * Hides the keyboard each time the screen returns to the foreground, for example after the
     * camera or the crop screen.
     */
    override fun onResume() {
        super.onResume()
        Constant.hideSoftKeyboard(this)
    }

    /**
     * Same handling as the city observer. On status 1, yearsList is stored and the year sheet
     * opens.
     */
    private fun dialogYearsObserve() {
        viewModelReg.obsYearData.observe(this, Observer { yearsListModelResource ->

            Constant.hideSoftKeyboard(this)
            viewModelReg.progressDialog?.value = yearsListModelResource.loading

            if (yearsListModelResource.error != null) {
                if (yearsListModelResource.error.code == 200) {
                } else {
                    val obj = yearsListModelResource?.data
                    Toast.makeText(
                        this,
                        " " + obj?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            if (yearsListModelResource.error == null) {
                val obj = yearsListModelResource?.data

                if (obj != null) {
                    if (obj?.status == 1) {
                        // Once stored, the list makes later year taps skip the network.
                        lstYears = obj.yearsList
                        bsYear()
                    } else {
                        Toast.makeText(
                            this,
                            " " + obj?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Same pattern for states: a successful fetch stores stateList and opens the state sheet.
     */
    private fun dialogStateObserve() {
        viewModelReg.obsStateData.observe(this, Observer { stateListModelResource ->

            Constant.hideSoftKeyboard(this)
            viewModelReg.progressDialog?.value = stateListModelResource.loading

            if (stateListModelResource.error != null) {
                if (stateListModelResource.error.code == 200) {
                } else {
                    val obj = stateListModelResource?.data
                    Toast.makeText(
                        this,
                        " " + obj?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            if (stateListModelResource.error == null) {
                val obj = stateListModelResource?.data

                if (obj != null) {
                    // Logs the received list before the status check, so it is logged even when
                    // the status reports a failure.
                    Log.e("obsStateData", "obsStateData :" + obj.stateList)
                    if (obj?.status == 1) {
                        // A non-empty list makes later taps on the state field open the sheet
                        // without fetching.
                        lstState = obj.stateList
                        bsState()
                    } else {
                        Toast.makeText(
                            this,
                            " " + obj?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Same pattern for qualifications: status 1 stores qualificationList and opens the sheet;
     * other statuses toast the server message.
     */
    private fun dialogQualificationObserve() {
        viewModelReg.obsQualificationData.observe(this, Observer { listModelResource ->

            Constant.hideSoftKeyboard(this)
            viewModelReg.progressDialog?.value = listModelResource.loading

            if (listModelResource.error != null) {
                if (listModelResource.error.code == 200) {
                } else {
                    val obj = listModelResource?.data
                    Toast.makeText(
                        this,
                        " " + obj?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            if (listModelResource.error == null) {
                val obj = listModelResource?.data

                if (obj != null) {
                    Log.e("obsQualificationData", "obsQualificationData :" + obj.qualificationList)
                    if (obj?.status == 1) {
                        // After this, spQualification's click listener opens the sheet directly.
                        lstQualification = obj.qualificationList
                        bsQualification()
                    } else {
                        Toast.makeText(
                            this,
                            " " + obj?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Same pattern for specializations: affiliationList becomes lstSpecialities and the sheet
     * opens.
     */
    private fun dialogSpecialitiesObserve() {
        viewModelReg.obsSpecialities.observe(this, Observer { listModelResource ->

            Constant.hideSoftKeyboard(this)
            viewModelReg.progressDialog?.value = listModelResource.loading

            if (listModelResource.error != null) {
                if (listModelResource.error.code == 200) {
                } else {
                    val obj = listModelResource?.data
                    Toast.makeText(
                        this,
                        " " + obj?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            if (listModelResource.error == null) {
                val obj = listModelResource?.data

                if (obj != null) {
                    if (obj?.status == 1) {
                        // The stored items are what bsSpecialization reads the id from.
                        lstSpecialities = obj.affiliationList
                        bsSpecialization()
                    } else {
                        Toast.makeText(
                            this,
                            " " + obj?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Shows a three-option dialog. Each choice checks its own permissions first. If any are
     * missing, it requests them and stops, so the user has to choose again after granting.
     */
    private fun selectImage() {
        // The handler compares the tapped item against these exact strings, so changing a label
        // here means changing the matching comparison below.
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items) { dialog, item ->
            try {
                if (items[item] == "Take Photo") {
                    // The camera path needs CAMERA, and below Android 10 WRITE_EXTERNAL_STORAGE
                    // (which later versions never grant). If either is
                    // missing, permissions are requested and no photo is taken on this tap.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // This asks for camera and storage permission under code 112.
                        // onRequestPermissionsResult has no branch for 112, so nothing reopens the
                        // picker after the answer.
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_PERMISSION_CAMERA
                        )
                    } else {
                        // If no app can handle image capture, the tap silently does nothing.
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        if (takePictureIntent.resolveActivity(packageManager) != null) {
                            // Create the File where the photo should go
                            var photoFile: File? = null
                            // If the file cannot be created, the IOException is only logged,
                            // photoFile stays null, and the camera is not launched.
                            try {
                                photoFile = createImageFile()
                            } catch (ex: IOException) {
                                MyUtils.Log("IOException_: $ex")
                            }
                            MyUtils.Log("photoFile : $photoFile")
                            // Continue only if the File was successfully created
                            if (photoFile != null) {

                                val providerName = Constant.strProvider

                                // The FileProvider authority comes from Constant.strProvider and
                                // must match a provider declared for the app, or getUriForFile
                                // throws.
                                picUri = FileProvider.getUriForFile(
                                    this,
                                    providerName,
                                    photoFile!!
                                )
                                // With EXTRA_OUTPUT set, the camera writes the full image into
                                // picUri's file. That is why onActivityResult crops from picUri
                                // rather than from the returned intent.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri)
                                startActivityForResult(
                                    takePictureIntent,
                                    REQUEST_CAMERA
                                )
                            }
                        }
                    }
                } else if (items[item] == "Choose from Library") {
                    // Storage permission is needed only below Android 10. On later versions the
                    // gallery opens directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The answer to code 111 also goes unhandled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_PERMISSION_WRITE_STORAGE
                        )
                    } else {
                        // The gallery pick needs only storage permission, below Android 10. If it is missing, the
                        // request uses code 111 and this tap does nothing more.
                        val intent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        // Restricts the pick to images of any format.
                        intent.type = "image/*"

                        // The chooser lets the user pick among the apps that answer ACTION_PICK;
                        // the result returns under SELECT_FILE.
                        startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE
                        )
                    }
                } else if (items[item] == "Cancel") {
                    // Cancel only closes the dialog; picUri and selectedFile keep their earlier
                    // values.
                    dialog.dismiss()
                }
            } catch (e: ActivityNotFoundException) {
                // If no app can take the intent, the dialog closes without feedback.
                dialog.dismiss()
            }
        }

        builder.show()
    }


    /**
     * Handles three chained steps: a camera or gallery result starts a crop, and the crop result
     * produces the file to upload. Any result that is not RESULT_OK, including a cancelled crop,
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.l("__________AAA_requestCode:$requestCode")
        if (resultCode == Activity.RESULT_OK) {

            MyUtils.Log("Bundle_: $picUri")
            // A camera result crops from picUri, set before launch. If picUri is null, nothing
            // happens.
            if (requestCode == REQUEST_CAMERA) {
                if (picUri != null)
                // The fixed 4:4 ratio forces a square crop, whatever the shape of the photo.
                CropImage.activity(picUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .setAspectRatio(4, 4)
                    .start(this)
            } else if (requestCode == SELECT_FILE && data != null) {

                // The gallery result carries the picked image's URI in data.data.
                CropImage.activity(data.data)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .setAspectRatio(4, 4)
                    .start(this)
                L.l("__________AAA_bmpBG:" + 2)
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                // The crop library's result carries the URI of the cropped image.
                val result = CropImage.getActivityResult(data)
                try {
                    val uri = result.uri
                    // A null or empty path skips the rest, leaving the current photo and
                    // selectedFile unchanged.
                    val path = StorageConstant.getPath(this, uri)
                    if (path != null && path.length > 0) {
                        val file = File(path.toString())

                        // The compressed copy is written to this cache path, and that copy is what
                        // gets shown and uploaded.
                        val cachePath = ImageConstant.getCachePath(this, file)
                        try {
                            // A failed compress is only printed; decoding then reads whatever is
                            // at cachePath.
                            VolleyImageUtils.compress(path, cachePath, 100, 100, 70)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The first decode only reads the image's size, so no pixels are loaded
                        // yet.
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(cachePath, options)
                        // Finds the largest power of two that keeps both sides at 100 or more
                        // after halving. For 800x600: 1 becomes 2 (400, 300 ≥ 100), then 4 (200,
                        // 150 ≥ 100), then stops because 600/4/2 = 75 < 100. The image decodes at
                        // about 200x150.
                        var sampleSize = 1
                        while (options.outWidth / sampleSize / 2 >= 100 && options.outHeight / sampleSize / 2 >= 100) {
                            sampleSize *= 2
                        }
                        options.inSampleSize = sampleSize
                        options.inJustDecodeBounds = false

                        bmpBG = BitmapFactory.decodeFile(cachePath, options)
                        L.l("__________AAA_bmpBG:$bmpBG")
                        // Only a successful decode replaces the shown image and sets selectedFile.
                        // A failure leaves the previous photo as the one to send.
                        if (bmpBG != null) {
                            imgProfile?.setVisibility(View.VISIBLE)
                            imgProfile?.setImageBitmap(bmpBG)
                            selectedFile = File(cachePath)
                        }
                        L.l("__________AAA_selectedFile:" + selectedFile)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    MyUtils.Log("Exception__  : $ex")
                }

            }

        }
    }

    /**
     * Creates a uniquely named empty JPEG in the app's external Pictures directory. createTempFile
     * adds random characters after the timestamp prefix, so two photos taken in the same second
     * still get different names.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // This directory is private to the app. If it is null, createTempFile falls back to the
        // default temp directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.absolutePath
        // The caller wraps this file in a FileProvider URI for the camera to write into.
        return image
    }

    /**
     * Replaces whatever is in the frameDashbord container with the given fragment, tagged with its
     * class's simple name, and adds the change to the back stack so Back undoes it.
     */
    fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameDashbord, fragment, fragment.javaClass.simpleName)
            .addToBackStack("tag")
            .commit()
    }

    /**
     * Handles only request code 1, made from the photo tap. Codes 111 and 112 from the picker
     * dialog reach no branch.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // grantResults[0] refers to READ_EXTERNAL_STORAGE, the first permission in that
            // request. If it is denied, or the request is cancelled, "Permission Denied" is shown.
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The picker reopens only when storage and camera are both granted. Otherwise
                    // nothing happens and no toast is shown.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        selectImage()
                    }
                } else {
                    Toast.makeText(
                        this,
                        "Permission Denied",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The toolbar's up arrow, set up in onCreate, behaves like the Back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

}
