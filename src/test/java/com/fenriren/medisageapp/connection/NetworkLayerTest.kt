/*
 * Tests the network layer against TestServer, which connect() resets to its seed before each test.
 * One test uses HomeRepository, which wraps replies in Resource: a good reply becomes Success, and
 * a 422 refusal becomes Failure carrying that code with isNetworkError false. The other calls
 * LoginApi through RetrofitObject.client and Utils.handleApiCall, then reads the OTP the server
 * stored to show that only that exact code signs in.
 */
package com.fenriren.medisageapp.connection

import com.example.medisageappmvvm.data.network.Resource
import com.example.medisageappmvvm.data.repository.HomeRepository
import com.example.medisageappmvvm.di.AppModule
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.ui.login_regi.Utils
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private lateinit var state: com.fenriren.medisageapp.stubserver.State

    @Before
    fun connect() {
        state = TestServer.connect().state()
    }

    /**
     * Builds a JSON request body from pairs, so json("member_id" to 1) sends {"member_id":1}.
     */
    private fun json(vararg pairs: Pair<String, Any>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaTypeOrNull())

    @Test
    fun homeRepositoryReadsTheSliderAndGetsARefusalAsFailure() = runBlocking {
        val repository = HomeRepository(AppModule.provideHomeApi())

        val slider = repository.sliderData()
        assertTrue(slider is Resource.Success)
        assertEquals("Heart failure: what is new", (slider as Resource.Success).value.sliderPlainData[0].title)

        val refused = repository.registerLiveEvent(json("member_id" to 1, "event_id" to 999))
        assertTrue(refused is Resource.Failure)
        assertEquals(422, (refused as Resource.Failure).errorCode)
        assertEquals(false, refused.isNetworkError)
    }

    @Test
    fun onlyTheOtpTheServerIssuedSignsIn() = runBlocking {
        val api = RetrofitObject.client.create(LoginApi::class.java)
        val check = Utils.handleApiCall(api.checkPhoneNumber(json("mobile_number" to "9876543210", "country_code" to "91")), "check")
        assertEquals("login_otp", (check as Resource.Success).value.checkPhoneNumberData!!.otpType)
        // The server keeps each issued OTP in its "otps" table under country code, dash, number,
        // so here "91-9876543210".
        val issued = state.find("otps", "credential", "91-9876543210").get("otp").asString

        // Prefixing "x" gives a code unlike the issued one. A wrong OTP still arrives as Success,
        // with status 0 and a message, not as Failure.
        val wrong = Utils.handleApiCall(api.otpVerify(json("credential" to "9876543210", "country_code" to "91", "otp" to "x$issued")), "otp")
        assertEquals(0, (wrong as Resource.Success).value.status)
        assertEquals("Invalid OTP", wrong.value.message)

        val right = Utils.handleApiCall(api.otpVerify(json("credential" to "9876543210", "country_code" to "91", "otp" to issued)), "otp")
        assertEquals(1, (right as Resource.Success).value.status)
        assertEquals(1, right.value.otpCheckData.otpCheckDataModel!!.memberId)
    }
}
