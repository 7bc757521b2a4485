/*
 * Turns each onboarding step into one LoginApi call. The steps that send details build a JSON body
 * with json(); the lookups pass a pincode or nothing. Every method returns the raw Retrofit
 * Response, which callers turn into a Resource with Utils.handleApiCall. registerMember sends
 * memberId unless it is null or empty, so memberId "" with storedMemberId "42" sends "42". The api
 * defaults to the shared Retrofit client, and another LoginApi can be passed in.
 */
package com.fenriren.medisageapp.ui.login_regi

import com.fenriren.medisageapp.connection.LoginApi
import com.fenriren.medisageapp.connection.RetrofitObject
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

/**
 * The onboarding requests of LoginRegisterViewModel over LoginApi; bodies are JSON objects. A
 * network failure throws, as Retrofit's suspend calls do.
 */
class Repository(private val api: LoginApi = RetrofitObject.client.create(LoginApi::class.java)) {

    /**
     * A null value is sent as "" instead of JSON null, so every key always appears: json("email"
     * to null) gives {"email":""}. Ints and Booleans stay JSON numbers and booleans.
     */
    private fun json(vararg pairs: Pair<String, Any?>): RequestBody {
        val jsonPost = JSONObject()
        for ((key, value) in pairs) jsonPost.put(key, value ?: "")
        // The media type marks the body as JSON, so it goes out with that content type.
        return jsonPost.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    /** Sends the OTP to the number (and, outside India, to the e-mail). */
    suspend fun checkPhoneNumber(mobileNumber: String, countryCode: String?, email: String?): Response<CheckPhoneNumberResponse> =
        api.checkPhoneNumber(json("mobile_number" to mobileNumber, "country_code" to countryCode, "email" to email))

    /**
     * credential_type is fixed to mobile_number, so the credential is always the number even
     * though the e-mail is sent too. device_type comes from DeviceConfig, not from the caller.
     */
    suspend fun getOtpVerify(
        countryCode: String,
        mobileNumber: String,
        email: String,
        otp: String,
        otpType: String,
        deviceToken: String
    ): Response<OtpCheckResponse> = api.otpVerify(
        json(
            "credential" to mobileNumber,
            "credential_type" to "mobile_number",
            "email" to email,
            "otp" to otp,
            "otp_type" to otpType,
            "device_token" to deviceToken,
            "device_type" to DeviceConfig.deviceType,
            "country_code" to countryCode
        )
    )

    /**
     * Here, as in registerMember, the caller supplies device_type instead of DeviceConfig.
     */
    suspend fun googleLoginRoutine(email: String, googleId: String, deviceType: String, deviceToken: String): Response<CheckForEmailLoginResponse> =
        api.googleLogin(json("email" to email, "google_id" to googleId, "device_type" to deviceType, "device_token" to deviceToken))

    /** The member type step; the answer carries the new member's id and access token. */
    suspend fun storeBasicDetails(
        userType: String,
        mobileNumber: String,
        email: String,
        countryCode: String,
        country: String,
        googleId: String,
        deviceToken: String?
    ): Response<StoreBasicDetailsResponce> = api.storeBasicDetails(
        json(
            "user_type" to userType,
            "mobile_number" to mobileNumber,
            "email" to email,
            "country_code" to countryCode,
            "country" to country,
            "google_id" to googleId,
            "device_token" to deviceToken,
            "device_type" to DeviceConfig.deviceType
        )
    )

    /**
     * The registration form's submit. The member id is the one the member type step gave the
     * form, else the one stored for the signed-in member.
     */
    suspend fun registerMember(
        firstName: String?,
        lastName: String?,
        email: String?,
        locality: String?,
        city: String?,
        googleId: String?,
        countryCode: String?,
        mobileNumber: String?,
        deviceType: String?,
        storedMemberId: String?,
        memberId: String?,
        referralCode: String?
    ): Response<RegisterMemberModel> = api.registerMember(
        json(
            "fname" to firstName,
            "lname" to lastName,
            "email" to email,
            "locality" to locality,
            "city" to city,
            "google_id" to googleId,
            "country_code" to countryCode,
            "mobile_number" to mobileNumber,
            "device_type" to deviceType,
            "member_id" to if (memberId.isNullOrEmpty()) storedMemberId else memberId,
            "referral_code" to referralCode
        )
    )

    /** The college and address details of the registration form. */
    suspend fun saveCollegeDetails(
        memberTypeId: Int?,
        countryCode: String?,
        mobileNumber: String?,
        email: String?,
        userType: String?,
        referralCode: String?,
        collegeName: String,
        yearOfPassing: String,
        googleId: String?,
        address: String?,
        showOptionalFields: Boolean?,
        pincode: String?,
        locality: String?,
        city: String?,
        state: String?
    ): Response<CollegeModelResponce> = api.saveCollegeDetails(
        json(
            "member_type_id" to memberTypeId,
            "country_code" to countryCode,
            "mobile_number" to mobileNumber,
            "email" to email,
            "user_type" to userType,
            "referral_code" to referralCode,
            "college_name" to collegeName,
            "year_of_passing" to yearOfPassing,
            "google_id" to googleId,
            "address" to address,
            "show_optional_fields" to showOptionalFields,
            "pincode" to pincode,
            "locality" to locality,
            "city" to city,
            "state" to state
        )
    )

    /**
     * The lookups below send no JSON body; the pincode goes into the request in whatever way
     * LoginApi declares it.
     */
    suspend fun fetchPincode(pincode: String): Response<StateCityByPincodeResponse> = api.fetchPincode(pincode)

    /**
     * The list loads take no arguments, so every call returns the server's current full list.
     */
    suspend fun getStateList(): Response<StateListModel> = api.stateList()

    suspend fun getCityList(): Response<CityListModel> = api.cityList()

    suspend fun getSpecialities(): Response<SpecialityResponse> = api.specialities()

    /**
     * Shares its response type with saveCollegeDetails.
     */
    suspend fun getColleges(): Response<CollegeModelResponce> = api.colleges()
}
