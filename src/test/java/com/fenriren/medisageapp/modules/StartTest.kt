/*
 * Tests each way into the app, from the launcher, an app link, a dynamic link and a push
 * notification, and follows each one to the screen it opens. Every test resets TestServer and
 * keeps its url, and signIn() stores member 1 for the tests that need a member. next() builds a
 * screen, then keeps advancing the main looper and polling until that screen starts another, and
 * returns that intent. This lets a route be checked one hop at a time.
 */
package com.fenriren.medisageapp.modules

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.FirebaseMessageReceiver
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.MyEventsFragment
import com.fenriren.medisageapp.modules.home.SeriesActivity
import com.fenriren.medisageapp.ui.home.WebPageActivity
import com.fenriren.medisageapp.ui.login_regi.IntroActivity
import com.fenriren.medisageapp.ui.login_regi.LoginMobileActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher, app links, dynamic links and push messages, each to the screen it opens. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var url: String

    @Before
    fun connect() {
        url = TestServer.connect().url()
    }

    private fun signIn() = PrefManager(app).run {
        setMemberId("1"); setAccessToken("token-1"); setFirstName("Asha"); setMobileNumber("9876543210"); setCountryCode("91")
    }

    /** Starts the screen and waits (delayed steps and server answers included) for the next one. */
    private fun next(screen: Class<out Activity>, intent: Intent = Intent(app, screen)): Intent {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        var started: Intent? = null
        TestServer.waitFor("the screen after ${screen.simpleName}") {
            // Each turn moves the clock on 500 ms so delayed steps such as a splash wait run out,
            // and waitFor's short sleeps give server replies on other threads time to arrive.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            // Polling stops at the first screen started, and any later ones stay queued on the
            // shadow.
            started = shadowOf(activity).nextStartedActivity; started != null
        }
        return started!!
    }

    /**
     * Both helpers point the intent at SplashActivity directly, so nothing has to be resolved.
     * link() carries the address as the intent's data.
     */
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
    private fun link(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity::class.java)

    @Test
    fun aFreshInstallShowsTheIntroOnceThenSignIn() {
        // With no member and the intro unseen, the splash opens IntroActivity. After Start is
        // clicked, a second launch goes straight to login, so the intro appears only once.
        assertEquals(IntroActivity::class.java.name, next(SplashActivity::class.java, launcher()).component!!.className)
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // The pager's adapter is set after setup() returns, so the test waits for it before
        // clicking Start.
        TestServer.waitFor("intro pages") { intro.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter != null }
        intro.findViewById<android.view.View>(R.id.startButton).performClick()
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertEquals(LoginMobileActivity::class.java.name, next(SplashActivity::class.java, launcher()).component!!.className)
    }

    @Test
    fun aSignedInMemberLandsOnTheHomeTab() {
        signIn()
        val home = next(SplashActivity::class.java, launcher())
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        // A signed-in member with no action extra starts at the home destination, and its fragment
        // is the one shown.
        assertEquals(R.id.homeFragment, host.navController.currentDestination!!.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is com.fenriren.medisageapp.ui.home.HomeFragment)
    }

    @Test
    fun appLinksAreResolvedByTheServer() {
        // Without a member, even an app link stops at the login screen.
        assertEquals(LoginMobileActivity::class.java.name, next(SplashActivity::class.java, link("https://healthportal.example/video/11")).component!!.className)
        signIn()
        val home = next(SplashActivity::class.java, link("https://healthportal.example/video/11"))
        // Once signed in, the splash passes the link's type and id to HomeActivity as the "action"
        // and "id" strings, and HomeActivity opens the video with the id as an Int.
        assertEquals("video" to "11", home.getStringExtra("action") to home.getStringExtra("id"))
        val video = next(HomeActivity::class.java, home)
        assertEquals(FullScreenVideoActivity::class.java.name, video.component!!.className)
        assertEquals(11, video.getIntExtra("videoId", 0))
        assertEquals(4, next(SplashActivity::class.java, link("https://healthportal.example/series/4")).getIntExtra("videoId", 0))
        val page = next(SplashActivity::class.java, link("https://healthportal.example/about/team?utm_source=mail"))
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        // This link opens WebPageActivity, whose "action" extra is the same path and query rebuilt
        // on TestServer's url.
        assertEquals(url + "about/team?utm_source=mail", page.getStringExtra("action"))
        assertEquals(HomeActivity::class.java.name, next(SplashActivity::class.java, link("https://healthportal.example")).component!!.className)
    }

    @Test
    fun aDynamicLinkOpensItsContent() {
        signIn()
        // The content type and id travel inside the encoded link parameter. "live_event" with id 5
        // reaches home as the action "live_event_registration", and the events fragment gets "5"
        // as its actionId argument.
        val deep = Uri.encode("https://healthportal.example/?ct=live_event&ci=5")
        val home = next(SplashActivity::class.java, link("https://medisage.page.link/?link=$deep&apn=com.fenriren.medisageapp"))
        assertEquals("live_event_registration", home.getStringExtra("action"))
        val activity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        assertEquals("5", (host.childFragmentManager.primaryNavigationFragment as MyEventsFragment).requireArguments().getString("actionId"))
    }

    @Test
    fun aPushMessageShowsANotificationThatOpensItsTarget() {
        signIn()
        // Keys starting gcm.notification. make up the message's notification part, and the rest
        // form its data.
        val push = Bundle().apply {
            putString("gcm.notification.title", "New video"); putString("gcm.notification.body", "Heart failure: what is new")
            putString("gcm.notification.click_action", "OPEN"); putString("action", "video"); putString("id", "11"); putString("notification_id", "7")
        }
        Robolectric.buildService(FirebaseMessageReceiver::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New video", shown.extras.getString(android.app.Notification.EXTRA_TITLE))
        // Sending the content intent does what a tap would. The screen it starts gets id 11 and
        // notification id 7 from the data as Int extras.
        shown.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, opened.component!!.className)
        assertEquals(11 to 7, opened.getIntExtra("videoId", 0) to opened.getIntExtra("notificationId", 0))
    }
}
