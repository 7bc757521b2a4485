/*
 * Declares Retrofit suspend calls that post to the number, OTP, Google login, register and
 * detail-update endpoints, and fetch the pincode, state, city, speciality and college lists. Every
 * call returns Response<T>, so a non-2xx status comes back as an unsuccessful Response for the
 * caller to check rather than as a thrown HttpException; connection failures still throw. The POST
 * calls take a RequestBody the caller has already built, which fixes both the content and its
 * media type.
 */
package com.fenriren.medisageapp.connection

import com.fenriren.medisageapp.old.model.login_registration.checkPhoneNumber.CheckPhoneNumberResponse
import com.fenriren.medisageapp.old.model.login_registration.otpCheck.OtpCheckResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The onboarding calls of the current sign-in screens (behind datasource.Repository), on the same
 * API as NetworkingService; bodies are JSON.
 */
interface LoginApi {
    @POST("user/number_verify")
    suspend fun checkPhoneNumber(@Body body: RequestBody): Response<CheckPhoneNumberResponse>

    @POST("user/otp_verify")
    suspend fun otpVerify(@Body body: RequestBody): Response<OtpCheckResponse>

    @POST("user/google_login")
    suspend fun googleLogin(@Body body: RequestBody): Response<com.fenriren.medisageapp.old.model.login_registration.checkForEmailLogin.CheckForEmailLoginResponse>

    @POST("user/update/basic_detail")
    suspend fun storeBasicDetails(@Body body: RequestBody): Response<com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails.StoreBasicDetailsResponce>

    @POST("user/register")
    suspend fun registerMember(@Body body: RequestBody): Response<com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel>

    /**
     * Returns the same response type as colleges(), so the saved details and the college list are
     * parsed into one model.
     */
    @POST("user/update/additional_detail")
    suspend fun saveCollegeDetails(@Body body: RequestBody): Response<com.fenriren.medisageapp.old.model.responce.CollegeModelResponce>

    /**
     * Retrofit URL-encodes the path value, so a pincode containing a slash stays one path segment
     * rather than changing the endpoint.
     */
    @retrofit2.http.GET("pincode/{pincode}")
    suspend fun fetchPincode(@retrofit2.http.Path("pincode") pincode: String): Response<com.fenriren.medisageapp.ui.data.models.login.StateCityByPincodeResponse>

    @retrofit2.http.GET("state")
    suspend fun stateList(): Response<com.fenriren.medisageapp.old.model.responce.StateListModel>

    @retrofit2.http.GET("cities")
    suspend fun cityList(): Response<com.fenriren.medisageapp.model.city.CityListModel>

    @retrofit2.http.GET("specialities")
    suspend fun specialities(): Response<com.fenriren.medisageapp.old.model.temp.SpecialityResponse>

    @retrofit2.http.GET("colleges")
    suspend fun colleges(): Response<com.fenriren.medisageapp.old.model.responce.CollegeModelResponce>
}
