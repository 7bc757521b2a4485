/*
 * Walks the sign-in and registration screens end to end under Robolectric against a stub server:
 * mobile OTP, Google account, member-type choice, pincode lookup, registration and the intro
 * pager. Each test builds one screen and acts on its views. next() then advances the main looper
 * until that screen starts another activity, and the following screen is built from that intent.
 * OTPs are read from the server state's otps table, so tests never hardcode a code. Results are
 * checked both in PrefManager and in the members table.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Server state from the connection made before each test; it is used to read issued OTPs,
     * stored members and intro rows.
     */
    private lateinit var state: State

    @Before
    fun connect() {
        state = TestServer.connect().state()
    }

    /** Waits, letting delayed steps run, for the screen to start the next one. */
    private fun next(activity: Activity, what: String): Intent {
        var intent: Intent? = null
        TestServer.waitFor(what) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /** The sign-in screen (started as the splash does) with the number entered: the OTP screen it opens. */
    private fun signIn(mobile: String): OtpActivity {
        val login = Robolectric.buildActivity(LoginMobileActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edtMobileNo).setText(mobile)
        login.findViewById<View>(R.id.btnNext).performClick()
        val intent = next(login, "the OTP screen")
        assertEquals(OtpActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(OtpActivity::class.java, intent).setup().get()
    }

    /**
     * Only enters the code and presses verify; callers observe the outcome afterwards by waiting
     * on the screen.
     */
    private fun enterOtp(otp: OtpActivity, code: String) {
        otp.binding.inpuOtp.setText(code)
        otp.binding.btnOtpVerify.performClick()
    }

    /**
     * OTPs are keyed by country code, a hyphen and the number. A number signed in without a
     * country choice is looked up under 91.
     */
    private fun issuedOtp(mobile: String) = state.find("otps", "credential", "91-$mobile").get("otp").asString

    @Test
    fun knownNumberIsRefusedAWrongOtpThenResendsAndTheSmsCodeGoesHome() {
        val otp = signIn("9876543210")
        // Picks a code that is sure to be wrong: 2222 when the issued OTP is 1111, otherwise 1111.
        enterOtp(otp, if (issuedOtp("9876543210") == "1111") "2222" else "1111")
        // The toast text begins with a space, and the match includes it.
        TestServer.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == " Invalid OTP" }
        assertNull(shadowOf(otp).nextStartedActivity)
        assertFalse(otp.isFinishing)

        // After 61 seconds the verify button is hidden until a new OTP is requested through
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.GONE, otp.binding.btnOtpVerify.visibility)
        otp.binding.btnResendotp.performClick()
        TestServer.waitFor("a new OTP") { otp.binding.btnOtpVerify.visibility == View.VISIBLE }
        // Delivers the new code as SmsRetriever would: a broadcast with SUCCESS status and the
        // message text. The screen must take the code from the text and verify it without a button
        // press.
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> ${issuedOtp("9876543210")} is your OTP")
        otp.sendBroadcast(sms, SmsRetriever.SEND_PERMISSION)
        assertEquals(HomeActivity::class.java.name, next(otp, "home").component!!.className)
        assertEquals("1", PrefManager(otp).memberId)
        assertEquals("token-1", PrefManager(otp).accessToken)
    }

    @Test
    fun googleSignInTakesAKnownMemberHomeAndANewAccountToTheMemberTypes() {
        // The registered email goes straight to HomeActivity. The unknown one goes to
        // ProfessionalInfoActivity to choose a member type.
        for ((email, screen) in listOf("asha.rao@example.org" to HomeActivity::class.java, "new.doctor@example.org" to ProfessionalInfoActivity::class.java)) {
            val login = Robolectric.buildActivity(LoginMobileActivity::class.java).setup().get()
            login.findViewById<View>(R.id.btnGoogleLogin).performClick()
            val chooser = shadowOf(login).nextStartedActivity
            // The account picker's result carries the chosen email in KEY_ACCOUNT_NAME.
            shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email))
            val intent = next(login, "the screen after Google sign-in")
            assertEquals(screen.name, intent.component!!.className)
        }
        // memberId is still 1 after the unknown account's pass, so the new-account path leaves the
        // stored member alone.
        assertEquals("1", PrefManager(RuntimeEnvironment.getApplication()).memberId)
    }

    @Test
    fun newNumberGoesThroughOtpMemberTypeAndPincodeToRegistration() {
        // An unregistered number passes OTP and, with no member found, is sent to the member-type
        // screen.
        val otp = signIn("9123456780")
        enterOtp(otp, issuedOtp("9123456780"))
        val typeIntent = next(otp, "the member type screen")
        assertEquals(ProfessionalInfoActivity::class.java.name, typeIntent.component!!.className)

        val type = Robolectric.buildActivity(ProfessionalInfoActivity::class.java, typeIntent).setup().get()
        // memberTypes is filled from the server response, so the doctor row's index is valid only
        // after this wait.
        TestServer.waitFor("member types") { type.homeViewModel.memberTypeResult.value is Resource.Success }
        val rows = type.binding.recyclerView
        rows.row(type.memberTypes.indexOfFirst { it.value == "doctor" }).performClick()
        type.binding.button.performClick()
        val formIntent = next(type, "the registration form")
        // The chosen type reaches the form as the user_type extra.
        assertEquals("doctor", formIntent.getStringExtra("user_type"))

        val form = Robolectric.buildActivity(RegistrationPersonalActivity::class.java, formIntent).setup().get()
        val field = { id: Int -> form.findViewById<EditText>(id) }
        field(R.id.edtPincode).setText("411005")
        // Entering a pincode triggers a server lookup that fills city and state; the wait covers
        // that round trip.
        TestServer.waitFor("the pincode's place") { field(R.id.edtCity).text.toString() == "Pune" }
        assertEquals("Maharashtra", field(R.id.edtState).text.toString())
        field(R.id.edtFirstName).setText("Ravi")
        field(R.id.edtLastName).setText("Kumar")
        field(R.id.edtEmail).setText("ravi.kumar@example.org")
        form.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(HomeActivity::class.java.name, next(form, "home").component!!.className)

        // The new member is checked in the server's members table, and its member_id must match
        // the one saved locally.
        val member = state.find("members", "mobile_number", "9123456780")
        assertEquals("Ravi", member.get("first_name").asString)
        assertEquals("doctor", member.get("member_type").asString)
        assertEquals("Maharashtra", member.get("state").asString)
        assertEquals(member.get("member_id").asString, PrefManager(form).memberId)
    }

    @Test
    fun anotherCountrySignsInByEmailAndRegistersWithTheCityItGives() {
        // A SIM country of ae makes the sign-in screen also ask for an email, and the OTP screen
        // receives country code 971.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("ae")
        val login = Robolectric.buildActivity(LoginMobileActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.layoutEmail).visibility)
        login.findViewById<EditText>(R.id.edtMobileNo).setText("501234567")
        login.findViewById<EditText>(R.id.edtEmail).setText("sara.ali@example.org")
        login.findViewById<View>(R.id.btnNext).performClick()
        val otpIntent = next(login, "the OTP screen")
        assertEquals("971", otpIntent.getStringExtra("country_code"))
        val otp = Robolectric.buildActivity(OtpActivity::class.java, otpIntent).setup().get()
        enterOtp(otp, state.find("otps", "credential", "971-501234567").get("otp").asString)

        val type = Robolectric.buildActivity(ProfessionalInfoActivity::class.java, next(otp, "the member type screen")).setup().get()
        TestServer.waitFor("member types") { type.homeViewModel.memberTypeResult.value is Resource.Success }
        type.binding.recyclerView.row(type.memberTypes.indexOfFirst { it.value == "doctor" }).performClick()
        type.binding.button.performClick()
        val form = Robolectric.buildActivity(RegistrationPersonalActivity::class.java, next(type, "the registration form")).setup().get()
        // Outside the default country the pincode field is hidden, and the city is typed by hand.
        assertEquals(View.GONE, form.findViewById<View>(R.id.layoutPincode).visibility)
        form.findViewById<EditText>(R.id.edtFirstName).setText("Sara")
        form.findViewById<EditText>(R.id.edtLastName).setText("Ali")
        form.findViewById<EditText>(R.id.edtCity).setText("Dubai")
        form.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(HomeActivity::class.java.name, next(form, "home").component!!.className)

        val member = state.find("members", "email", "sara.ali@example.org")
        // The stored member keeps country code, number and city as separate fields.
        assertEquals(listOf("971", "501234567", "Dubai"), listOf("country_code", "mobile_number", "city").map { member.get(it).asString })
    }

    @Test
    fun introPagesComeFromTheServerAndStartLeadsToSignIn() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // The pager's page count must equal the rows in intro_screens, showing the pages come from
        // the server.
        TestServer.waitFor("intro pages") { intro.viewModel.introScreen.value is Resource.Success }
        val pages = intro.binding.viewPager.adapter!!.count
        assertEquals(state.table("intro_screens").size, pages)

        // Start is pressed on the last page; idling lets the page change settle before the click.
        intro.binding.viewPager.currentItem = pages - 1
        shadowOf(Looper.getMainLooper()).idle()
        intro.binding.startButton.performClick()
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }
}
