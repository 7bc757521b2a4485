/*
 * Holds login and registration state for the screens. Each public method launches a coroutine in
 * viewModelScope and calls the matching Repository method. It passes the outcome through
 * Utils.handleApiCall with a tag naming the call and writes the result into one MutableLiveData
 * per request. Those coroutines are cancelled when the ViewModel is cleared. Only getOtpVerify,
 * googleLoginRoutine and storeBasicDetails publish Resource.Loading first; the others set their
 * field once, when the call completes. The Repository comes through the constructor and defaults
 * to a new instance.
 */
package com.fenriren.medisageapp.ui.login_regi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.model.city.CityListModel
import com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin.CheckForEmailLoginResponse
import com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber.CheckPhoneNumberResponse
import com.fenriren.medisageapp.old.model.login_registration.otpCheck.OtpCheckResponse
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails.StoreBasicDetailsResponce
import com.fenriren.medisageapp.old.model.responce.CollegeModelResponce
import com.fenriren.medisageapp.old.model.responce.StateListModel
import com.fenriren.medisageapp.old.model.temp.SpecialityResponse
import com.fenriren.medisageapp.ui.data.models.login.StateCityByPincodeResponse
import kotlinx.coroutines.launch

class LoginRegisterViewModel(private val repository: Repository = Repository()) :
    ViewModel() {

    /**
     * Each field keeps only the latest Resource; if one method is called twice before the first
     * call finishes, both write here, and observers end with whichever finishes last.
     */
    val phoneCheckResult = MutableLiveData<Resource<CheckPhoneNumberResponse>>()
    val emailCheckResult = MutableLiveData<Resource<CheckForEmailLoginResponse>>()
    val otpResult = MutableLiveData<Resource<OtpCheckResponse>>()
    val basicDetailsResult = MutableLiveData<Resource<StoreBasicDetailsResponce>>()
    val registerResult = MutableLiveData<Resource<RegisterMemberModel>>()
    val stateListResult = MutableLiveData<Resource<StateListModel>>()
    val cityListResult = MutableLiveData<Resource<CityListModel>>()
    val specialityResult = MutableLiveData<Resource<SpecialityResponse>>()
    val collegeResult = MutableLiveData<Resource<CollegeModelResponce>>()
    val pincodeResult = MutableLiveData<Resource<StateCityByPincodeResponse>>()

    fun checkPhoneNumber(mobileNumber: String, countryCode: String?, email: String?) {
        viewModelScope.launch {
            // No Loading is published here, so an observer of phoneCheckResult sees nothing until
            // the call returns.
            repository.checkPhoneNumber(mobileNumber, countryCode, email).let {
                phoneCheckResult.value = Utils.handleApiCall(it, "checkPhoneNumber")
            }
        }
    }

    fun getOtpVerify(countryCode: String, mobileNumber: String, email: String, otp: String, otpType: String, deviceToken: String) {
        viewModelScope.launch {
            // Setting Loading first lets the screen show progress before the request.
            // viewModelScope runs on the main thread, which is why value rather than postValue can
            // be assigned here.
            otpResult.value = Resource.Loading
            otpResult.value = Utils.handleApiCall(
                repository.getOtpVerify(countryCode, mobileNumber, email, otp, otpType, deviceToken), "getOtpVerify"
            )
        }
    }

    fun googleLoginRoutine(email: String, googleId: String, deviceType: String, deviceToken: String) {
        // The Google sign-in outcome is published on emailCheckResult; no other method shown here
        // writes that field.
        viewModelScope.launch {
            emailCheckResult.value = Resource.Loading
            emailCheckResult.value = Utils.handleApiCall(
                repository.googleLoginRoutine(email, googleId, deviceType, deviceToken), "googleLoginRoutine"
            )
        }
    }

    fun storeBasicDetails(
        userType: String,
        mobileNumber: String,
        email: String,
        countryCode: String,
        country: String,
        googleId: String,
        deviceToken: String?
    ) {
        // Only deviceToken may be null; all seven values reach the repository in the same order as
        // declared here.
        viewModelScope.launch {
            basicDetailsResult.value = Resource.Loading
            basicDetailsResult.value = Utils.handleApiCall(
                repository.storeBasicDetails(userType, mobileNumber, email, countryCode, country, googleId, deviceToken),
                "storeBasicDetails"
            )
        }
    }

    fun fetchPincode(pincode: String) {
        viewModelScope.launch {
            // No Loading is published first; the response type is the state and city lookup result
            // for the given pincode.
            pincodeResult.value = Utils.handleApiCall(repository.fetchPincode(pincode), "fetchPincode")
        }
    }

    fun getStateList() {
        viewModelScope.launch {
            stateListResult.value = Utils.handleApiCall(repository.getStateList(), "getStateList")
        }
    }

    fun getCityList() {
        viewModelScope.launch {
            // Takes no state argument, so nothing from this layer narrows the city list.
            cityListResult.value = Utils.handleApiCall(repository.getCityList(), "getCityList")
        }
    }

    fun getSpecialities() {
        viewModelScope.launch {
            specialityResult.value = Utils.handleApiCall(repository.getSpecialities(), "getSpecialities")
        }
    }

    fun getColleges() {
        viewModelScope.launch {
            // collegeResult is also written by saveCollegeDetails, so its observer receives both
            // the college list and the save outcome, told apart only by which call was made last.
            collegeResult.value = Utils.handleApiCall(repository.getColleges(), "getColleges")
        }
    }


    fun registerMember(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        gender: String?,
        dob: String?,
        city: String?,
        state: String?,
        address: String?,
        country: String?,
        pincode: String?,
        referralCode: String?
    ) {

        // All twelve values are nullable and forwarded to the repository; no Loading is published
        // before the call.
        viewModelScope.launch {
            repository.registerMember(
                firstName,
                lastName,
                email,
                password,
                gender,
                dob,
                city,
                state,
                country,
                address,
                pincode,
                referralCode
            ).let {
                registerResult.value = Utils.handleApiCall(it, "registerMember")
            }
        }
    }


    fun saveCollegeDetails(
        degreeId: Int?,
        courseId: String?,
        courseName: String?,
        specialityName: String?,
        collegeName: String,
        yearOfPassing: String,
        specialityId: String?,
        endYear: String?,
        collegeCity: String?,
        startYear: String?,
        comp_Or_Passout: String?,
        isPersuading: Boolean?,
        collegeState: String?,
        degreeName: String?,
        memberId: String?
    ) {
        // The fifteen values are passed in the repository's own parameter order, which differs
        // from this method's, so callers must follow this signature. Only collegeName and
        // yearOfPassing are non-null.
        viewModelScope.launch {
            repository.saveCollegeDetails(
                degreeId,
                courseId,
                courseName,
                specialityId,
                specialityName,
                memberId,
                collegeName,
                yearOfPassing,
                endYear,
                collegeCity,
                isPersuading,
                collegeState,
                startYear,
                degreeName,
                comp_Or_Passout
            ).let {
                collegeResult.value = Utils.handleApiCall(it, "saveCollegeDetails")
            }
        }

    }
}
