/*
 * Robolectric tests for the doctor profile screens against the stub server. signIn stores member
 * 1's identity in PrefManager and keeps the server State, whose members and member_communities
 * tables are read to confirm what a save stored. The profile tests reach DrProfileFragment by
 * navigating HomeActivity's nav host, build EditProfileActivity from the intent it started, change
 * fields directly or through list sheets with pick, and take the edit screen finishing as the sign
 * the save went through. The other tests cover choosing communities and opening and downloading a
 * certificate.
 */
package com.fenriren.medisageapp.modules.profile

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.login.CitySelectionBS
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * One application context shared by PrefManager, the cache file written for the photo and the
     * download manager.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var state: State

    @Before
    fun signIn() {
        state = TestServer.connect().state()
        // Member 1 is signed in only through these saved preferences; member() and the
        // member_communities queries use the same id 1.
        PrefManager(app).apply {
            setMemberId("1"); setMobileNumber("9876543210"); setCountryCode("91"); setCountry("India"); setFirstName("Asha")
        }
    }

    /**
     * Looks the row up again on every call, so after a save it reflects the server's latest copy.
     */
    private fun member() = state.find("members", "member_id", 1)

    /** Taps a field that opens a list sheet, picks a row and returns what the field then shows. */
    private fun pick(edit: EditProfileActivity, field: Int, tag: String, position: Int): String {
        edit.findViewById<View>(field).performClick()
        var sheet: DialogFragment? = null
        // The sheet is assigned inside the poll so the fragment found on the last poll is the one
        // whose row gets tapped.
        TestServer.waitFor(tag) { sheet = edit.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?; sheet?.dialog?.isShowing == true }
        sheet!!.dialog!!.findViewById<RecyclerView>(R.id.rvSearchItem).row(position).performClick()
        // Read straight after the row tap with no wait, so the field must already show the pick.
        return edit.findViewById<EditText>(field).text.toString()
    }

    @Test
    fun editingTheBasicProfileStoresItAndTheProfileShowsIt() {
        // Kept as a controller rather than the activity so it can be paused and resumed later to
        // make the profile reload.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val host = home.get().supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        host.navController.navigate(R.id.profileFragment)
        TestServer.waitFor("profile") { host.childFragmentManager.primaryNavigationFragment is DrProfileFragment }
        val profile = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val title = profile.findViewById<TextView>(R.id.txt_Profile_Title)
        // The title joins first and last name: "Asha Rao" before the edit and "Asha Patil" after
        // it.
        TestServer.waitFor("profile details") { title.text.toString() == "Asha Rao" }
        assertEquals("2", profile.findViewById<TextView>(R.id.txtCmeCertificateCount).text.toString())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.ivProfileLock).visibility)

        profile.findViewById<View>(R.id.txt_Profile_Edit).performClick()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        assertEquals("Pune", edit.findViewById<EditText>(R.id.edtCity).text.toString())
        edit.findViewById<EditText>(R.id.edtLastName).setText("Patil")
        edit.findViewById<EditText>(R.id.edtEmailId).setText("asha.patil")
        // With "asha.patil" as the email nothing is stored: the next line, with no wait, still
        // finds the old address.
        edit.findViewById<View>(R.id.btnUpdateProfile).performClick()
        assertEquals("asha.rao@example.org", member()["email"].asString)
        edit.findViewById<EditText>(R.id.edtEmailId).setText("asha.patil@example.org")
        // Row 5 of the city sheet is Mumbai in the seeded list, replacing the Pune shown on
        // opening.
        assertEquals("Mumbai", pick(edit, R.id.edtCity, CitySelectionBS.TAG, 5))
        pickAndCropAPhoto(edit)
        edit.findViewById<View>(R.id.btnUpdateProfile).performClick()
        TestServer.waitFor("update saved") { edit.isFinishing }
        assertEquals("Patil", member()["last_name"].asString)
        assertEquals("Mumbai", member()["city"].asString)
        // The stored name begins with cropped_, so it is the cropped image, not me.png, that was
        // sent.
        assertTrue(member()["profile_image"].asString.startsWith("cropped_"))

        // The profile view captured earlier is reused; resuming home makes it fetch the details
        // again.
        home.pause().resume()
        TestServer.waitFor("profile reloaded") { title.text.toString() == "Asha Patil" }
        assertEquals("asha.patil@example.org", profile.findViewById<TextView>(R.id.txt_Profile_Email).text.toString())
        assertEquals("Mumbai", profile.findViewById<TextView>(R.id.txt_Profile_DegreeLoc).text.toString())
        // The saved preference ends with the stored file name, so the profile image setting
        // follows the new upload.
        assertTrue(PrefManager(app).profileImage!!.endsWith("/" + member()["profile_image"].asString))
    }

    @Test
    fun editingTheProfessionalDetailsThroughTheirSheetsStoresThem() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = home.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        host.navController.navigate(R.id.profileFragment)
        // Checks the title inside the poll with safe calls because the fragment and its view may
        // not exist yet.
        TestServer.waitFor("profile") { (host.childFragmentManager.primaryNavigationFragment as? DrProfileFragment)?.view?.findViewById<TextView>(R.id.txt_Profile_Title)?.text == "Asha Rao" }
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.txt_professional_Edit).performClick()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Each pick takes row 1 of its sheet; the list keeps the order year, qualification, state,
        // specialization so it lines up with the columns checked below.
        val picked = listOf(pick(edit, R.id.spYear, YearSelectionBS.TAG, 1), pick(edit, R.id.spQualification, QualificationSelectionBS.TAG, 1),
            pick(edit, R.id.spState, StateSelectionBS.TAG, 1), pick(edit, R.id.spSpecialization, SpecializationSelectionBS.TAG, 1))
        assertEquals("Dermatology", picked[3])
        edit.findViewById<View>(R.id.btnUpdateProfile).performClick()
        TestServer.waitFor("update saved") { edit.isFinishing }
        // registered_year, qualification, state and speciality must hold exactly what the four
        // fields showed.
        assertEquals(picked, listOf("registered_year", "qualification", "state", "speciality").map { member()[it].asString })
        // Rules out an empty pick and the two listed values for every field.
        assertTrue(picked.none { it.isEmpty() || it in listOf("MBBS, MD", "Maharashtra") })
    }

    /**
     * Writes a 400×300 image to the cache, taps the photo, takes item 1 of the choice dialog,
     * returns the file as the picker's result, then runs the crop activity that follows and feeds
     * its result back. Each nextStartedActivityForResult call takes the next launched intent, so
     * these steps must run in this order.
     */
    private fun pickAndCropAPhoto(edit: EditProfileActivity) {
        val picture = File(app.cacheDir, "me.png")
        picture.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        edit.findViewById<View>(R.id.img_Profile).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val chooser = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(edit).nextStartedActivityForResult.intent
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        // receiveResult is matched by the crop intent and hands over the cropper's own result code
        // and data.
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    @Test
    fun choosingCommunitiesStoresThem() {
        val screen = Robolectric.buildActivity(MyCommunitiesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvCommunitiesList)
        TestServer.waitFor("communities") { (list.adapter?.itemCount ?: 0) > 1 }
        // Community ids stored for member 1 before any tap, for comparison after the save.
        val before = state.where("member_communities", "member_id", 1).map { it["community_id"].asInt }.toSet()
        for (position in 0..1) {
            list.row(position).findViewById<View>(R.id.layoutTop).performClick()
            // Idles the main looper after each tap so the row's selection change settles before
            // the next one.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The selection is read from the activity's model list rather than from the views.
        val chosen = screen.lstCommunityTypeModel.filter { it.selected }.map { it.id }.toSet()
        // Tapping rows 0 and 1 must change the selection; otherwise the final check could pass
        // with nothing saved.
        assertNotEquals(before, chosen)
        screen.findViewById<View>(R.id.btnDone).performClick()
        TestServer.waitFor("communities saved") { screen.isFinishing }
        // The stored set must equal the chosen one exactly, so both additions and removals reach
        // the server.
        assertEquals(chosen, state.where("member_communities", "member_id", 1).map { it["community_id"].asInt }.toSet())
    }

    @Test
    fun theCertificatesListOpensACertificateAndItsDownloadStarts() {
        val list = Robolectric.buildActivity(CertificatesActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rvCertificates)
        // Two certificates, matching the count of 2 the profile shows.
        TestServer.waitFor("certificates") { rv.adapter?.itemCount == 2 }
        rv.row(0).performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(CerificatesDetailActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(CerificatesDetailActivity::class.java, opened).setup().get()
        detail.findViewById<View>(R.id.btnDownloadCertificates).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The download goes through the system DownloadManager; exactly one request is queued.
        assertEquals(1, downloads.requestCount)
        val uri = shadowOf(downloads.getRequest(0)).uri.toString()
        assertTrue(uri.endsWith("/uploads/certificates/files/certificate1.pdf"))
        assertEquals("Downloading to Download folder", ShadowToast.getTextOfLatestToast())
        // Fetches the file from the stub server; ISO-8859-1 maps each byte to one char, so the
        // body must begin with the %PDF header and contain the certificate's title text.
        assertTrue(URL(uri).readBytes().toString(Charsets.ISO_8859_1).let { it.startsWith("%PDF") && it.contains("Grand rounds") })
        // The earlier detail screen opens on the same certificate and shows its picture.
        val earlier = Robolectric.buildActivity(CerificatesDetailActivityTemp::class.java, Intent(opened).setClass(app, CerificatesDetailActivityTemp::class.java)).setup().get()
        // isShown needs the image view and all its parents to be visible.
        assertTrue(earlier.findViewById<View>(R.id.imgCertificates).isShown)
    }
}
