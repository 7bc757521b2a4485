/*
 * Drives HomeActivity under Robolectric with member 1 signed in: before each test the server is
 * reset and the member's id, token, name and phone are written to PrefManager. home() starts the
 * activity with string extras, and shown() runs pending main-looper work before reading the
 * navigation host's current fragment. One test walks every bottom tab, the drawer's pages, share,
 * logout and the bell. The other checks that each "action" extra starts the right screen and
 * passes the id under that screen's own key.
 */
package com.fenriren.medisageapp.modules

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.cases.CasesListActivity
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.AboutUsActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.LiveEventActivity
import com.fenriren.medisageapp.modules.home.MyEventsFragment
import com.fenriren.medisageapp.modules.home.NotificationListActivity
import com.fenriren.medisageapp.modules.login.LoginMobileActivity
import com.fenriren.medisageapp.modules.news.NewsActivity
import com.fenriren.medisageapp.modules.partners.PartnersFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerForumDeatilsActivity
import com.fenriren.medisageapp.modules.profile.DrProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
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

/** HomeActivity's tabs, drawer, bell and routing by the "action" extra. */
@RunWith(RobolectricTestRunner::class)
class HomeShellTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PrefManager(app)

    @Before
    fun signIn() {
        TestServer.connect()
        prefs.setMemberId("1"); prefs.setAccessToken("token-1"); prefs.setFirstName("Asha")
        prefs.setMobileNumber("9876543210"); prefs.setCountryCode("91")
    }

    /**
     * setup() takes the activity through create, start and resume, so any screen that its extras
     * make it start is already queued when this returns.
     */
    private fun home(vararg extras: Pair<String, String>): HomeActivity {
        val intent = Intent(app, HomeActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /**
     * Tab changes are carried out as posted fragment transactions, so the looper must run first.
     * The assertion also fails if the fragment shown is not resumed.
     */
    private fun shown(activity: HomeActivity): Fragment {
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!.also { assertTrue(it.isResumed) }
    }

    @Test
    fun eachTabAndDrawerEntryOpensItsScreen() {
        val activity = home()
        // The profile tab's title is "Dr. " followed by the first name saved in signIn.
        assertEquals("Dr. Asha", activity.findViewById<BottomNavigationView>(R.id.bottomNavView).menu.findItem(R.id.profileFragment).title)
        for ((tab, screen) in listOf(R.id.partnersFragment to PartnersFragment::class, R.id.eventsFragment to MyEventsFragment::class,
                R.id.serchFragment to com.fenriren.medisageapp.ui.search.SearchFragment::class, R.id.profileFragment to DrProfileFragment::class,
                R.id.homeFragment to com.fenriren.medisageapp.ui.home.HomeFragment::class)) {
            // Setting selectedItemId behaves like a tap on that tab, so the activity's own
            // listener does the navigation.
            activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = tab
            assertEquals(screen, shown(activity)::class)
        }
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view).menu
        for ((item, page) in listOf(R.id.nav_AboutUs to "aboutUs", R.id.nav_Terms to "terms", R.id.nav_PrivacyPolicy to "privacy")) {
            // This runs the drawer's own item handler, and each of these three entries opens
            // AboutUsActivity with the page name in the "open" extra.
            drawer.performIdentifierAction(item, 0)
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(AboutUsActivity::class.java.name to page, opened.component!!.className to opened.getStringExtra("open"))
        }
        drawer.performIdentifierAction(R.id.nav_Share, 0)
        // Share goes through a chooser, so only the action is checked.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<android.view.View>(R.id.rlNotification).performClick()
        assertEquals(NotificationListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Logout asks first. Pressing the dialog's positive button and then running the looper
        // clears the stored member id, starts the login screen and finishes the home screen.
        drawer.performIdentifierAction(R.id.nav_Logout, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", prefs.memberId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theActionExtraOpensItsTargetWithItsId() {
        // Each triple holds the extras, the expected screen, and the extra key that should carry
        // the id. The case with no id makes extras.toMap()["id"] null, so the started screen must
        // have no such extra.
        for ((extras, screen, key) in listOf(
            Triple(arrayOf("action" to "video", "id" to "11"), FullScreenVideoActivity::class, "videoId"),
            Triple(arrayOf("action" to "news_article", "id" to "3"), NewsActivity::class, "id"),
            Triple(arrayOf("action" to "live_event", "id" to "5", "live_event_link" to "app", "notification_id" to "9"), LiveEventActivity::class, "news_id"),
            Triple(arrayOf("action" to "expert", "id" to "2"), ExpertDetailsActivity::class, "expertId"),
            Triple(arrayOf("action" to "cases", "id" to "1"), CasesListActivity::class, "caseId"),
            Triple(arrayOf("action" to "cases"), CasesListActivity::class, "id"),
            Triple(arrayOf("action" to "forum", "id" to "1", "openTab" to "cases"), PartnerForumDeatilsActivity::class, "partnerDivisionId"))) {
            val opened = shadowOf(home(*extras)).nextStartedActivity
            assertEquals(screen.java.name, opened.component!!.className)
            // toString() lets an id passed as an Int extra match the string it came from, for
            // example 11 against "11".
            assertEquals(extras.toMap()["id"], opened.extras?.get(key)?.toString())
        }
    }
}
