/*
 * Drives the signed-in home screen's web tabs under Robolectric against a stub server. It checks
 * what each tab loads and which headers it sends. It also checks how each tab's JavaScript bridge,
 * URL overrides, file chooser, camera requests, contact reads and logout behave. signIn seeds
 * PrefManager with a member before every test, so home() builds a HomeActivity that starts out
 * signed in. tab() navigates the NavHostFragment and returns the WebView of the fragment now in
 * front; bridge, cameraGranted and page then act on that WebView through its Robolectric shadow.
 * The last test covers MainTwoActivity's bottom tabs and drawer.
 */
package com.fenriren.medisageapp.ui

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.home.AboutUsActivity
import com.fenriren.medisageapp.modules.login.LoginMobileActivity
import com.fenriren.medisageapp.stubserver.StubServer
import com.fenriren.medisageapp.ui.home.WebAppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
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
import org.robolectric.shadows.ShadowLooper

/** A contacts provider with one contact, Ravi Kumar, and his number. */
class FakeContacts : ContentProvider() {
    /**
     * Returning true tells the framework the provider loaded; nothing needs preparing because
     * every query builds a fresh cursor.
     */
    override fun onCreate() = true
    /**
     * Routes by URI prefix only. Any URI under Phone.CONTENT_URI gets the single phone-number row,
     * and every other URI, including a picked contact URI, gets the single contact row.
     * Projection, selection and sort are ignored, so each query returns exactly one row.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
            MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf("+91 90000 11111")) }
        } else {
            // The _ID "7" is the id the contact-pick test appends to Contacts.CONTENT_URI, and
            // HAS_PHONE_NUMBER "1" reports that the contact has a number.
            MatrixCursor(arrayOf(Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER)).apply { addRow(arrayOf("7", "Ravi Kumar", "1")) }
        }
    /**
     * Writes and type lookups do nothing here: they return null or zero affected rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** Calls a JS bridge method by name, as the page does. */
fun bridge(web: WebView, name: String, method: String, vararg args: Any) {
    // Takes the object the WebView registered under this name, as recorded by its Robolectric
    // shadow.
    val bridge = shadowOf(web).getJavascriptInterface(name)
    // Matches the method by name alone, ignoring parameter types, and invokes it reflectively with
    // the given arguments. With overloads, whichever one reflection lists first is used, and first
    // throws NoSuchElementException when no method has the name.
    bridge.javaClass.methods.first { it.name == method }.invoke(bridge, *args)
}

@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    /**
     * A new stub connection is made in signIn before each test; tests read its url() and its
     * stored state.
     */
    private lateinit var server: StubServer
    /**
     * Tests both seed the member here and read back the values the app writes after loading the
     * member's details.
     */
    private lateinit var prefs: PrefManager

    @Before
    fun signIn() {
        server = TestServer.connect()
        prefs = PrefManager(RuntimeEnvironment.getApplication())
        // Member id 1, token-1 and device-1 are the values later expected as the members-table
        // key, the Bearer header and the stored device_token.
        prefs.setMemberId("1"); prefs.setAccessToken("token-1"); prefs.setFirstName("Asha")
        prefs.setMobileNumber("9876543210"); prefs.setCountryCode("91"); prefs.setFcmToken("device-1")
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the start tab's
     * fragment exists when tab() looks it up.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Opens the tab (nav destination) and returns its WebView. */
    private fun tab(activity: HomeActivity, destination: Int? = null): WebView {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        destination?.let { host.navController.navigate(it) }
        ShadowLooper.idleMainLooper()
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(
            if (destination == null || destination == R.id.communityFragment) R.id.wbHome else R.id.webView
        )
    }

    /**
     * Hands the tab's WebChromeClient a video-capture request from the given origin and records
     * whether it called grant or deny. The result stays null if the client answers neither during
     * the call.
     */
    private fun cameraGranted(web: WebView, origin: String): Boolean? {
        var granted: Boolean? = null
        shadowOf(web).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(origin)
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = true }
            override fun deny() { granted = false }
        })
        return granted
    }

    /**
     * Fetches the last loaded URL again over HTTP, replaying the extra headers the app passed with
     * loadUrl. The assertion therefore sees the HTML the server renders for those headers.
     */
    private fun page(web: WebView): String = (URL(shadowOf(web).lastLoadedUrl).openConnection().apply {
        shadowOf(web).lastAdditionalHttpHeaders.forEach { (k, v) -> setRequestProperty(k, v) }
    }).getInputStream().reader().readText()

    /**
     * The home tab loads the server root with the app's versionName header, and the server greets
     * the member those headers identify. Profile fields are written back to prefs after a server
     * response, so the test waits for memberRefNo before checking the rest and the device token
     * stored for member 1.
     */
    @Test
    fun homeTabLoadsTheSiteAsTheMemberAndStoresTheirDetails() {
        val web = tab(home())
        assertEquals(server.url(), shadowOf(web).lastLoadedUrl)
        assertEquals("1.7.56", shadowOf(web).lastAdditionalHttpHeaders["versionName"])
        assertTrue(page(web).contains("Signed in as Dr. Asha Rao"))

        TestServer.waitFor("the member's details") { prefs.memberRefNo == "MS0001" }
        assertEquals("Cardiology", prefs.speciality)
        assertEquals("MBBS, MD", prefs.qualification)
        assertEquals("Cardiologist", prefs.sharedPreferences.getString("speciality_display_name", null))
        assertEquals("device-1", server.state().find("members", "member_id", 1).get("device_token").asString)
    }

    @Test
    fun theOtherTabsLoadTheirPagesWithTheHeadersAndGetPickedFiles() {
        val activity = home()
        // One activity is reused, so each iteration navigates away from whichever tab the previous
        // iteration left showing.
        for ((destination, path) in listOf(R.id.serchFragment to "search", R.id.communityFragment to "community", R.id.notificationFragment to "notifications")) {
            val web = tab(activity, destination)
            assertEquals(server.url() + path, shadowOf(web).lastLoadedUrl)
            assertEquals("Bearer token-1", shadowOf(web).lastAdditionalHttpHeaders["Authorization"])

            // picked stays null unless the chrome client delivers the chosen file to this
            // callback. RESULT_OK with one content URI must arrive as a one-element array.
            var picked: Array<Uri>? = null
            shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, imageInput)
            val pick = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
            assertEquals("content://media/1", picked!!.single().toString())
        }
    }

    @Test
    fun everyTabsBridgeSharesOpensTheClinicAndExternalLinks() {
        val activity = home()
        // The clinic URL asserted below carries the reference number, which the app has only after
        // the member details arrive.
        TestServer.waitFor("the member's details") { prefs.memberRefNo == "MS0001" }
        for (destination in listOf(null, R.id.serchFragment, R.id.communityFragment, R.id.notificationFragment)) {
            val web = tab(activity, destination)
            // Resetting ClickTracker.lastClickTime and advancing the clock two seconds gives each
            // tab's bridge calls a fresh start, since the loop repeats the same calls on one
            // activity.
            ClickTracker.lastClickTime = 0
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            bridge(web, "android_bridge", "share", "https://portal/post/3", "post", "Read this", "")
            // share starts a chooser, so the SEND intent is read from its EXTRA_INTENT. Its text
            // is the message, a newline, then the link.
            val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("Read this\nhttps://portal/post/3", send.getStringExtra(Intent.EXTRA_TEXT))

            bridge(web, "android_bridge", "wowClinic")
            val clinic = shadowOf(activity).nextStartedActivity
            assertEquals(WebAppActivity::class.java.name, clinic.component!!.className)
            // Only the prefix is checked: the member's reference number, names, mobile, country
            // code and speciality in this order, with anything after speciality left open.
            assertTrue(clinic.getStringExtra("action")!!.startsWith(
                server.url() + "clinic/?medisage_ref_number=MS0001&fname=Asha&lname=Rao&mobile_number=9876543210&country_code=91&speciality=Cardiology"))

            bridge(web, "android_bridge", "redirectToExternalLink", "https://example.org/guidelines")
            assertEquals("https://example.org/guidelines", shadowOf(activity).nextStartedActivity.dataString)

            // URLs on the redirect_to_app host are app commands. outside/ followed by a host and
            // path opens that target over http in another app.
            web.webViewClient.shouldOverrideUrlLoading(web, "http://redirect_to_app/outside/example.org/journal")
            assertEquals("http://example.org/journal", shadowOf(activity).nextStartedActivity.dataString)

            // Another site's page opens outside the app and gets no camera; the app's own pages stay in place
            web.webViewClient.shouldOverrideUrlLoading(web, "https://example.org/news/7")
            assertEquals("https://example.org/news/7", shadowOf(activity).nextStartedActivity.dataString)
            web.webViewClient.shouldOverrideUrlLoading(web, server.url() + "community/post/3")
            assertEquals(server.url() + "community/post/3", shadowOf(web).lastLoadedUrl)
            assertEquals(false, cameraGranted(web, "https://example.org"))
            // The home tab (destination null) is left out of the own-origin check; the other three
            // tabs must grant the camera to the server's origin.
            if (destination != null) assertEquals(true, cameraGranted(web, server.url()))
        }
    }

    @Test
    fun pagesGetTheContactsTheyAskForAndLogoutSignsOut() {
        // Registers FakeContacts under the contacts authority and pre-grants READ_CONTACTS, so
        // reading contacts needs no runtime prompt.
        Robolectric.setupContentProvider(FakeContacts::class.java, AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = home()
        val homeWeb = tab(activity)
        bridge(homeWeb, "android_bridge", "readContact")
        // On the home tab, readContact reads all contacts at once and passes them to the page as a
        // javascript: call to loadContacts. Each entry is a name and number followed by two
        // escaped newlines.
        assertEquals("javascript:loadContacts(\"Contact: Ravi Kumar, Phone Number: +91 90000 11111\\n\\n\");", shadowOf(homeWeb).lastLoadedUrl)

        val notifications = tab(activity, R.id.notificationFragment)
        // The notifications tab instead lets the user pick one contact with ACTION_PICK. Returning
        // contact URI 7 makes the app look up that contact and its number and load the result into
        // the page.
        bridge(notifications, "android_bridge", "readContact")
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")))
        assertTrue(shadowOf(notifications).lastLoadedUrl.contains("Ravi Kumar, Phone Number: +91 90000 11111"))

        // The logout command clears the stored member id and opens LoginMobileActivity.
        notifications.webViewClient.shouldOverrideUrlLoading(notifications, "http://redirect_to_app/logout")
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", prefs.memberId)
    }

    @Test
    fun theEarlierShellShowsTheHomeTabAndItsDrawerLogsOut() {
        val shell = Robolectric.buildActivity(MainTwoActivity::class.java).setup().get()
        val tabs = shell.findViewById<BottomNavigationView>(R.id.bottomNavView)
        // The profile tab's title is checked against a fixed name, not the first name seeded in
        // prefs.
        assertEquals("Dr. Jane Doe", tabs.menu.findItem(R.id.profileFragment).title.toString())
        assertEquals(R.id.homeFragment, shell.navController.currentDestination!!.id)
        shell.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_AboutUs, 0)
        val about = shadowOf(shell).nextStartedActivity
        assertEquals(AboutUsActivity::class.java.name to "aboutUs", about.component!!.className to about.getStringExtra("open"))
        shell.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_Logout, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(shell).nextStartedActivity.component!!.className)
        assertTrue(shell.isFinishing)
    }
}
