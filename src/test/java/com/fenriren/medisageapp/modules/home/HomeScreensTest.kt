/*
 * Covers the home feed, live-event registration, the full-screen video player and the notification
 * list, all against the stub server. Before each test the stub server is connected and member 1 is
 * written into `PrefManager`. Each test builds the real activity or fragment and polls with
 * `TestServer.waitFor` until the server-fed views reach the expected counts or texts. It then
 * checks what the server stored: event registrations, video feedback, playback reports and read
 * flags. Calendar inserts and started intents are read from Robolectric shadows.
 */
package com.fenriren.medisageapp.modules.home

import android.Manifest
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import java.io.File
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    private lateinit var state: State
    /**
     * A getter, so each use reads the current test's application rather than one captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        state = TestServer.connect().state()
        PrefManager(app).apply { memberId = "1"; mobileNumber = "9876543210"; firstName = "Asha"; lastName = "Rao" }
    }

    /**
     * Returns -1 while no adapter is set, so a wait for a count cannot pass before the list has
     * been wired up at all.
     */
    private fun count(rv: RecyclerView) = rv.adapter?.itemCount ?: -1

    /**
     * Finds member 1's feedback on video 11 with the given type, or null. Like checks then read
     * `feedback_action` from it.
     */
    private fun feedback(type: String) = state.where("video_feedback", "member_id", 1)
        .firstOrNull { it["video_id"].asInt == 11 && it["feedback_type"].asString == type }

    @Test
    fun homeFeedShowsTheSeededSectionsAndOpensAJournal() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val feed = HomeFragment()
        // `commitNow` attaches the fragment synchronously, so `requireView` on the next line
        // already has a view.
        home.supportFragmentManager.beginTransaction().replace(R.id.frameDashbord, feed).commitNow()
        val view = feed.requireView()
        // Each section fills from its own request, so every count is awaited separately instead of
        // after a single pause.
        TestServer.waitFor("slider") { view.findViewById<ViewPager>(R.id.viewpagerSlider).adapter?.count == 3 }
        TestServer.waitFor("trending") { count(view.findViewById(R.id.rvTrending)) == 5 }
        TestServer.waitFor("experts") { count(view.findViewById(R.id.rvTrendingExpert)) == 3 }
        TestServer.waitFor("communities") { count(view.findViewById(R.id.rvMyCommunityTypesDetails)) == 2 }
        TestServer.waitFor("news badge") { view.findViewById<View>(R.id.tvNewsActive).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvEventLive).visibility)
        // The notification badge lives on the activity, not the fragment, so it is looked up on
        // `home`.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvNotificationActive).visibility)

        val journals = view.findViewById<RecyclerView>(R.id.rvJournalArticles)
        TestServer.waitFor("journals") { count(journals) == 2 }
        // Tapping a journal's cover must start `PDFActivity`, which is then built from that same
        // intent.
        journals.row(0).findViewById<View>(R.id.img_Row_TrendingVideo_Cover).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(PDFActivity::class.java.name, opened.component!!.className)
        val pdf = Robolectric.buildActivity(PDFActivity::class.java, opened).setup().get()
        // The progress bar going away is the signal that the download ended.
        TestServer.waitFor("journal download") { pdf.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // The cached file must begin with the PDF header "%PDF", so the bytes were saved rather
        // than an error page.
        assertTrue(File(pdf.cacheDir, "journal_1_digest_march.pdf").readText().startsWith("%PDF"))
        assertEquals("Cardiology digest, March", pdf.supportActionBar!!.title)
    }

    @Test
    fun registeringForAPasswordEventStoresItAndAddsItToTheCalendar() {
        // Granting calendar write access lets registration add the event through the content
        // resolver. The insert checked below depends on it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        // The `action` and `id` extras make HomeActivity open the events destination for event 6.
        val intent = Intent(app, HomeActivity::class.java).putExtra("action", "live_event_registration").putExtra("id", "6")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val host = home.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        // The fragment shown by the nav host is its primary navigation fragment.
        val events = host.childFragmentManager.primaryNavigationFragment as MyEventsFragment
        val list = events.requireView().findViewById<RecyclerView>(R.id.rvUpcomingEvent)
        TestServer.waitFor("events") { count(list) == 2 }
        // Row 1 is expected to be event 6, the one that needs a password.
        list.row(1).findViewById<Button>(R.id.btnEventRegisterNow).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etEventPassword).setText("heart")
        dialog.findViewById<View>(R.id.btn_save).performClick()
        // A wrong password must be refused locally with this toast, with no registration row
        // stored.
        assertEquals("Please enter correct password", ShadowToast.getTextOfLatestToast())
        assertTrue(state.where("event_registrations", "event_id", 6).isEmpty())

        dialog.findViewById<EditText>(R.id.etEventPassword).setText("heart123")
        dialog.findViewById<View>(R.id.btn_save).performClick()
        TestServer.waitFor("registration") { state.where("event_registrations", "event_id", 6).isNotEmpty() }
        assertEquals(app.getString(R.string.registered), list.row(1).findViewById<Button>(R.id.btnEventRegisterNow).text)
        // The shadow content resolver records every insert, so the calendar entry can be found by
        // its title.
        val added = shadowOf(app.contentResolver).insertStatements.map { it.contentValues }
        assertTrue(added.any { it.getAsString(CalendarContract.Events.TITLE) == "Closed meeting: heart failure clinic" })

        list.row(0).findViewById<Button>(R.id.btnInvite).performClick()
        TestServer.waitFor("invite") { shadowOf(home).peekNextStartedActivity()?.action == Intent.ACTION_SEND }
        // The invite text must begin with the exact phrase, quoted title included.
        assertTrue(shadowOf(home).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I am attending \"Grand rounds: arrhythmias\""))

        list.row(1).findViewById<View>(R.id.btnEventAddToCalender).performClick() // details: its banner video plays
        val details = Robolectric.buildActivity(EventDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // `player` is expected to be created by then, and the wait ends once it holds one media
        // item.
        TestServer.waitFor("the event's video") { details.player!!.mediaItemCount == 1 }
    }

    @Test
    fun aVideoLikeIsSentAndShownAndLeavingReportsThePlayback() {
        val intent = Intent(app, FullScreenVideoActivity::class.java).putExtra("videoId", 11)
        val controller = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup()
        val video = controller.get()
        val like = video.findViewById<TextView>(R.id.txtLike)
        TestServer.waitFor("video details") { video.findViewById<TextView>(R.id.txtVideoTitle).text.isNotEmpty() }
        // The up-next row is expected to be visible once the video details are loaded.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.trUpNext).visibility)

        like.performClick()
        TestServer.waitFor("like stored") { feedback("like")?.get("feedback_action")?.asBoolean == true }
        // Index 2 of `compoundDrawables` is the end (right) drawable. The like state is checked by
        // the resource it was created from.
        TestServer.waitFor("like shown") { shadowOf(like.compoundDrawables[2]).createdFromResId == R.mipmap.like_a }

        // Going back sends a playback report of type "stop" first. The screen must finish only
        // afterwards.
        video.onBackPressed()
        TestServer.waitFor("playback report") { state.where("video_playback", "video_id", 11).any { it["type"].asString == "stop" } }
        TestServer.waitFor("screen closed") { video.isFinishing }
    }

    @Test
    fun leavingAVideoClosesItWhenThePlaybackReportIsRefused() {
        val intent = Intent(app, FullScreenVideoActivity::class.java).putExtra("videoId", 11)
        val video = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup().get()
        TestServer.waitFor("video details") { video.findViewById<TextView>(R.id.txtVideoTitle).text.isNotEmpty() }
        // Switching to member 99 just before leaving gives the case this test's name calls a
        // refused playback report. The screen must still finish.
        PrefManager(video).memberId = "99"
        video.onBackPressed()
        TestServer.waitFor("screen closed") { video.isFinishing }
    }

    @Test
    fun aNotificationTapIsMarkedReadAndOpensItsVideo() {
        val screen = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvNotificationList)
        TestServer.waitFor("notifications") { count(list) == 3 }
        // Tapping row 2 must mark notification 1 as read and open video 11 full screen.
        list.row(2).performClick()
        TestServer.waitFor("read") { state.find("notifications", "id", 1)["is_read"].asBoolean }
        TestServer.waitFor("video opened") { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, opened.component!!.className)
        assertEquals(11, opened.getIntExtra("videoId", 0))
    }
}
