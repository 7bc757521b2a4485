/*
 * Exercises the older mobile-number sign-in and the registration form against the stub server.
 * `signIn` enters a number, reads the OTP the server stored for "91-number" from `state`, verifies
 * it, and returns the OTP screen with the intent it started next. `next` is how each step reaches
 * the following screen. It lets main-looper time pass until an activity is started. Tests cover a
 * known member reaching home, password sign-in with a refused and an accepted password plus
 * forgot-password, and a new number registering and being stored.
 */
package com.fenriren.medisageapp.modules.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.profile.SpecializationSelectionBS
import com.fenriren.medisageapp.modules.registration.RegistrationPersonalActivity
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The older sign-in (modules/login) and registration (modules/registration). */
@RunWith(RobolectricTestRunner::class)
class OlderSignInTest {
    /**
     * Handle on the stub server's tables, refreshed before every test.
     */
    private lateinit var state: State

    @Before
    fun connect() {
        state = TestServer.connect().state()
    }

    /**
     * Polls until the activity starts another one. Each poll advances the main looper by 100 ms,
     * so delayed starts also get to run. It returns the started intent and never returns null.
     */
    private fun next(activity: Activity, what: String): Intent {
        var intent: Intent? = null
        TestServer.waitFor(what) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /** Number → the server's OTP → the screen the OTP screen opens. */
    private fun signIn(mobile: String): Pair<OtpActivity, Intent> {
        val login = Robolectric.buildActivity(LoginMobileActivity::class.java).setup().get()
        // The country code is set once the country list loads. It must be "91" before submitting,
        // because the OTP is looked up under "91-" plus the number.
        TestServer.waitFor("the country list") { PrefManager(login).countryCode == "91" }
        login.findViewById<EditText>(R.id.edtMobileNo).setText(mobile)
        login.findViewById<View>(R.id.btnMobileNext).performClick()
        val otpIntent = next(login, "the OTP screen")
        val otp = Robolectric.buildActivity(OtpActivity::class.java, otpIntent).setup().get()
        // Reads the OTP the server generated for this credential, so the test needs no fixed code.
        otp.findViewById<EditText>(R.id.edtOTP).setText(state.find("otps", "credential", "91-$mobile").get("otp").asString)
        otp.findViewById<View>(R.id.btnOtpVerify).performClick()
        return otp to next(otp, "the screen after the OTP")
    }

    @Test
    fun knownNumberWithTheServersOtpReachesHome() {
        val (otp, home) = signIn("9876543210")
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // A successful OTP sign-in must store the member's id and first name in preferences.
        assertEquals("1", PrefManager(otp).memberId)
        assertEquals("Asha", PrefManager(otp).firstName)
    }

    @Test
    fun passwordSignInRefusesAWrongPasswordAndForgotPasswordSendsAnOtp() {
        // The device token is set first, so password sign-in has one to send.
        PrefManager(RuntimeEnvironment.getApplication()).fcmToken = "token-of-this-device"
        val intent = Intent().putExtra("user_mobile", "9876543210").putExtra("user_name", "Asha")
        val screen = Robolectric.buildActivity(PasswordActivity::class.java, intent).setup().get()
        val password = screen.findViewById<EditText>(R.id.edtPassword)
        password.setText("AshaRao@2023")
        screen.findViewById<View>(R.id.btnSignIn).performClick()
        // The toast text is matched exactly, including its leading space.
        TestServer.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == " Incorrect mobile number or password" }
        // A refused password must start no screen.
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<View>(R.id.txtForgotPassWord).performClick()
        // Forgot-password must open the OTP screen marked "Forgot_Password", and the server must
        // have stored an OTP for the number.
        assertEquals("Forgot_Password", next(screen, "the OTP screen").getStringExtra("forgot_password"))
        assertNotNull(state.find("otps", "credential", "91-9876543210"))

        // The same screen then accepts the other password and goes home.
        password.setText("AshaRao@2024")
        screen.findViewById<View>(R.id.btnSignIn).performClick()
        assertEquals(HomeActivity::class.java.name, next(screen, "home").component!!.className)
        assertEquals("1", PrefManager(screen).memberId)
    }

    @Test
    fun newNumberRegistersAfterTheOtpAndTheMemberIsStored() {
        val (_, formIntent) = signIn("9123456780")
        // A number unknown to the server must lead to the registration form, not home.
        assertEquals(RegistrationPersonalActivity::class.java.name, formIntent.component!!.className)

        val form = Robolectric.buildActivity(RegistrationPersonalActivity::class.java, formIntent).setup().get()
        form.findViewById<EditText>(R.id.edtFirstName).setText("Meera")
        form.findViewById<EditText>(R.id.edtLastName).setText("Iyer")
        form.findViewById<EditText>(R.id.edtEmailId).setText("meera.iyer@example.org")
        form.findViewById<EditText>(R.id.edtCity).setText("Chennai")
        // Both checkboxes are ticked before submitting.
        form.findViewById<CheckBox>(R.id.chbOne).isChecked = true
        form.findViewById<CheckBox>(R.id.chbTwo).isChecked = true
        form.findViewById<View>(R.id.spSpecialization).performClick()
        var sheet: SpecializationSelectionBS? = null
        TestServer.waitFor("the speciality sheet") {
            // The sheet is found by its tag. The wait also requires its dialog to be showing, so
            // its rows exist.
            sheet = form.supportFragmentManager.findFragmentByTag(SpecializationSelectionBS.TAG) as SpecializationSelectionBS?
            sheet?.dialog?.isShowing == true
        }
        val rows = sheet!!.dialog!!.findViewById<RecyclerView>(R.id.rvSearchItem)
        // Row 0 is expected to be "Cardiology", and choosing it must write that text into the
        // speciality field.
        rows.row(0).performClick()
        assertEquals("Cardiology", form.findViewById<EditText>(R.id.spSpecialization).text.toString())

        form.findViewById<View>(R.id.btnProfileNext).performClick()
        assertEquals(HomeActivity::class.java.name, next(form, "home").component!!.className)
        val member = state.find("members", "mobile_number", "9123456780")
        assertEquals("Meera", member.get("first_name").asString)
        assertEquals("Cardiology", member.get("speciality").asString)
        // The form only set a city, yet the stored member must have the state "Tamil Nadu".
        assertEquals("Tamil Nadu", member.get("state").asString)
        // The id the server gave the new member must be the one kept in preferences.
        assertEquals(member.get("member_id").asString, PrefManager(form).memberId)
    }
}
