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
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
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
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var state: State

    @Before
    fun signIn() {
        state = TestServer.connect().state()
        PrefManager(app).apply {
            setMemberId("1"); setMobileNumber("9876543210"); setCountryCode("91"); setCountry("India"); setFirstName("Asha")
        }
    }

    private fun row(rv: RecyclerView, position: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun member() = state.find("members", "member_id", 1)

    @Test
    fun editingTheBasicProfileStoresItAndTheProfileShowsIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val host = home.get().supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        host.navController.navigate(R.id.profileFragment)
        TestServer.waitFor("profile") { host.childFragmentManager.primaryNavigationFragment is DrProfileFragment }
        val profile = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val title = profile.findViewById<TextView>(R.id.txt_Profile_Title)
        TestServer.waitFor("profile details") { title.text.toString() == "Asha Rao" }
        assertEquals("2", profile.findViewById<TextView>(R.id.txtCmeCertificateCount).text.toString())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.ivProfileLock).visibility)

        profile.findViewById<View>(R.id.txt_Profile_Edit).performClick()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        assertEquals("Pune", edit.findViewById<EditText>(R.id.edtCity).text.toString())
        edit.findViewById<EditText>(R.id.edtLastName).setText("Patil")
        edit.findViewById<EditText>(R.id.edtEmailId).setText("asha.patil")
        edit.findViewById<View>(R.id.btnUpdateProfile).performClick()
        assertEquals("asha.rao@example.org", member()["email"].asString)
        edit.findViewById<EditText>(R.id.edtEmailId).setText("asha.patil@example.org")
        edit.findViewById<EditText>(R.id.edtCity).setText("Mumbai")
        pickAndCropAPhoto(edit)
        edit.findViewById<View>(R.id.btnUpdateProfile).performClick()
        TestServer.waitFor("update saved") { edit.isFinishing }
        assertEquals("Patil", member()["last_name"].asString)
        assertEquals("Mumbai", member()["city"].asString)
        assertTrue(member()["profile_image"].asString.startsWith("cropped_"))

        home.pause().resume()
        TestServer.waitFor("profile reloaded") { title.text.toString() == "Asha Patil" }
        assertEquals("asha.patil@example.org", profile.findViewById<TextView>(R.id.txt_Profile_Email).text.toString())
        assertEquals("Mumbai", profile.findViewById<TextView>(R.id.txt_Profile_DegreeLoc).text.toString())
        assertTrue(PrefManager(app).profileImage!!.endsWith("/" + member()["profile_image"].asString))
    }

    private fun pickAndCropAPhoto(edit: EditProfileActivity) {
        val picture = File(app.cacheDir, "me.png")
        picture.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        edit.findViewById<View>(R.id.img_Profile).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val chooser = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(edit).nextStartedActivityForResult.intent
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    @Test
    fun choosingCommunitiesStoresThem() {
        val screen = Robolectric.buildActivity(MyCommunitiesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvCommunitiesList)
        TestServer.waitFor("communities") { (list.adapter?.itemCount ?: 0) > 1 }
        val before = state.where("member_communities", "member_id", 1).map { it["community_id"].asInt }.toSet()
        for (position in 0..1) {
            row(list, position).findViewById<View>(R.id.layoutTop).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val chosen = screen.lstCommunityTypeModel.filter { it.selected }.map { it.id }.toSet()
        assertNotEquals(before, chosen)
        screen.findViewById<View>(R.id.btnDone).performClick()
        TestServer.waitFor("communities saved") { screen.isFinishing }
        assertEquals(chosen, state.where("member_communities", "member_id", 1).map { it["community_id"].asInt }.toSet())
    }

    @Test
    fun theCertificatesListOpensACertificateAndItsDownloadStarts() {
        val list = Robolectric.buildActivity(CertificatesActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rvCertificates)
        TestServer.waitFor("certificates") { rv.adapter?.itemCount == 2 }
        row(rv, 0).performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(CerificatesDetailActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(CerificatesDetailActivity::class.java, opened).setup().get()
        detail.findViewById<View>(R.id.btnDownloadCertificates).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val uri = shadowOf(downloads.getRequest(0)).uri.toString()
        assertTrue(uri.endsWith("/uploads/certificates/files/certificate1.pdf"))
        assertEquals("Downloading to Download folder", ShadowToast.getTextOfLatestToast())
        assertTrue(URL(uri).readBytes().toString(Charsets.ISO_8859_1).let { it.startsWith("%PDF") && it.contains("Grand rounds") })
    }
}
