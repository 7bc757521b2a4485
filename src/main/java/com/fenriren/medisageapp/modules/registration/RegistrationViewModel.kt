/*
 * Runs the registration, login and password-recovery requests for the registration screens and
 * exposes each result through observable LiveData fields. Every public method posts a loading
 * ApiResult(null, true) to its field and then launches a coroutine in viewModelScope. That
 * coroutine calls the matching RegistrationRepository method on the IO dispatcher and posts its
 * return value to the same field. Request methods first build a JSON body from their arguments.
 * Several fields are fed by more than one method, so observers must know which call they started.
 */
package com.fenriren.medisageapp.modules.registration

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.SingleLiveEvent
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.model.VerifyMobileModel
import com.fenriren.medisageapp.model.city.CityListModel
import com.fenriren.medisageapp.model.responce.AffiliationListModel
import com.fenriren.medisageapp.model.responce.CountryCodeListModel
import com.fenriren.medisageapp.model.responce.QualificationListModel
import com.fenriren.medisageapp.model.responce.StateListModel
import com.fenriren.medisageapp.model.responce.YearsListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class RegistrationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each field holds either the loading marker or the repository result for one request. Screens
     * observe these fields; nothing here reads them back.
     */
    val obsCityData = MediatorLiveData<ApiResult<CityListModel?>>()
    val obsYearData = MediatorLiveData<ApiResult<YearsListModel?>>()
    val obsQualificationData = MediatorLiveData<ApiResult<QualificationListModel?>>()

    val obsCountryData = MediatorLiveData<ApiResult<CountryCodeListModel?>>()
    val obsStateData = MediatorLiveData<ApiResult<StateListModel?>>()

    val obsAffiliation = MediatorLiveData<ApiResult<AffiliationListModel?>>()
    /**
     * Uses the same model type as obsAffiliation but is fed only by specialitiesData, so the two
     * lists never mix.
     */
    val obsSpecialities = MediatorLiveData<ApiResult<AffiliationListModel?>>()
    val obsNumberVerify = MediatorLiveData<ApiResult<VerifyMobileModel?>>()
    /**
     * Fed by otpVerify and sendForgotPassword.
     */
    val obsOtpVerify = MediatorLiveData<ApiResult<RegisterMemberModel?>>()
    /**
     * Fed by both passwordVerify and registerMember, so an observer cannot tell a login result
     * from a registration result by the field alone.
     */
    val obsRegisterMember = MediatorLiveData<ApiResult<RegisterMemberModel?>>()

    /**
     * Set to true at the start of every request except registerMember. Nothing in this class sets
     * it back to false. Because .value is written rather than posted, those methods must be called
     * on the main thread, or LiveData throws.
     */
    var progressDialog: SingleLiveEvent<Boolean>? = SingleLiveEvent()

    private val repository: RegistrationRepository

    init {
        // Created directly, so every instance of this ViewModel talks to its own repository.
        repository = RegistrationRepository()
    }

    fun qualificationData() {
        progressDialog?.value = true
        // postValue only queues the value for the main thread. If the repository result is posted
        // before that queue runs, LiveData keeps only the latest value, and observers may never
        // see the loading marker.
        obsQualificationData.postValue(ApiResult(null, true))
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher, off the main thread. Its result is
            // then handed back with postValue. If the ViewModel is cleared first, viewModelScope
            // cancels the coroutine.
            withContext(Dispatchers.IO) {
                obsQualificationData.postValue(repository.qualificationsData())
            }
        }
    }
    fun citiesData() {
        progressDialog?.value = true
        obsCityData.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsCityData.postValue(repository.citiesData())
            }
        }
    }

    fun countryData() {
        progressDialog?.value = true
        obsCountryData.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsCountryData.postValue(repository.countryData())
            }
        }
    }

    fun stateData() {
        progressDialog?.value = true
        obsStateData.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsStateData.postValue(repository.stateData())
            }
        }
    }

    fun yearData() {
        progressDialog?.value = true
        obsYearData.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsYearData.postValue(repository.yearData())
            }
        }
    }

    fun affiliationData() {
        progressDialog?.value = true
        obsAffiliation.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsAffiliation.postValue(repository.affiliationData())
            }
        }
    }
    fun specialitiesData() {
        progressDialog?.value = true
        obsSpecialities.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsSpecialities.postValue(repository.specialitiesData())
            }
        }
    }

    /**
     * Sends the number, country code and country as one JSON object. The result arrives on
     * obsNumberVerify.
     */
    fun numberVerify(mobileNumber: String, countryCode: String, country: String) {
        progressDialog?.value = true
        val jsonPost = JSONObject()
        jsonPost.put("mobile_number", mobileNumber)
        jsonPost.put("country_code", countryCode)
        jsonPost.put("country", country)
        val jStringPost = jsonPost.toString()
        // A null media type from toMediaTypeOrNull would only drop the Content-Type. The literal
        // here is a valid type, so the body is always labelled JSON.
        val requestBody: RequestBody = jStringPost.toRequestBody("application/json".toMediaTypeOrNull())
        obsNumberVerify.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsNumberVerify.postValue(repository.numberVerify(requestBody))
            }
        }
    }

    /**
     * Builds the login body with device_type fixed to android. The result goes to
     * obsRegisterMember, the field that registerMember also feeds.
     */
    fun passwordVerify(
        mobileNumber: String,
        password: String,
        device_token: String
    ) {
        progressDialog?.value = true
        val jsonPost = JSONObject()
        jsonPost.put("mobile_number", mobileNumber)
        jsonPost.put("password", password)
        jsonPost.put("device_id", "")
        jsonPost.put("device_token", device_token)
        jsonPost.put("device_type", "android")
        val jStringPost = jsonPost.toString()
        val requestBody: RequestBody =
            jStringPost.toRequestBody("application/json".toMediaTypeOrNull())
        obsRegisterMember.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsRegisterMember.postValue(repository.passwordVerify(requestBody))
            }
        }

    }

    /**
     * The mobile number is sent as a generic credential, with credential_type fixed to
     * mobile_number. otp_type is passed through unchanged.
     */
    fun otpVerify(
        mobileNumber: String,
        otpCode: String,
        otp_type: String,
        fcmTocken: String,
        countryCode: String
    ) {
        progressDialog?.value = true
        val jsonPost = JSONObject()
        jsonPost.put("credential", mobileNumber)
        jsonPost.put("credential_type", "mobile_number")
        jsonPost.put("otp", otpCode)
        jsonPost.put("otp_type", otp_type)
        jsonPost.put("device_token", fcmTocken)
        jsonPost.put("device_type", "android")
        jsonPost.put("country_code", countryCode)
        val jStringPost = jsonPost.toString()
        val requestBody: RequestBody =
            jStringPost.toRequestBody("application/json".toMediaTypeOrNull())
        obsOtpVerify.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsOtpVerify.postValue(repository.otpVerify(requestBody))
            }

        }
    }

    /**
     * Unlike the other requests, this one does not touch progressDialog. So it can run off the
     * main thread, and the caller must show any progress indicator itself.
     */
    fun registerMember(
        fNmame: String,
        lName: String,
        email: String,
        passwoed: String,
        city: String,
        qualification: String,
        state: String,
        regYear: String,
        practiceType: String,
        clinicalChallenges: String,
        affilation: String,
        mobileNo: String,
        contyCode: String,
        country: String,
        deviceId: String,
        specialityId: Int,
        regNo: String,
        deviceToken: String,
        deviceType: String
    ) {
        val jsonPost = JSONObject()
        jsonPost.put("fname", fNmame)
        jsonPost.put("lname", lName)
        jsonPost.put("email", email)
        jsonPost.put("password", passwoed)
        jsonPost.put("city", city)
        jsonPost.put("qualification", qualification)
        jsonPost.put("state", state)
        jsonPost.put("registered_year", regYear)
        jsonPost.put("practice_type", practiceType)
        jsonPost.put("clinical_challenges", clinicalChallenges)
        jsonPost.put("affiliation", affilation)
        jsonPost.put("mobile_number", mobileNo)
        jsonPost.put("country_code", contyCode)
        jsonPost.put("country", country)
        jsonPost.put("device_id", deviceId)
        // specialityId is an Int, so it is written as a JSON number. Every other field here is
        // written as a string.
        jsonPost.put("speciality_id", specialityId)
        jsonPost.put("rno", regNo)
        jsonPost.put("device_token", deviceToken)
        jsonPost.put("device_type", deviceType)

        // Log a copy without the password
        val logPost = JSONObject(jsonPost.toString())
        // The round trip through toString builds a separate JSONObject, so this removal leaves the
        // password in jsonPost and in the request body.
        logPost.remove("password")
        L.l("jsonPost_register_member:" + logPost)
        val jStringPost = jsonPost.toString()
        val requestBody: RequestBody =
            jStringPost.toRequestBody("application/json".toMediaTypeOrNull())
        obsRegisterMember.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsRegisterMember.postValue(repository.registerMember(requestBody))
            }
        }
    }

    /**
     * Sends only the mobile number. The result shares obsOtpVerify with otpVerify, so a screen
     * observing that field gets both kinds of result.
     */
    fun sendForgotPassword(mobNumber: String) {
        progressDialog?.value = true
        val jsonPost = JSONObject()
        jsonPost.put("mobile_number", mobNumber)
        val requestBody: RequestBody =
            jsonPost.toString().toRequestBody("application/json".toMediaTypeOrNull())
        obsOtpVerify.postValue(ApiResult(null, true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsOtpVerify.postValue(repository.sendForgotPassword(requestBody))
            }
        }
    }
}
