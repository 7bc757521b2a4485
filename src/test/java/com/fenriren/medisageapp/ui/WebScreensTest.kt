/*
 * Robolectric tests for the web-based screens, HomeViewModel and ContactListActivity. start hands
 * each web activity its URL in the "action" extra. The tests then call the page's bridge methods
 * through bridge with the name "NativeAndroid" or "android_bridge", and read the effects from
 * Robolectric shadows: the clipboard, started intents, permission requests, the file chooser and
 * downloads. signIn connects the stub server and stores member 1 with the token token-1, which the
 * link page must send as a bearer header. The last test drives HomeViewModel's calls and reads
 * their Resource results.
 */
package com.fenriren.medisageapp.ui

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract.AUTHORITY
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.ui.home.ContactListActivity
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.ui.home.WebAppActivity
import com.fenriren.medisageapp.ui.home.WebPageActivity
import com.fenriren.medisageapp.ui.home.WebViewActivity
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** A page's file input for images. */
val imageInput = object : WebChromeClient.FileChooserParams() {
    override fun getMode() = MODE_OPEN
    override fun getAcceptTypes() = arrayOf("image/*")
    override fun isCaptureEnabled() = false
    override fun getTitle(): CharSequence? = null
    override fun getFilenameHint(): String? = null
    override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
}

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestServer.connect()
        // The token saved here must come back as "Bearer token-1" in the link page's headers.
        PrefManager(app).apply { setMemberId("1"); setAccessToken("token-1") }
    }

    private fun <T : Activity> start(type: Class<T>, url: String) =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("action", url)).setup().get()

    @Test
    fun clinicPageCopiesDialsSharesAndAsksForTheLocation() {
        // The clinic URL carries the member's reference number, names and mobile number as query
        // parameters.
        val url = MediSageApplication.whatsAppClinicUrl + "?medisage_ref_number=MS0001&fname=Asha&lname=Rao&mobile_number=9876543210"
        val activity = start(WebAppActivity::class.java, url)
        val web = activity.findViewById<WebView>(R.id.wbPdf)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Reads the page straight from the stub server to check it serves the clinic with the
        // member's name.
        assertTrue(URL(url).readText().contains("Clinic of Dr. Asha Rao"))

        bridge(web, "NativeAndroid", "copyToClipboard", "https://book/MS0001")
        assertEquals("https://book/MS0001", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        bridge(web, "NativeAndroid", "dial", "9876543210")
        // dial starts an activity whose data is a tel: URI with the given number.
        assertEquals("tel:9876543210", shadowOf(activity).nextStartedActivity.dataString)

        ClickTracker.lastClickTime = 0
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        bridge(web, "NativeAndroid", "wowShare", "Book with me", MediSageApplication.baseUrl + "clinic/card.png", "https://book/MS0001")
        var chooser: Intent? = null
        // The chooser is started asynchronously, so this polls nextStartedActivity; each poll
        // takes an intent, so the first non-null one is kept.
        TestServer.waitFor("the share sheet") { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text joins the message and the link with a newline.
        assertEquals("Book with me\nhttps://book/MS0001", send.getStringExtra(Intent.EXTRA_TEXT))

        bridge(web, "NativeAndroid", "useMyLocation")
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        // A link away from the page is handed to an outside activity, with the URL as its data.
        web.webViewClient.shouldOverrideUrlLoading(web, "https://example.org/news/7")
        assertEquals("https://example.org/news/7", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun clinicPageGetsPickedFilesAndDownloads() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // As on a device, storage is mounted and Pictures lies under the root the file provider shares; the
        // provider keeps the root of the first test that used it, and each test has its own.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = start(WebAppActivity::class.java, MediSageApplication.whatsAppClinicUrl)
        val web = activity.findViewById<WebView>(R.id.wbPdf)
        var picked: Array<Uri>? = null
        // The callback stores the Uris the page would receive.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, imageInput)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val file = Uri.parse("content://media/external/images/1")
        // A single picked content Uri comes back through the chooser and reaches the callback
        // unchanged.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(file, picked!!.single())

        shadowOf(web).downloadListener.onDownloadStart(MediSageApplication.baseUrl + "clinic/card-MS0001.png", "", "", "image/png", 0)
        // The download is expected under Certificates-MediSage in external storage, named after
        // the last part of the URL.
        val saved = File(Environment.getExternalStorageDirectory(), "Certificates-MediSage/card-MS0001.png")
        // The dialog showing is taken as the sign the download has finished.
        TestServer.waitFor("the download") { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        // Kotlin bytes are signed, so the first byte is masked with 0xff before comparing it with
        // 0x89.
        assertEquals(0x89, saved.readBytes()[0].toInt() and 0xff)
    }

    @Test
    fun linkPagesLoadTheirUrlAndContactListReadsContacts() {
        val link = MediSageApplication.baseUrl + "community/post/3"
        val page = start(WebPageActivity::class.java, link)
        val web = page.findViewById<WebView>(R.id.mWebViewWeb)
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        assertEquals("Bearer token-1", shadowOf(web).lastAdditionalHttpHeaders["Authorization"])
        web.webViewClient.shouldOverrideUrlLoading(web, "https://example.org/news/7")
        assertEquals("https://example.org/news/7", shadowOf(page).nextStartedActivity.dataString)
        // goBack through android_bridge finishes the page.
        bridge(web, "android_bridge", "goBack")
        assertTrue(page.isFinishing)

        val plain = start(WebViewActivity::class.java, link)
        assertEquals(link, shadowOf(plain.findViewById<WebView>(R.id.wbPdf)).lastLoadedUrl)

        // Registers FakeContacts under the contacts authority, so the activity's contact queries
        // reach it.
        Robolectric.setupContentProvider(FakeContacts::class.java, AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val contacts = Robolectric.buildActivity(ContactListActivity::class.java).setup().get()
        contacts.findViewById<android.view.View>(R.id.loadContacts).performClick()
        // Each contact is written as "Contact: name, Phone Number: number" followed by a blank
        // line.
        assertEquals("Contact: Ravi Kumar, Phone Number: +91 90000 11111\n\n", contacts.findViewById<TextView>(R.id.listContacts).text.toString())
    }

    @Test
    fun homeViewModelLoadsMemberTypesIntroScreensAndLinksAndReportsRefusals() {
        val vm = HomeViewModel()
        vm.homeLoadFunction(); vm.introScreen()
        vm.fetchDeeplinkData("1", "video/11?utm_source=mail")
        vm.getNewUserTypeDetails("99", "device-1")
        // Waits until all four results have left Loading; each may end as Success or Failure.
        TestServer.waitFor("the answers") {
            listOf(vm.memberTypeResult.value, vm.introScreen.value, vm.getDeeplinkDetails().value, vm.userBasicDetails.value).all { it !is Resource.Loading }
        }
        assertEquals("doctor", (vm.memberTypeResult.value as Resource.Success).value.response.memberTypeModel[0].value)
        assertEquals(3, (vm.introScreen.value as Resource.Success).value.response.data.size)
        val link = (vm.getDeeplinkDetails().value as Resource.Success).value.deeplinkData
        // "video/11?utm_source=mail" splits into action type video, id 11 and the query
        // utm_source=mail, with navigateToApp true.
        assertEquals(listOf(true, "video", "11", "utm_source=mail"), listOf(link.navigateToApp, link.actionType, link.actionId, link.queryParams))
        // The user type call for member "99" comes back as a Failure carrying the HTTP code 404.
        assertEquals(404, (vm.userBasicDetails.value as Resource.Failure).errorCode)
    }
}
