/*
 * Checks the news pager, the meet-the-expert lists, series, community and terms pages, and an
 * external-player video against the stub server, signed in as member 1. `open` builds each screen
 * from typed extras. `TestServer.waitFor` polls until server data appears in the views. News and
 * video actions are confirmed by rows in the `news_feedback`, `video_feedback` and
 * `video_playback` tables. Expert and list screens opened by taps are built from the started
 * intents, so the filters chosen on one screen can be checked on the next.
 */
package com.fenriren.medisageapp.modules.news

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.experts.ExpertViewAllActivity
import com.fenriren.medisageapp.modules.experts.MeetTheExpertActivity
import com.fenriren.medisageapp.modules.home.AboutUsActivity
import com.fenriren.medisageapp.modules.home.BookmarkListActivity
import com.fenriren.medisageapp.modules.home.CommunityViewAllActivity
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.SeriesActivity
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsExpertsAndPagesTest {
    private lateinit var state: State
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        state = TestServer.connect().state()
        PrefManager(app).apply { memberId = "1"; mobileNumber = "9876543210"; firstName = "Asha"; lastName = "Rao" }
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, type)
        // Int values go in as Int extras. Every other value goes in as its string, so `"news_id"
        // to "2"` reaches the screen as the string "2" while `"videoId" to 1` stays an Int.
        for ((key, value) in extras) if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value.toString())
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Returns -1 while no adapter is set, so no wait passes before the list is wired up.
     */
    private fun count(rv: RecyclerView) = rv.adapter?.itemCount ?: -1

    /**
     * True when member 1 has a feedback row of the given action on the article.
     */
    private fun newsFeedback(article: Int, action: String) =
        state.where("news_feedback", "news_article_id", article).any { it["member_id"].asInt == 1 && it["action_type"].asString == action }

    @Test
    fun theNewsPagerReportsViewsLikesAndReads() {
        val news = open(NewsActivity::class.java, "live_event_link" to "app", "news_id" to "2")
        val pager = news.findViewById<VerticalViewPager>(R.id.view_pager)
        TestServer.waitFor("articles") { pager.adapter?.count == 3 }
        // Opening with news id 2 must place the pager on index 1 of the 3 loaded articles.
        assertEquals(1, pager.currentItem)
        TestServer.waitFor("viewed") { newsFeedback(2, "viewed") }

        // The pager keeps several pages as children, not only the visible one, so the page is
        // picked by its header text.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewHeader).text == "Three papers worth reading" }
        page.findViewById<View>(R.id.txtLike).performClick()
        TestServer.waitFor("like") {
            // A like on an article is stored in `video_feedback` under the article's id 2, tagged
            // with source "news_article".
            state.where("video_feedback", "video_id", 2).any { it["feedback_source"].asString == "news_article" && it["feedback_action"].asBoolean }
        }

        page.findViewById<View>(R.id.tvReadTheFullArticle).performClick()
        val detail = shadowOf(news).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        // Building the detail screen is what must record the "read" action.
        Robolectric.buildActivity(NewsDetailActivity::class.java, detail).setup()
        TestServer.waitFor("read") { newsFeedback(2, "read") }
    }

    @Test
    fun meetTheExpertsFiltersTheListsAndOpensAnExpertsDetails() {
        val meet = open(MeetTheExpertActivity::class.java, "from" to "home")
        val watched = meet.findViewById<RecyclerView>(R.id.rvMeetExpertMostWatched)
        TestServer.waitFor("most watched") { count(watched) == 3 }
        TestServer.waitFor("newly added") { count(meet.findViewById(R.id.rvMeetExpertNewlyAdded)) == 3 }
        // Picking the international filter must cut the most-watched list from 3 to 1.
        meet.findViewById<View>(R.id.rbInternational).performClick()
        TestServer.waitFor("international only") { count(watched) == 1 }

        watched.row(0).performClick()
        val opened = shadowOf(meet).nextStartedActivity
        // The expert id goes out as a string extra, "2".
        assertEquals("2", opened.getStringExtra("expertId"))
        val expert = Robolectric.buildActivity(ExpertDetailsActivity::class.java, opened).setup().get()
        TestServer.waitFor("expert") { expert.findViewById<TextView>(R.id.txtExpertName).text == "Dr. Tan Wei Ming" }
        assertEquals(2, count(expert.findViewById(R.id.rvExpertVideo)))

        meet.findViewById<View>(R.id.trMeetExpertMostWatched).performClick()
        // The view-all screen is built from the intent the most-watched header started. It must
        // show the same filtered count of 1.
        val all = Robolectric.buildActivity(ExpertViewAllActivity::class.java, shadowOf(meet).nextStartedActivity).setup().get()
        TestServer.waitFor("all the most watched international experts") { count(all.findViewById(R.id.rvMyExpert)) == 1 }
    }

    @Test
    fun seriesCommunityAndTermsScreensShowWhatTheServerHolds() {
        val series = open(SeriesActivity::class.java, "videoId" to 1)
        // Series 1 must list 2 episodes under its title.
        TestServer.waitFor("series") { count(series.findViewById(R.id.rvSeriesEpisode)) == 2 }
        assertEquals("ECG masterclass", series.findViewById<TextView>(R.id.txtSeriesTitle).text.toString())

        val community = open(CommunityViewAllActivity::class.java, "communityId" to 1)
        TestServer.waitFor("community videos") { count(community.findViewById(R.id.rvMyCommunity)) == 3 }

        val terms = open(AboutUsActivity::class.java, "open" to "terms")
        TestServer.waitFor("terms") { terms.findViewById<TextView>(R.id.tvDescription).text.contains("Terms of use") }
    }

    @Test
    fun anExternalPlayerLikeReachesMostLikedAndLeavingReportsThePlayback() {
        val video = open(DacastVideoActivity::class.java, "videoId" to 14)
        TestServer.waitFor("video details") { video.findViewById<TextView>(R.id.txtVideoTitle).text.isNotEmpty() }
        // A like here must store a feedback row for video 14.
        video.findViewById<View>(R.id.txtLike).performClick()
        TestServer.waitFor("like stored") { state.where("video_feedback", "video_id", 14).isNotEmpty() }
        // Going back must store a playback row before the screen finishes.
        video.onBackPressed()
        TestServer.waitFor("playback report") { state.where("video_playback", "video_id", 14).isNotEmpty() }
        TestServer.waitFor("screen closed") { video.isFinishing }

        val liked = open(BookmarkListActivity::class.java, "type" to "mostLikes")
        // The most-liked list opened with type "mostLikes" is expected to hold exactly one entry.
        TestServer.waitFor("most liked") { count(liked.findViewById(R.id.rvBookmarkList)) == 1 }
    }
}
