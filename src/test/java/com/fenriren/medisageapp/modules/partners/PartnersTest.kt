/*
 * Tests the partner screens against the stub server: forum listing and following, partner details
 * with divisions, division video pages, and forum detail tabs. The top-level `signIn` and
 * `View.text` helpers serve this class and are public. Fragments are hosted in a bare
 * AppCompatActivity through `host`, and activities are built from the intents that taps start. The
 * `forum_subscriptions` table records follow and unfollow, read through `subscribed`.
 * `TestServer.waitFor` polls until server data shows; for the tabbed forum it also advances the
 * looper so page animations end.
 */
package com.fenriren.medisageapp.modules.partners

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerForumDeatilsActivity
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Reads a TextView's text as a plain String, so results compare with `assertEquals` on strings.
 */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Writes member 1 into preferences and returns the `PrefManager` from `apply`.
 */
fun signIn() = PrefManager(RuntimeEnvironment.getApplication()).apply {
    memberId = "1"; mobileNumber = "9876543210"; firstName = "Asha"; lastName = "Rao"
}

@RunWith(RobolectricTestRunner::class)
class PartnersTest {
    private lateinit var state: State

    @Before
    fun connect() {
        state = TestServer.connect().state()
        // Signs in after connecting, so screens built by the test read member 1.
        signIn()
    }

    /**
     * Hosts the fragment in the content area of a plain AppCompatActivity. `commitNow` makes its
     * view exist on return, and the fragment is handed back for `requireView`.
     */
    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * True when member 1 has a subscription to the given division id.
     */
    private fun subscribed(division: Int) =
        state.where("forum_subscriptions", "member_id", 1).any { it.get("partner_division_id").asInt == division }

    @Test
    fun followingARecommendedForumMovesItToForumsYouFollow() {
        val listing = host(PartnerListingFragment())
        val following = listing.requireView().findViewById<RecyclerView>(R.id.rvPFFollowing)
        val recommended = listing.requireView().findViewById<RecyclerView>(R.id.rvPFRecommended)
        // All 6 recommended forums load while the following list stays hidden, since nothing is
        // followed yet.
        TestServer.waitFor("recommended forums") { recommended.adapter?.itemCount == 6 }
        assertEquals(View.GONE, following.visibility)
        assertEquals("Arrhythmia Forum", recommended.row(1).text(R.id.tvRecommendedPfTitle))

        // Following row 1 must move that forum out of recommended (6 to 5), into following (0 to
        // 1), and store a subscription for division 2.
        recommended.row(1).findViewById<View>(R.id.tvRecommendedPfFOllow).performClick()
        TestServer.waitFor("the followed forum") { following.adapter?.itemCount == 1 }
        assertEquals(View.VISIBLE, following.visibility)
        assertEquals("Arrhythmia Forum", following.row(0).text(R.id.tvFollowingPfTitle))
        assertEquals(5, recommended.adapter!!.itemCount)
        assertTrue(subscribed(2))

        following.row(0).performClick()
        val opened = shadowOf(listing.requireActivity()).nextStartedActivity
        assertEquals(PartnerForumDeatilsActivity::class.java.name, opened.component!!.className)
        // The forum detail intent carries the division id as the string "2".
        assertEquals("2", opened.getStringExtra("partnerDivisionId"))
    }

    @Test
    fun aPartnersDetailsShowItsDivisionsAndEachOpensItsVideoPage() {
        val grid = host(PartnersFragment()).requireView().findViewById<RecyclerView>(R.id.rvPartners)
        TestServer.waitFor("partners") { grid.adapter?.itemCount == 3 }
        grid.row(0).findViewById<View>(R.id.img_Row_Partners).performClick()
        // The grid's context is the hosting activity, whose shadow holds the started intent.
        val intent = shadowOf(grid.context as AppCompatActivity).nextStartedActivity

        val details = Robolectric.buildActivity(PartnersDetailsActivity::class.java, intent).setup().get()
        val divisions = details.findViewById<RecyclerView>(R.id.rvPartnersDivision)
        TestServer.waitFor("divisions") { divisions.adapter?.itemCount == 2 }
        // The other detail lists are counted without waiting. They are expected to be filled by
        // the time the divisions list has its 2 rows.
        assertEquals(2, details.findViewById<RecyclerView>(R.id.rvPartnersDtlLatestVideo).adapter!!.itemCount)
        assertEquals(1, details.findViewById<RecyclerView>(R.id.rvPartnersDtlLatestSeries).adapter!!.itemCount)
        assertEquals(2, details.findViewById<RecyclerView>(R.id.rvPartnersDtlLatestNewsLetter).adapter!!.itemCount)

        // Division row 0 must open the in-app video page and row 1 the external-player page. Each
        // carries `partners_id` as row + 1, as a string.
        for ((row, page) in listOf(0 to PartnerDivisionDetailVideoActivity::class.java, 1 to PartnerDivisionDetailDacastVideoActivity::class.java)) {
            divisions.row(row).findViewById<View>(R.id.txt_Row_Community_Title).performClick()
            val opened = shadowOf(details).nextStartedActivity
            assertEquals(page.name, opened.component!!.className)
            assertEquals("${row + 1}", opened.getStringExtra("partners_id"))
        }
    }

    @Test
    fun aDivisionsVideoPagePlaysItsNewestVideoAndAnUpNextOneOnATap() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PartnerDivisionDetailVideoActivity::class.java).putExtra("partners_id", "1")
        val page = Robolectric.buildActivity(PartnerDivisionDetailVideoActivity::class.java, intent).setup().get()
        val title = page.findViewById<TextView>(R.id.txtVideoTitle)
        TestServer.waitFor("the video") { title.text.toString() == "SGLT2 inhibitors for heart failure" }
        val upNext = page.findViewById<RecyclerView>(R.id.rvUpNext)
        // Division 1's page shows its newest video and exactly one up-next entry. Tapping that
        // entry must load it into the same page.
        assertEquals(1, upNext.adapter!!.itemCount)
        upNext.row(0).performClick()
        TestServer.waitFor("the up-next video") { title.text.toString() == "Diuretics in acute heart failure" }
    }

    @Test
    fun aDivisionWithNoTrendingVideosStillTakesALikeOnItsVideo() {
        // Division 3 has no trending videos, yet its page must still load a video and store a like
        // for video 304.
        val intent = Intent(RuntimeEnvironment.getApplication(), PartnerDivisionDetailVideoActivity::class.java).putExtra("partners_id", "3")
        val page = Robolectric.buildActivity(PartnerDivisionDetailVideoActivity::class.java, intent).setup().get()
        TestServer.waitFor("the video") { page.findViewById<TextView>(R.id.txtVideoTitle).text.isNotEmpty() }
        page.findViewById<View>(R.id.txtLike).performClick()
        TestServer.waitFor("the like stored") { state.where("video_feedback", "video_id", 304).any { it["feedback_action"].asBoolean } }
    }

    @Test
    fun leavingADivisionsVideoPageClosesItWhenThePlaybackReportIsRefused() {
        for ((division, page) in listOf("1" to PartnerDivisionDetailVideoActivity::class.java, "2" to PartnerDivisionDetailDacastVideoActivity::class.java)) {
            // Signs in again on each pass, because the previous pass changed the member id to 99.
            signIn()
            val intent = Intent(RuntimeEnvironment.getApplication(), page).putExtra("partners_id", division)
            val activity = Robolectric.buildActivity(page, intent).setup().get()
            TestServer.waitFor("the video") { activity.findViewById<TextView>(R.id.txtVideoTitle).text.isNotEmpty() }
            // Switching to member 99 just before leaving gives the refused playback report this
            // test is named for. The page must still finish.
            PrefManager(activity).memberId = "99"
            activity.onBackPressed()
            TestServer.waitFor("the page closed") { activity.isFinishing }
        }
    }

    /**
     * Builds the forum detail activity for a division id passed as a string extra.
     */
    private fun forumPage(division: String) = Robolectric.buildActivity(PartnerForumDeatilsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PartnerForumDeatilsActivity::class.java).putExtra("partnerDivisionId", division)
    ).setup().get()

    @Test
    fun aForumPageShowsItsTabsAndOverviewAndFollowTogglesTheSubscription() {
        val forum = forumPage("3")
        val tabs = forum.findViewById<TabLayout>(R.id.tabsPartnerForumDeatils)
        // Tabs are added once the forum loads. There must be 4, with "Discussion" fourth at index
        // 3.
        TestServer.waitFor("the forum's tabs") { tabs.tabCount == 4 }
        assertEquals("Discussion", tabs.getTabAt(3)!!.text)
        // The follower count text is matched exactly, including "Followers." with its trailing
        // period.
        assertEquals("1 Followers.", forum.findViewById<TextView>(R.id.tvPartnerForumDeatilsFollowers).text.toString())
        // The overview list may not exist yet, hence the nullable lookup. The wait ends once its
        // adapter is set.
        TestServer.waitFor("the overview") { forum.findViewById<RecyclerView?>(R.id.rvPDFWhatNew)?.adapter != null }
        assertEquals("Starting Insulin", forum.findViewById<RecyclerView>(R.id.rvPDFWhatNew).row(0).text(R.id.tvPDFTrndingVideoTitle))
        assertEquals(1, forum.findViewById<RecyclerView>(R.id.rvPDFReadingMaterial).adapter!!.itemCount)

        // The pager scrolls to a tab by an animation, whose frames run on the looper's clock: time is
        // let pass while waiting, so the scroll ends and the tab's page is the one resumed.
        for ((tab, list) in listOf(1 to R.id.rvPDFVideo, 2 to R.id.rvPDFReadingMaterial)) {
            tabs.getTabAt(tab)!!.select()
            TestServer.waitFor("tab $tab") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                // Only resumed fragments count, because the pager also keeps neighbouring pages.
                // The tab's list is looked for in any of them.
                forum.supportFragmentManager.fragments.filter { it.isResumed }.mapNotNull { it.view?.findViewById<RecyclerView>(list) }.any { it.adapter?.itemCount == 1 }
            }
        }

        val follow = forum.findViewById<TextView>(R.id.tvPartnerForumDetailsFollow)
        assertEquals("Follow", follow.text.toString())
        // Each tap toggles the subscription. The label and the stored subscription must flip
        // together, for division 3 both ways.
        follow.performClick()
        TestServer.waitFor("following") { follow.text.toString() == "Unfollow" }
        assertTrue(subscribed(3))
        follow.performClick()
        TestServer.waitFor("unfollowing") { follow.text.toString() == "Follow" }
        assertFalse(subscribed(3))
    }

    @Test
    fun askingFromAForumWithNothingNewOpensItsDiscussionTab() {
        // Forum 6 has nothing new. Asking from its overview must switch the pager to the
        // Discussion tab.
        val forum = forumPage("6")
        // The ask control is only usable once its click listener is set, so the wait checks for
        // the listener rather than for the view.
        TestServer.waitFor("the overview") { forum.findViewById<View?>(R.id.tvCasePostAnswer)?.hasOnClickListeners() == true }
        forum.findViewById<View>(R.id.tvCasePostAnswer).performClick()
        // Runs the queued main-thread work, so the pager's page change has happened before its
        // current item is read.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = forum.findViewById<ViewPager2>(R.id.vpPartnerForumDeatils)
        assertEquals("Discussion", forum.findViewById<TabLayout>(R.id.tabsPartnerForumDeatils).getTabAt(pager.currentItem)!!.text)
    }
}
