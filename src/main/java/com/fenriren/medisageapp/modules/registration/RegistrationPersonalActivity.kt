/*
 * Collects a user's personal and professional details for registration and sends them through
 * RegistrationViewModel.registerMember. When the "fill_user" extra is "1" the form is prefilled
 * from a ProfileModel. Each picker field fetches its list through a view-model call the first time
 * it is tapped; the matching LiveData observer caches the list and opens a dialog or bottom sheet,
 * and later taps reuse the cache. Every observer writes its loading flag into the shared
 * progressDialog LiveData, which shows or hides one CustomProgressDialog. The profile picture goes
 * from a permission check, to camera or gallery, to a square crop, to a compressed and downsampled
 * bitmap. The country code "91" decides which city field is shown, validated and sent, and where a
 * successful registration leads.
 */
package com.fenriren.medisageapp.modules.registration

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.AssociationDialogAdapterNew
import com.fenriren.medisageapp.adapter.CityAdapter
import com.fenriren.medisageapp.adapter.QualificationAdapter
import com.fenriren.medisageapp.adapter.SpinnerAssociationAdapter
import com.fenriren.medisageapp.adapter.StateAdapter1
import com.fenriren.medisageapp.adapter.YearsAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.ImageConstant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.StorageConstant
import com.fenriren.medisageapp.common.VolleyImageUtils
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.old.model.AffiliationModel
import com.fenriren.medisageapp.model.QualificationModel
import com.fenriren.medisageapp.model.StateModel
import com.fenriren.medisageapp.model.city.CityModel
import com.fenriren.medisageapp.model.profile.ProfileModel
import com.fenriren.medisageapp.model.year.YearModel
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.login.CitySelectionBS
import com.fenriren.medisageapp.modules.login.KEY_CITY_LIST
import com.fenriren.medisageapp.modules.login.OtpActivity
import com.fenriren.medisageapp.modules.profile.KEY_SPECIALIZATION_LIST
import com.fenriren.medisageapp.modules.profile.SpecializationSelectionBS
import com.fenriren.medisageapp.modules.profile.YearSelectionBS
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.google.android.material.textfield.TextInputEditText

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class RegistrationPersonalActivity : AppCompatActivity() {

    /**
     * Holds the source of every list and registration LiveData. It is created in onCreate before
     * any observer is attached, so the observers and click handlers below can rely on it being
     * set.
     */
    private lateinit var viewModel: RegistrationViewModel
    /**
     * Shown and dismissed only by the progressDialog observer in onCreate, never directly by the
     * fetch calls.
     */
    var customProgressDialog: CustomProgressDialog? = null

    /**
     * These are picker caches. While one is empty, tapping its field asks the view model to fetch;
     * the observer then replaces the list and opens the picker. Later taps open the picker
     * straight from the cached list without a new request. lstCity is the exception, because
     * edtCity fetches on every tap.
     */
    var lstYears: MutableList<YearModel> = mutableListOf()
    var lstQualification: MutableList<QualificationModel> = mutableListOf()
    var lstState: MutableList<StateModel> = mutableListOf()
    var lstAffiliation: MutableList<AffiliationModel> = mutableListOf()
    /**
     * Rebuilt on every call to bsSpecialization, so each sheet carries the current lstSpecialities
     * and a fresh callback.
     */
    private var specializationBottomSheet: SpecializationSelectionBS? = null
    var lstSpecialities: MutableList<AffiliationModel> = mutableListOf<AffiliationModel>()
    /**
     * Written by the profile prefill, the bsSpecialization callback and dialogSpecialization. Both
     * submit paths read it with !!, so a null here throws at submit time rather than showing a
     * field error.
     */
    var specialityId: Int?= null
    var selectedSpecialization: AffiliationModel? = null


    /**
     * Replaced each time obsCityData delivers a successful response.
     */
    private var cityBottomSheet: CitySelectionBS? = null
    var lstCity: MutableList<CityModel> = mutableListOf()
    /**
     * Set only by the city sheet callback. The value submitted is the text of the city field, not
     * this model.
     */
    var selectedCity: CityModel? = null

    /**
     * REQUEST_CAMERA and SELECT_FILE are matched in onActivityResult. The permission codes are
     * passed to requestPermissions, but onRequestPermissionsResult acts only on request code 1,
     * which is the one the lytEditProfile handler uses.
     */
    private val REQUEST_CAMERA = 1
    private val SELECT_FILE = 2
    private val REQUEST_PERMISSION_WRITE_STORAGE = 111
    private val REQUEST_PERMISSION_CAMERA = 112
    private val REQUEST_PERMISSION_BOTH = 113
    /**
     * Both boxes must be checked for validateFormPersonal to submit.
     */
    var chbOne : AppCompatCheckBox? = null
    var chbTwo : AppCompatCheckBox? = null
    /**
     * Only one of these two layouts is visible, chosen by the country code in onCreate.
     */
    var inputCity : TextInputLayout? = null
    var inputOutsideCity : TextInputLayout? = null

     private lateinit var prefManager: PrefManager
    /**
     * Points at the compressed cache copy of the cropped picture. It is set only after that copy
     * decodes to a non-null bitmap.
     */
    var selectedFile: File? = null
    /**
     * A FileProvider URI handed to the camera as EXTRA_OUTPUT. The camera writes the photo there,
     * so onActivityResult crops from this URI rather than from the returned intent.
     */
    private var picUri: Uri? = null
    /**
     * Holds the downsampled bitmap decoded after cropping; it stays null when decoding fails.
     */
    var bmpBG: Bitmap? = null
    /**
     * Set by createImageFile to the absolute path of the temp file it creates.
     */
    var currentPhotoPath: String? = null
    var profileModel: ProfileModel?= null
    /**
     * Taken from the required "user_mobile" extra and forwarded to OtpActivity after a non-"91"
     * registration.
     */
    var mobileNo :String= ""
    /**
     * The value "1" triggers the profile prefill in onCreate. Any other value, or null, leaves the
     * form empty.
     */
    var isFillProfile :String?= ""
    /**
     * Each of these getters runs findViewById on every access and caches nothing. Their non-null
     * types mean they can be read only after setContentView has run in onCreate.
     */
    private val txtTitalMsg: AppCompatTextView get() = findViewById(R.id.txtTitalMsg)
    private val edtFirstName: TextInputEditText get() = findViewById(R.id.edtFirstName)
    private val edtLastName: TextInputEditText get() = findViewById(R.id.edtLastName)
    private val edtEmailId: TextInputEditText get() = findViewById(R.id.edtEmailId)
    private val edtSetPassword: TextInputEditText get() = findViewById(R.id.edtSetPassword)
    private val edtCity: TextInputEditText get() = findViewById(R.id.edtCity)
    private val edtOutsideCity: TextInputEditText get() = findViewById(R.id.edtOutsideCity)
    private val spQualification: TextInputEditText get() = findViewById(R.id.spQualification)
    private val spState: TextInputEditText get() = findViewById(R.id.spState)
    private val spYear: TextInputEditText get() = findViewById(R.id.spYear)
    private val spAffiliation: TextInputEditText get() = findViewById(R.id.spAffiliation)
    private val spSpecialization: TextInputEditText get() = findViewById(R.id.spSpecialization)
    private val edtRegNo: TextInputEditText get() = findViewById(R.id.edtRegNo)
    private val btnProfileNext: AppCompatButton get() = findViewById(R.id.btnProfileNext)
    private val btnQualificationNext: AppCompatButton get() = findViewById(R.id.btnQualificationNext)
    private val btnLetsBegin: AppCompatButton get() = findViewById(R.id.btnLetsBegin)
    private val lytEditProfile: View get() = findViewById(R.id.lytEditProfile)
    private val imgProfilePic: ImageView get() = findViewById(R.id.imgProfilePic)
    /**
     * Order matters here. The layout is set first, then preferences, the intent extras and the
     * optional prefill. After that come the progress observer, the cached views, the city-field
     * visibility and the token fetch. Last, every click handler and LiveData observer is attached,
     * so no result arrives before its handler exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        prefManager = PrefManager(this)

        // A missing "user_mobile" extra makes !! throw, so every caller must supply it.
        mobileNo = intent.getStringExtra("user_mobile")!!
        isFillProfile = intent.getStringExtra("fill_user")
        // Kotlin's equals on a nullable String returns false for null, so a missing "fill_user"
        // extra simply skips the prefill.
        if(isFillProfile.equals("1")){
           val extras =  intent.getExtras()
            // With "fill_user" set to "1", a missing "profileModel" extra makes !! throw.
            profileModel = (extras?.getSerializable("profileModel") as ProfileModel?)!!

            txtTitalMsg?.setText(getString(R.string.Please_update_your_details))
            // Each field is filled only when the profile value is non-null, so absent values leave
            // the inputs empty instead of showing "null".
            if(profileModel!!.fname != null){
                edtFirstName?.setText(profileModel!!.fname)
            }
            if(profileModel!!.lname != null){
                edtLastName?.setText(profileModel!!.lname)

            }
            if(profileModel!!.email != null){
                edtEmailId?.setText(profileModel!!.email)

            }
            if(profileModel!!.city != null){
                // Into the city field that is shown and read for this country code.
                (if (prefManager.countryCode.equals("91")) edtCity else edtOutsideCity).setText(profileModel!!.city)
            }
            if(profileModel!!.specialization != null){
                // The id is copied along with the title, so a prefilled profile can submit without
                // reopening the specialization picker.
                spSpecialization?.setText("" + profileModel!!.specialization)
                specialityId = profileModel!!.speciality_id
            }

        }

        customProgressDialog = CustomProgressDialog(this)
        // The view model is scoped to this activity, and observers are attached again on every
        // onCreate against the same instance.
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)
        // true shows the dialog and false dismisses it. Every data observer below pushes its
        // result.loading into this LiveData.
        viewModel.progressDialog?.observe(this, Observer { b ->
            if (b) {
                customProgressDialog?.show();
            } else {
                customProgressDialog?.dismiss();
            }
        })


        // These four views are looked up once and kept in fields, unlike the getter-based views
        // above.
        chbOne =findViewById(R.id.chbOne) as AppCompatCheckBox
        chbTwo = findViewById(R.id.chbTwo) as AppCompatCheckBox
        inputOutsideCity = findViewById(R.id.inputOutsideCity) as TextInputLayout
        inputCity = findViewById(R.id.inputCity) as TextInputLayout

        L.l("___________countryCode:"+prefManager.countryCode)

        // The same "91" test is repeated in validateFormPersonal, validateFormQualification and
        // observeRegisterData, so the visible city field is always the one that is read.
        if (prefManager.countryCode.equals("91")){
            inputCity?.visibility = View.VISIBLE
            inputOutsideCity?.visibility = View.GONE
        }else{
            inputCity?.visibility = View.GONE
            inputOutsideCity?.visibility = View.VISIBLE
        }

        // The token arrives asynchronously and is stored in preferences. registerMember later
        // reads prefManager.fcmToken, which holds this value only after the listener has run.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this) { instanceIdResult ->
                val newToken = instanceIdResult.token

                prefManager.setFcmToken(newToken)
            }

        // The two buttons run different validations, but both end in the same registerMember call.
        btnProfileNext.setOnClickListener {
            validateFormPersonal()
        }
        btnQualificationNext.setOnClickListener {
            validateFormQualification()
        }

        // Opens HomeActivity and clears the task, so Back cannot return to registration.
        btnLetsBegin.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        lytEditProfile.setOnClickListener {
            // A value of 0 is PERMISSION_GRANTED. Permissions are requested with code 1 only when
            // storage write and camera are both not granted. If either one is granted, the flow
            // continues to selectImage, which checks again for the option the user picks.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0)
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 1
                )
            else {
                // The picker opens only when online; otherwise a network alert is shown.
                if (NetworkUtil.getConnectivityStatus(this))
                    selectImage()
                else
                    MyUtils.showAlertDialog(this, resources.getString(R.string.network))
            }
        }

        // Unlike the other pickers, this field fetches on every tap and shows a bottom sheet
        // rather than a dialog.
        edtCity?.setOnClickListener {
            viewModel.citiesData()
        }
        // lstQualification is empty until the first successful response, so the first tap fetches
        // and the observer opens the dialog.
        spQualification.setOnClickListener {
            if(lstQualification.isNullOrEmpty()){
                viewModel.qualificationData()
            }else{
                dialogQualification()
            }
        }

        spState.setOnClickListener {
                if(lstState.isNullOrEmpty()) {
                    viewModel.stateData()
                }else{
                    dialogState()
                }
        }

        spAffiliation.setOnClickListener {
                if(lstAffiliation.isNullOrEmpty()) {
                    viewModel.affiliationData()
                }else{
                    dialogAffiliation()
                }
        }

        spSpecialization.setOnClickListener {
            if(lstSpecialities.isNullOrEmpty()) {
                viewModel.specialitiesData()
            }else{
                bsSpecialization()
            }
        }
        spYear.setOnClickListener {
                if(lstYears.isNullOrEmpty()) {
                    viewModel.yearData()
                }else{
                    dialogYears()
                }
        }

        // All observers share this shape. result.error?.apply returns the error object when it is
        // non-null, so the elvis branch runs only when there is no error. For example, an error
        // with code 404 shows a toast, while an error with code 200 shows nothing. With no error,
        // a data status of 1 is handled as success and any other status toasts the server message.
        viewModel.obsCityData.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
                if (result.error?.code != 200)
                Toast.makeText(this@RegistrationPersonalActivity, " " + result.error?.message, Toast.LENGTH_LONG)
                    .show()
            } ?: result.data?.apply {
                if (result.data?.status == 1) {
                    // putParcelableArrayList needs an ArrayList, so the cast below throws if the
                    // response list is of another type.
                    lstCity=result.data.data
                    // The callback records the chosen city and shows its name. The sheet reads its
                    // list from the KEY_CITY_LIST argument set just below.
                    cityBottomSheet = CitySelectionBS { updatedValue: CityModel ->
                        selectedCity = updatedValue
                        edtCity?.setText(selectedCity?.city)
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        KEY_CITY_LIST, lstCity as ArrayList<CityModel>)
                    cityBottomSheet!!.arguments = bundle
                    cityBottomSheet!!.show(supportFragmentManager, CitySelectionBS.TAG)
                } else
                    Toast.makeText(this@RegistrationPersonalActivity, " " + result.data?.message, Toast.LENGTH_LONG)
                        .show()

            }
        }

         viewModel.obsYearData.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
              if (result.error?.code != 200) Toast.makeText(this@RegistrationPersonalActivity, " " + result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {
                if (result.data?.status == 1) {
                    // toMutableList copies into an ArrayList, which lets dialogYears cast lstYears
                    // to ArrayList.
                    lstYears = result.data.yearsList.toMutableList()
                    dialogYears()
                } else
                    Toast.makeText(this@RegistrationPersonalActivity, " " + result.data?.message, Toast.LENGTH_LONG)
                        .show()

            }
        }

        // Same error and status handling as obsCityData. On success the dialog opens at once, so
        // the first tap both fetches and shows the list.
        viewModel.obsQualificationData.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
                if (result.error?.code != 200) Toast.makeText(this@RegistrationPersonalActivity, " " + result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {
                Log.e("obsQualificationData","obsQualificationData :"+result.data.qualificationList)
                if (result.data?.status == 1) {
                    // Copied into an ArrayList for the cast in dialogQualification.
                    lstQualification = result.data.qualificationList.toMutableList()
                    dialogQualification()
                } else
                    Toast.makeText(this@RegistrationPersonalActivity, " " + result.data?.message, Toast.LENGTH_LONG).show()
            }
        }

        viewModel.obsStateData.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
                if (result.error?.code != 200) Toast.makeText(this@RegistrationPersonalActivity, " " + result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {
                Log.e("obsStateData","obsStateData :"+result.data.stateList)
                if (result.data?.status == 1) {
                    // Copied into an ArrayList for the cast in dialogState.
                    lstState = result.data.stateList.toMutableList()
                    dialogState()
                } else
                    Toast.makeText(this@RegistrationPersonalActivity, " " + result.data?.message, Toast.LENGTH_LONG).show()

            }
        }

        viewModel.obsSpecialities.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
                if (result.error?.code != 200) Toast.makeText(this@RegistrationPersonalActivity, " " + result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {
                if (result.data?.status == 1) {
                    // This cast keeps the response's own list rather than copying it, and
                    // bsSpecialization then casts that same object to ArrayList.
                    lstSpecialities = result.data.affiliationList as MutableList<AffiliationModel>
                   bsSpecialization()
                } else
                    Toast.makeText(this@RegistrationPersonalActivity, " " + result.data?.message, Toast.LENGTH_LONG).show()

            }
        }

        viewModel.obsAffiliation.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
                if (result.error?.code != 200) Toast.makeText(this@RegistrationPersonalActivity, " " + result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {
                Log.e("obsStateData","obsAffiliation :"+result.data.affiliationList)
                if (result.data?.status == 1) {
                    // The list is copied, but its AffiliationModel items are shared with the
                    // response, and dialogAffiliation flips their selected flags in place.
                    lstAffiliation = result.data.affiliationList.toMutableList()
                    dialogAffiliation()
                } else
                    Toast.makeText(this@RegistrationPersonalActivity, " " + result.data?.message, Toast.LENGTH_LONG).show()

            }
        }

        // An error with a code other than 200 toasts its message. Any data toasts its message
        // whatever its status, and nothing is stored.
        viewModel.obsNumberVerify.observe(this){ result->

            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
                if (result.error?.code!=200) Toast.makeText(this@RegistrationPersonalActivity, "OTP : "+" "+result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {

                Toast.makeText(this@RegistrationPersonalActivity, "OTP : "+" "+result.data?.message, Toast.LENGTH_LONG).show()
            }
        }
        // Attaches the registration observer last, after all the list observers.
        observeRegisterData()

    }

    /**
     * Shows a three-option dialog, matching the tapped item by its text. Each option checks its
     * own permissions before acting, because the lytEditProfile handler can reach here with only
     * one of them granted.
     */
    private fun selectImage() {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items) { dialogInterface, item ->
            try {
                if (items[item] == "Take Photo") {
                    // The camera option needs both CAMERA and WRITE_EXTERNAL_STORAGE. A grant
                    // through this request does not reopen the picker, because
                    // onRequestPermissionsResult reacts only to code 1, so the user taps again.
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_PERMISSION_CAMERA
                        )
                    }
                    else {
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // If no app can handle the capture intent, nothing happens and the dialog
                        // simply closes.
                        if (takePictureIntent.resolveActivity(packageManager) != null) {
                            var photoFile: File? = null
                            // On an IOException photoFile stays null, so the camera is not
                            // started.
                            try {
                                photoFile = createImageFile()
                            } catch (ex: IOException) {
                                MyUtils.Log("IOException : $ex")
                            }
                            MyUtils.Log("photoFile : $photoFile")
                            if (photoFile != null) {
                                // The authority in Constant.strProvider must match a FileProvider
                                // declared in the manifest, otherwise getUriForFile throws.
                                picUri = FileProvider.getUriForFile(this, Constant.strProvider, photoFile)
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri)
                                startActivityForResult(takePictureIntent, REQUEST_CAMERA)
                            }
                        }
                    }
                } else if (items[item] == "Choose from Library") {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_PERMISSION_WRITE_STORAGE
                        )
                    }
                    else {
                        // The chosen image's URI comes back as data.data in onActivityResult under
                        // SELECT_FILE.
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        intent.type = "image/*"
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE)
                    }
                } else if (items[item] == "Cancel") {
                    dialogInterface.dismiss()
                }
            } catch (e: ActivityNotFoundException) {
                // Raised when no activity can take the intent; the dialog is closed and nothing
                // else happens.
                dialogInterface.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Makes the empty file the camera writes into. createTempFile appends random digits between
     * the prefix and ".jpg", giving names of the form JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg. Because
     * the prefix has second resolution, those digits keep names distinct within the same second.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // getExternalFilesDir is app-specific storage. If it returns null, createTempFile falls
        // back to the default temp directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Runs in two rounds. A camera or gallery result starts CropImage, and the crop result, which
     * comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE, is then compressed, decoded and shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, which leaves the current picture and
        // selectedFile unchanged.
        if (resultCode == RESULT_OK) {
            MyUtils.Log("Bundle : $picUri")

            L.l("__________AA_requestCode:"+requestCode)

            // A fixed 4:4 ratio forces a square crop.
            if (requestCode == REQUEST_CAMERA && picUri != null) {
                    CropImage.activity(picUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true)
                            .setAspectRatio(4, 4)
                            .start(this)

                    L.l("__________AA_bmpBG:"+1)
            } else if (requestCode == SELECT_FILE && data != null) {
                // Gallery results carry the picked URI in the intent, so a null data skips this
                // branch.
                CropImage.activity(data.data)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .setAspectRatio(4, 4)
                        .start(this)
                L.l("__________AA_bmpBG:"+2)

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Reads the cropped image's URI from the result intent.
                val activityResult = CropImage.getActivityResult(data)
                try {
                    val getPath: String? = StorageConstant.getPath(this, activityResult.uri)
                    // A null or empty path skips the whole update, and the earlier picture stays.
                    if (getPath != null && getPath.isNotEmpty()) {
                        val file1 = File(getPath)
                        val cachePath = ImageConstant.getCachePath(this, file1)
                        try {
                            // A compression failure is only printed. Decoding still reads
                            // cachePath, and a null bitmap below leaves the view unchanged.
                            VolleyImageUtils.compress(getPath, cachePath, 100, 100, 70)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                        val options = BitmapFactory.Options()
                        // Read the size first, so the sample size below halves a large picture.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(cachePath, options)
                        var scale = 1
                        // The loop doubles scale while half of both dimensions stays at or above
                        // 100. For a 400x400 image: 400/1/2 = 200 gives scale 2, then 400/2/2 =
                        // 100 gives 4, then 400/4/2 = 50 stops, so inSampleSize 4 decodes about
                        // 100x100.
                        while (options.outWidth / scale / 2 >= 100 && options.outHeight / scale / 2 >= 100) scale *= 2
                        options.inSampleSize = scale
                        options.inJustDecodeBounds = false
                        // The second pass decodes real pixels at the sample size found above.
                        bmpBG = BitmapFactory.decodeFile(cachePath, options)

                        L.l("__________AA_bmpBG:"+bmpBG)
                        if (bmpBG != null){

                            imgProfilePic.setImageBitmap(bmpBG)
                            // selectedFile is set only together with the shown bitmap, so the two
                            // always come from the same crop.
                            selectedFile = File(cachePath)
                        }
                    }
                } catch (e3: Exception) {
                    e3.printStackTrace()
                    MyUtils.Log("Exception  : $e3")
                }
            }
        }
    }

    /**
     * Returns only a File object and creates no file. The name is IMG_<yyyyMMdd_HHmmss>.jpg in a
     * folder named after the app, and the method returns null when that folder cannot be made.
     */
    private fun getOutputMediaFile(): File? {
        val mediaStorageDir = File(Environment.DIRECTORY_PICTURES, getString(R.string.app_name))

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile: File
        mediaFile =  File(mediaStorageDir.path + File.separator +  "IMG_" + timeStamp + ".jpg")


        return mediaFile
    }

    /**
     * Single-select list dialog over lstCity. The qualification, year and state dialogs share its
     * shape: inflate dialog_state, bind an adapter over the cached list, write the tapped item's
     * name into the field and dismiss, and let the close icon dismiss.
     */
    private fun dialogCity() {
        val dialog = Dialog(this, R.style.CustomAlertDialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_state, null)
        dialog.setContentView(view)
        val recyclerView = view.findViewById<View>(R.id.recycler) as RecyclerView
        Log.e("lstQualification", "lstQualification: " + lstQualification)
        // The adapter gets this same list object, so a position from the click indexes lstCity
        // directly.
        val cityAdapter = CityAdapter(this, lstCity as ArrayList<CityModel>)
        // One onItemClick override satisfies both listener interfaces because their signatures
        // match.
        cityAdapter.setOnItemClickListener(object : CityAdapter.OnItemClickListener,
            QualificationAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                edtCity?.setText(lstCity[position].city)

                dialog.dismiss()
            }

        })
        recyclerView.adapter = cityAdapter

        val tvTitle = view.findViewById<View>(R.id.tv_title) as AppCompatTextView
        tvTitle.text = resources.getString(R.string.selectCity)
        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        dialog.show()
        img_close.setOnClickListener { v -> dialog.dismiss() }
    }

    private fun dialogQualification() {
        val dialog = Dialog(this, R.style.CustomAlertDialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_state, null)
        dialog.setContentView(view)
        val recyclerView = view.findViewById<View>(R.id.recycler) as RecyclerView
        Log.e("lstQualification", "lstQualification: " + lstQualification)
        // The cast works because lstQualification is filled through toMutableList, which produces
        // an ArrayList.
        val qualificationAdapter = QualificationAdapter(this, lstQualification as ArrayList<QualificationModel>)
        qualificationAdapter.setOnItemClickListener(object : YearsAdapter.OnItemClickListener,
            QualificationAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

               // Only the display name is kept, and it is what the submit methods send.
               spQualification.setText(lstQualification.get(position).name)
                dialog.dismiss()
            }

        })
        recyclerView.adapter = qualificationAdapter

        val tvTitle = view.findViewById<View>(R.id.tv_title) as AppCompatTextView
        tvTitle.text = resources.getString(R.string.selectQualification)
        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        dialog.show()
        img_close.setOnClickListener { v -> dialog.dismiss() }
    }

    private fun dialogYears() {
        val dialog = Dialog(this, R.style.CustomAlertDialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_state, null)
        dialog.setContentView(view)
        val recyclerView = view.findViewById<View>(R.id.recycler) as RecyclerView
        Log.e("lstQualification", "lstQualification: " + lstYears)
        // Needs lstYears to be an ArrayList, as produced in the obsYearData observer.
        val yearsAdapter = YearsAdapter(this, lstYears as ArrayList<YearModel>)
        yearsAdapter.setOnItemClickListener(object : YearsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                spYear.setText(lstYears.get(position).year)
                dialog.dismiss()
            }

        })
        recyclerView.adapter = yearsAdapter

        val tvTitle = view.findViewById<View>(R.id.tv_title) as AppCompatTextView
        tvTitle.text = resources.getString(R.string.selectYear)
        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        dialog.show()
        img_close.setOnClickListener { v -> dialog.dismiss() }
    }

    private fun dialogState() {
        val dialog = Dialog(this, R.style.CustomAlertDialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_state, null)
        dialog.setContentView(view)
        val recyclerView = view.findViewById<View>(R.id.recycler) as RecyclerView
        Log.e("lstState", "lstState: " + lstState)
        // Needs lstState to be an ArrayList, as produced in the obsStateData observer.
        val stateAdapter = StateAdapter1(this, lstState as ArrayList<StateModel>)
        stateAdapter.setOnItemClickListener(object : StateAdapter1.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                spState.setText(lstState.get(position).name)
                dialog.dismiss()
            }

        })
        recyclerView.adapter = stateAdapter

        val tvTitle = view.findViewById<View>(R.id.tv_title) as AppCompatTextView
        tvTitle.text = resources.getString(R.string.selectState)
        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        dialog.show()
        img_close.setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Multi-select dialog. Picked ids live as strings in the shared
     * SpinnerAssociationAdapter.arrAssociationId list, which both submit methods join. The field's
     * tag holds the title to show, and the text changes only when Done is tapped.
     */
    private fun dialogAffiliation() {
        val dialog = Dialog(this, R.style.CustomAlertDialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_communities, null)
        dialog.setContentView(view)
        val recyclerView =
            view.findViewById<View>(R.id.recycler) as RecyclerView
        val adapter = AssociationDialogAdapterNew(this, lstAffiliation as ArrayList<AffiliationModel>)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object :
            AssociationDialogAdapterNew.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val currentModel: AffiliationModel = lstAffiliation.get(position)
                // A tap toggles the id. For example, with ["3","7"] picked, tapping 7 leaves ["3"]
                // and sets the tag to item 3's title. If the list becomes empty the tag keeps its
                // old title, but Done then clears the text.
                if (SpinnerAssociationAdapter.arrAssociationId.contains(currentModel.id.toString())) {
                    SpinnerAssociationAdapter.arrAssociationId.remove(currentModel.id.toString())

                    if (SpinnerAssociationAdapter.arrAssociationId.size != 0) {
                        for (i in 0 until lstAffiliation.size) {
                            if (lstAffiliation.get(i).id == SpinnerAssociationAdapter.arrAssociationId[SpinnerAssociationAdapter.arrAssociationId.size - 1].toInt()) {
                                spAffiliation.setTag(lstAffiliation.get(i).title)
                            }
                        }
                    }
                } else {
                    SpinnerAssociationAdapter.arrAssociationId.add(currentModel.id.toString())
                    spAffiliation.setTag(currentModel.title)
                }
                // The selected flag drives how the adapter draws each row. The refresh is posted
                // so it runs after the click has finished.
                currentModel.selected = !currentModel.selected
                recyclerView.post(Runnable { adapter.notifyDataSetChanged() })
            }

        })
        val btnDone = view.findViewById<View>(R.id.btn_Done) as AppCompatButton
        val tvTitle = view.findViewById<View>(R.id.tv_title) as AppCompatTextView
        tvTitle.text = resources.getString(R.string.association)
        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        dialog.show()
        img_close.setOnClickListener { v -> dialog.dismiss() }
        btnDone.setOnClickListener {
            // Both non-empty cases show the tag, so with ids ["3","7"] the field shows only item
            // 7's title while both ids are submitted.
            if (SpinnerAssociationAdapter.arrAssociationId.size > 1) {
                spAffiliation.setText(spAffiliation.tag.toString())
            } else if (SpinnerAssociationAdapter.arrAssociationId.size == 1) {
                spAffiliation.setText(spAffiliation.tag.toString())
            } else {
                spAffiliation.setText("")
            }
            dialog.dismiss()
        }
    }

    /**
     * Builds a fresh bottom sheet whose callback stores the model, shows its title and copies its
     * id into specialityId. The list reaches the sheet through the KEY_SPECIALIZATION_LIST
     * argument, which requires lstSpecialities to be an ArrayList.
     */
    private fun bsSpecialization(){
        specializationBottomSheet = SpecializationSelectionBS {
                updatedValue: AffiliationModel ->  selectedSpecialization=updatedValue
            spSpecialization?.setText(selectedSpecialization?.title)
            specialityId=selectedSpecialization!!.id
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            KEY_SPECIALIZATION_LIST, lstSpecialities as ArrayList<AffiliationModel>)
        specializationBottomSheet!!.arguments = bundle
        specializationBottomSheet!!.show(
            supportFragmentManager, SpecializationSelectionBS.TAG
        )
    }

    /**
     * Single-select version of the specialization picker built on the affiliation dialog layout. A
     * tap writes both the title and specialityId, then closes.
     */
    private fun dialogSpecialization() {
        val dialog = Dialog(this, R.style.CustomAlertDialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_communities, null)
        dialog.setContentView(view)
        val recyclerView =
            view.findViewById<View>(R.id.recycler) as RecyclerView
        val adan = AssociationDialogAdapterNew(this, lstSpecialities as ArrayList<AffiliationModel>)
        recyclerView.adapter = adan
        adan.setOnItemClickListener(object :
            AssociationDialogAdapterNew.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                spSpecialization.setText(lstSpecialities.get(position).title)
                specialityId=lstSpecialities.get(position).id
                dialog.dismiss()
            }

        })
        val tvTitle = view.findViewById<View>(R.id.tv_title) as AppCompatTextView
        tvTitle.text = resources.getString(R.string.selectSpecialization)
        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        dialog.show()
        img_close.setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Checks every rule before returning, so one tap marks all invalid fields at once. For
     * example, an empty first name and an unchecked chbTwo produce two field errors and one toast,
     * and the form is not sent. Having no network also cancels the submit.
     */
    private fun validateFormPersonal() {
        var cancel = false

        if (!NetworkUtil.getConnectivityStatus(this)) {
            MyUtils.showAlertDialog(this, getString(R.string.network))
            cancel = true
        }
        if (edtFirstName.text.isNullOrEmpty()) {
            edtFirstName.error = getString(R.string.fname_validation)
            cancel = true
        }
        if (edtLastName.text.isNullOrEmpty()) {
            edtLastName.error = getString(R.string.lname_validation)
            cancel = true
        }
        // An empty email fails this pattern as well, so the email is required.
        if (!Patterns.EMAIL_ADDRESS.matcher(edtEmailId.text.toString()).matches()) {
            edtEmailId.error = getString(R.string.email_validation)
            cancel = true
        }
        // for country code verification
        var strCountryVerify:String?=null
        if (prefManager.countryCode.equals("91")){

            if (edtCity.text.isNullOrEmpty()) {
                edtCity.error = getString(R.string.city_validation)
                cancel = true
            }

            // Read even when empty, but used only after the cancel check has passed.
            strCountryVerify = edtCity.text.toString()
        }else{

            if (edtOutsideCity.text.isNullOrEmpty()) {
                edtOutsideCity.error = getString(R.string.city_validation)
                cancel = true
            }

            strCountryVerify = edtOutsideCity.text.toString()
        }

        if (spSpecialization.text.isNullOrEmpty()) {
            spSpecialization.error = getString(R.string.specialization_validation)
            cancel = true
        }

        if (!chbOne!!.isChecked) {
            chbOne!!.error = getString(R.string.checkbox_msg_one)
            Toast.makeText(this@RegistrationPersonalActivity,""+getString(R.string.checkbox_msg_one), Toast.LENGTH_LONG).show()
            cancel = true
        }
        if (!chbTwo!!.isChecked) {
            chbTwo!!.error = getString(R.string.checkbox_msg_two)
            Toast.makeText(this@RegistrationPersonalActivity,""+getString(R.string.checkbox_msg_two), Toast.LENGTH_LONG).show()
            cancel = true
        }

        // action
        if (cancel) {
            return
        }
        // Password, qualification, state, year and registration number are sent as typed, and no
        // check here requires them.
        val fName = edtFirstName?.text.toString()
        val lName = edtLastName?.text.toString()
        val email = edtEmailId?.text.toString()
        val pwd = edtSetPassword?.text.toString()
        val qual = spQualification?.text.toString()
        val state = spState?.text.toString()
        val year = spYear?.text.toString()
        // Only display names are sent for qualification, state and year; their ids go as empty
        // strings, and the affiliation as the picked ids joined by commas.
        val stateId = ""
        val qualId = ""
        val yearId = ""
        // The phone sent comes from preferences, not from the mobileNo extra.
        val phone = prefManager.mobileNumber.toString()
        val countryCodeVal = prefManager.countryCode.toString()
        val countryNameVal = prefManager.country.toString()
        // For example, ["3","7"] becomes "3,7", and no picks give an empty string.
        val affiliationVal = SpinnerAssociationAdapter.arrAssociationId.joinToString(",")
        // Submitting requires a specialization picked through bsSpecialization or
        // dialogSpecialization, or one prefilled from the profile.
        val specialityIdVal = specialityId!!
        val registeValue = edtRegNo?.text.toString()
        // The arguments are positional, so their order is exactly what registerMember receives.
        // The city sits fifth and the platform string "android" last.
        viewModel.registerMember(
            fName,lName,email,pwd,strCountryVerify,qual,state,year,stateId,qualId,
            affiliationVal,phone,countryCodeVal,countryNameVal,yearId,specialityIdVal,registeValue
            ,prefManager.fcmToken.toString(),"android")
    }

    /**
     * Only qualification and specialization are checked here. The personal fields are sent as
     * typed, and the city is read from edtCity for "91" and from edtOutsideCity otherwise.
     */
    private fun validateFormQualification() {
        var cancel = false

        if (!NetworkUtil.getConnectivityStatus(this)) {
            MyUtils.showAlertDialog(this, getString(R.string.network))
            cancel = true
        }
        if (spQualification.text.isNullOrEmpty()) {
            spQualification.error = getString(R.string.qulification_validation)
            cancel = true
        }
        if (spSpecialization.text.isNullOrEmpty()) {
            spSpecialization.error = getString(R.string.specialization_validation)
            cancel = true
        }
        // action
        if (cancel) {
            return
        }
        // The call below passes the same nineteen arguments in the same order as
        // validateFormPersonal.
        val fName = edtFirstName?.text.toString()
        val lName = edtLastName?.text.toString()
        val email = edtEmailId?.text.toString()
        val pwd = edtSetPassword?.text.toString()
        val city = if (prefManager.countryCode.equals("91")) edtCity?.text.toString() else edtOutsideCity?.text.toString()


        val qual = spQualification?.text.toString()
        val state = spState?.text.toString()
        val year = spYear?.text.toString()
        val stateId = ""
        val qualId = ""
        val yearId = ""
        val phone = prefManager.mobileNumber.toString()
        val countryCodeVal = prefManager.countryCode.toString()
        val countryNameVal = prefManager.country.toString()
        val affiliationVal = SpinnerAssociationAdapter.arrAssociationId.joinToString(",")
        // Throws if no specialization id was set, even though the text check above passed. That
        // can happen when the specialization text came from somewhere other than the pickers or
        // the prefill.
        val specialityIdVal = specialityId!!
        val registeValue = edtRegNo?.text.toString()


            viewModel.registerMember(fName,lName,email,pwd,city,qual,state,year,stateId,qualId,
                affiliationVal,phone,countryCodeVal,countryNameVal,yearId,specialityIdVal,registeValue
                ,prefManager.fcmToken.toString(),"android")

    }

    /**
     * The observer toasts errors other than code 200 and toasts the message of a non-1 status. On
     * status 1 it routes by country code.
     */
    private fun observeRegisterData(){
        viewModel.obsRegisterMember.observe(this) { result ->

            Constant.hideSoftKeyboard(this);
            viewModel.progressDialog?.value = result.loading

            result.error?.apply {
               if (result.error?.code != 200) Toast.makeText(this@RegistrationPersonalActivity," "+result.error?.message, Toast.LENGTH_LONG).show()
            } ?: result.data?.apply {
               if (result.data?.status == 1) {

                       // The "91" path stores the returned names, member id and mobile number,
                       // then opens Home and clears the task. "" + null yields the text "null", so
                       // a missing field is stored as that string.
                       if (prefManager.countryCode.equals("91")){
                           prefManager.setFirstName("" + result.data.registerModel?.firstName)
                           prefManager.setLastName("" + result.data.registerModel?.lastName)
                           prefManager.setMemberId("" + result.data.registerModel?.memberId)
                           prefManager.setMobileNumber("" + result.data.registerModel?.mobileNumber)
                           val intent = Intent(this@RegistrationPersonalActivity, HomeActivity::class.java)
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                           startActivity(intent)
                       }else{
                           // Other countries go on to OTP entry with the original mobileNo and
                           // user_type "international", and nothing is written to preferences.
                           // This activity is not finished, so it stays on the back stack.
                           val intent = Intent(this@RegistrationPersonalActivity, OtpActivity::class.java);
                           intent.putExtra("user_mobile",mobileNo);
                           intent.putExtra("user_name", "");
                           intent.putExtra("is_register", "");
                           intent.putExtra("user_type", "international");
                           startActivity(intent)
                       }

                } else
                    Toast.makeText(this@RegistrationPersonalActivity," "+result.data?.message, Toast.LENGTH_LONG).show()

            }
        }
    }

    /**
     * Handles only the code 1 request from the lytEditProfile handler. grantResults[0] is the
     * result for READ_EXTERNAL_STORAGE, the first permission requested. If it is denied, a toast
     * is shown. If it is granted, the picker opens only when storage write and camera are also
     * granted; otherwise the method returns silently.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    selectImage()
                    return
                }
                return
            }
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }
}
