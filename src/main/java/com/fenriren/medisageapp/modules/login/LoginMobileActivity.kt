/*
 * Collects a mobile number and country for login, checks the number with the server through
 * RegistrationViewModel, and opens either the OTP screen or the registration screen. onCreate
 * clears the stored number and country, requests the country list and attaches two LiveData
 * observers. The country-list observer fills lstCountryCode and picks a default country when none
 * is chosen. Pressing next either validates at once or first reloads the country list, with the
 * flag making the observer validate afterwards. The verify observer then routes by stored country
 * code and registration flag, while both observers drive the shared progress dialog through
 * response.loading.
 */
package com.fenriren.medisageapp.modules.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.iid.FirebaseInstanceId
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.auto_detect.AutoDetectOTP
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.CountryCodeModel
import com.fenriren.medisageapp.old.model.localNumber
import com.fenriren.medisageapp.model.VerifyMobileModel
import com.fenriren.medisageapp.model.profile.ProfileModel
import com.fenriren.medisageapp.model.responce.CountryCodeListModel
import com.fenriren.medisageapp.modules.registration.RegistrationPersonalActivity
import com.fenriren.medisageapp.modules.registration.RegistrationViewModel

class LoginMobileActivity : AppCompatActivity() {

    private var edtMobileNo: EditText? = null
    private var btnMobileNext: AppCompatButton? = null
    lateinit var prefManager: PrefManager

    private var lstCountryCode: MutableList<CountryCodeModel> = ArrayList()
    private lateinit var viewModel: RegistrationViewModel
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Holds the server's isRegistered value as text; for country codes other than "91" it is
     * compared with "1" to choose between the OTP and registration screens.
     */
    private var isRegistered: String? = null
    /**
     * Set to "1" when the verify response carries a profile and to "0" otherwise, then passed on
     * as the "fill_user" extra.
     */
    private var isFillProfile: String? = ""
    private var profileModel: ProfileModel? = null
    private var firstName: String? = ""
    /**
     * Only the next button sets this to true, and nothing resets it, so after the first such press
     * every later successful country-list response also runs validateForm.
     */
    private var isManuallyCallingContryList: Boolean? = false

    private var autoDetectOTP: AutoDetectOTP? = null
    private var countryBottomSheet: CountrySelectionBS? = null
    /**
     * Set either by the bottom-sheet callback or by getLocalCountry; validateForm sends its name
     * with a non-null assertion.
     */
    var selectedCountry: CountryCodeModel? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the phone-number hint started from the touch listener via requestPhoneNoHint,
        // using the same request code.
        if(requestCode == AutoDetectOTP.RC_HINT && resultCode == RESULT_OK){
            autoDetectOTP!!.getPhoneNo(data!!)
            val no = autoDetectOTP!!.getPhoneNo(data!!) as String
            // Drops the "+" and the country code matching a loaded country.
            val no1 = lstCountryCode.localNumber(no)
            edtMobileNo?.setText(no1)
            // Moves the caret to the end of the filled-in number.
            edtMobileNo!!.setSelection(edtMobileNo!!.text.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_mobile)

        autoDetectOTP = AutoDetectOTP(this@LoginMobileActivity)

        edtMobileNo = findViewById<View>(R.id.edtMobileNo) as EditText
        btnMobileNext = findViewById<View>(R.id.btnMobileNext) as AppCompatButton

        edtMobileNo!!.setSelection(edtMobileNo!!.text.length)
        // Every touch forces the soft keyboard visible, and a finger lift also opens the
        // phone-number hint; returning false lets the EditText still take focus and place the
        // caret.
        edtMobileNo?.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                autoDetectOTP!!.requestPhoneNoHint()
                edtMobileNo!!.requestFocus()
            }

            false
        }

        prefManager = PrefManager(this@LoginMobileActivity)
        // Clears values from any earlier session; countryCode is filled again only by a country
        // pick or getLocalCountry, and validateForm reads it with a non-null assertion.
        prefManager.mobileNumber = ""
        prefManager.countryCode = ""
        prefManager.country = ""

        // The token arrives asynchronously and is stored for later use; the listener is tied to
        // this activity's lifecycle.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this@LoginMobileActivity) { instanceIdResult ->
            val newToken = instanceIdResult.token
            prefManager.fcmToken = newToken
            Log.e("newToken", newToken)
        }

        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)

        L.l("network_status:" + NetworkUtil.getConnectivityStatus(this@LoginMobileActivity))

        // When offline at launch the list is not fetched, so lstCountryCode stays empty until a
        // next press triggers the fetch.
        if (!NetworkUtil.getConnectivityStatus(this@LoginMobileActivity)) {
            MyUtils.showAlertDialog(this@LoginMobileActivity, getString(R.string.network))
        } else {
            viewModel.countryData()
        }

        btnMobileNext?.setOnClickListener {
            if (!NetworkUtil.getConnectivityStatus(this@LoginMobileActivity)) {
                MyUtils.showAlertDialog(this@LoginMobileActivity, getString(R.string.network))
            } else {
                // Without a chosen country, a number longer than seven characters triggers a list
                // fetch. For example, with 8 digits the list loads, getLocalCountry picks a
                // default, and the observer calls validateForm, which sends numberVerify.
                if (selectedCountry != null){
                    validateForm()
                }else{
                    if (edtMobileNo?.text?.length!! <= 7) {
                        edtMobileNo?.error = getString(R.string.number_validation)
                    }else{
                        isManuallyCallingContryList = true
                        viewModel.countryData()
                    }
                }
            }
        }

        // Shows a default code before the list loads; prefManager.countryCode is still empty at
        // this point.
        findViewById<TextInputEditText>(R.id.edtCountryCode).setText("+" + getString(R.string.default_contry_code))
        findViewById<TextInputEditText>(R.id.edtCountryCode)
            .setOnClickListener {
                // The callback mirrors the picked country into the field and into PrefManager,
                // which validateForm and the verify observer read later.
                countryBottomSheet = CountrySelectionBS {
                    selectedCountry = it
                    findViewById<TextInputEditText>(R.id.edtCountryCode).setText("+${selectedCountry?.phoneCode}")
                    prefManager.country = "${selectedCountry?.name}"
                    prefManager.countryCode = "${selectedCountry?.phoneCode}"
                }
                val bundle = Bundle()
                // The bottom sheet receives the currently loaded list, so it is empty if the
                // country response has not arrived yet.
                bundle.putParcelableArrayList(KEY_COUNTRY_LIST, lstCountryCode as ArrayList<CountryCodeModel>)
                countryBottomSheet!!.arguments = bundle
                countryBottomSheet!!.show(supportFragmentManager, CountrySelectionBS.TAG)
            }

        // Both observers write response.loading into progressDialog, and this observer shows or
        // hides the dialog to match.
        viewModel.progressDialog?.observe(this,
            androidx.lifecycle.Observer<Boolean> { loading ->
                if (loading) {
                    customProgressDialog?.show()
                } else customProgressDialog?.dismiss()
            })

        observerVerifyNumber()
        observerCountyCode()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun observerCountyCode() {
        viewModel.obsCountryData.observe(this@LoginMobileActivity, Observer<ApiResult<CountryCodeListModel?>> { response ->
            Constant.hideSoftKeyboard(this@LoginMobileActivity)
            // The loading flag is echoed into the shared progressDialog LiveData.
            viewModel.progressDialog?.value = response.loading
            L.l("____________response.error_1 ${response.error}")
            L.l("____________response.error_2 ${response.data?.message}")
            if (response.error != null) {
                // An error object whose code is 200 produces no toast and no further handling.
                if (response.error!!.code != 200)
                    Toast.makeText(this@LoginMobileActivity, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
            } else {
                if (response.data != null) {
                    Log.e("obsCountryData", "obsCountryData :" + response.data!!.countryCodeList)
                    // Only status 1 is treated as success; any other status shows the server's
                    // message instead.
                    if (response.data!!.status == 1) {
                        lstCountryCode = response.data!!.countryCodeList.toMutableList()
                        // The default is chosen only when the user has not already picked a
                        // country, so a manual choice survives a reload of the list.
                        if(selectedCountry == null)
                            getLocalCountry()
                        if(isManuallyCallingContryList == true)
                            validateForm()
                        L.l("isManuallyCallingContryList:${isManuallyCallingContryList}")
                    } else {
                        Toast.makeText(this@LoginMobileActivity, " ${response.data!!.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun observerVerifyNumber() {
        viewModel.obsNumberVerify.observe(this@LoginMobileActivity, Observer<ApiResult<VerifyMobileModel?>> { response ->
            Constant.hideSoftKeyboard(this@LoginMobileActivity)
            // The loading flag is forwarded the same way as in the country observer.
            viewModel.progressDialog?.value = response.loading
            if (response.error != null) {
                if (response.error!!.code != 200)
                    Toast.makeText(this@LoginMobileActivity, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
            } else {
                if (response.data != null) {
                    Log.e("obsNumberVerify", "obsNumberVerify :" + response.data!!.data?.isRegistered)
                    if (response.data!!.status == 1) {

                        // A status of 1 is assumed to include the data object, which is
                        // dereferenced with non-null assertions.
                        isRegistered = response.data!!.data!!.isRegistered.toString()
                        if (response.data!!.data!!.profileModel != null) {
                            isFillProfile = "1"
                            profileModel = response.data!!.data!!.profileModel
                        } else {
                            isFillProfile = "0"
                        }

                        // Code "91" always goes to OtpActivity as "national", with the name (empty
                        // if null), the registration and profile flags, and the profile model.
                        if (prefManager.countryCode.equals("91")) {
                            firstName = response.data!!.data!!.firstName
                            val intent = Intent(this@LoginMobileActivity, OtpActivity::class.java)
                            intent.putExtra("user_mobile", edtMobileNo?.text.toString())
                            if (firstName == null) {
                                intent.putExtra("user_name", "")
                            } else {
                                intent.putExtra("user_name", firstName)
                            }
                            intent.putExtra("user_type", "national")
                            intent.putExtra("is_register", isRegistered!!)
                            intent.putExtra("fill_user", isFillProfile)
                            var bundle = Bundle()
                            bundle.putSerializable("profileModel", profileModel)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        } else {
                            // For other codes, registered users go to OtpActivity as
                            // "international" without a profile. Everyone else has the number
                            // saved in PrefManager and goes to registration.
                            if (isRegistered.equals("1")) {
                                val intent = Intent(this@LoginMobileActivity, OtpActivity::class.java)
                                intent.putExtra("user_mobile", edtMobileNo?.text.toString())
                                intent.putExtra("user_name", "")
                                intent.putExtra("is_register", isRegistered)
                                intent.putExtra("user_type", "international")
                                startActivity(intent)
                            } else {
                                prefManager.mobileNumber = edtMobileNo?.text.toString()
                                val intent = Intent(this@LoginMobileActivity, RegistrationPersonalActivity::class.java)
                                intent.putExtra("user_mobile", edtMobileNo?.text.toString())
                                intent.putExtra("fill_user", isFillProfile!!)
                                var bundle = Bundle()
                                bundle.putSerializable("profileModel", profileModel)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        }

                    } else {
                        Toast.makeText(this@LoginMobileActivity, " ${response.data!!.message}", Toast.LENGTH_LONG).show()
                    }
                }

            }
        })
    }

    /**
     * Both checks run, so the network alert and the field error can appear together. The length
     * rule needs more than seven characters, so 7 fails and 8 passes. Only when neither check
     * fails are the number, stored code and selected country name sent.
     */
    private fun validateForm() {
        var cancel = false
        if (!NetworkUtil.getConnectivityStatus(this@LoginMobileActivity)) {
            cancel = true
            MyUtils.showAlertDialog(this@LoginMobileActivity, getString(R.string.network))
        }

        if (edtMobileNo?.text?.length!! <= 7) {
            cancel = true
            edtMobileNo?.error = getString(R.string.number_validation)
        }

        if (cancel) {

        } else {
            viewModel.numberVerify(
                edtMobileNo?.text.toString(),
                prefManager.countryCode!!,
                selectedCountry?.name!!
            )
        }
    }


    /**
     * Selects the default country by comparing each entry's sortName with "IN", ignoring case,
     * then stores it in PrefManager and shows its code in the field.
     */
    fun getLocalCountry() {
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCodeValue = "IN"
        Log.d("TAG", "Local default country code = $countryCodeValue")

        // The last matching entry wins
        for (model in lstCountryCode) {
            if (model.sortName.equals(countryCodeValue, ignoreCase = true)) {
                selectedCountry = model
            }
        }

        // With no match, selectedCountry stays null and the string templates store the text
        // "null".
        prefManager.country = "${selectedCountry?.name}"
        prefManager.countryCode = "${selectedCountry?.phoneCode}"

        L.l("_______________countryCode:${prefManager.countryCode}")

        // The prefix comes from the addsym resource rather than a literal "+", unlike the other
        // places that set this field.
        findViewById<TextInputEditText>(R.id.edtCountryCode).setText(getString(R.string.addsym) + selectedCountry?.phoneCode)

    }
}
