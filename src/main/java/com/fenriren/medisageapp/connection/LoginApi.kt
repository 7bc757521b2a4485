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
}
