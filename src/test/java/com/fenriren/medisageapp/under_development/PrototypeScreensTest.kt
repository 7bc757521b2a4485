/*
 * Smoke-tests the prototype screens and the older root SplashActivity under Robolectric against a
 * stub server, with member 1 seeded in prefs before each test. open() builds any activity from an
 * intent and runs it to visible. texts() flattens a view tree into the strings its TextViews show,
 * so tests can check visible content without knowing each view id. Tests cover fixed demo content
 * (poll, course tabs, answers) and lists loaded from the server (cases, profile, communities,
 * forum, news, search). They also cover splash routing by sign-in state and deep link, and the
 * result the question form returns.
 */
package com.fenriren.medisageapp.under_development

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.SplashActivity
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.model.SimpleOptionList
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.cases.AddQuestionsActivity
import com.fenriren.medisageapp.modules.cases.TempActivity
import com.fenriren.medisageapp.modules.home.MyCommunityActivity
import com.fenriren.medisageapp.modules.login.LoginMobileActivity
import com.fenriren.medisageapp.modules.news.NewsFragment
import com.fenriren.medisageapp.modules.news.VerticalViewPager
import com.fenriren.medisageapp.modules.paging.PagingThreeActivity
import com.fenriren.medisageapp.modules.partners.discusion_forums.TempDiscusionForumActivity
import com.fenriren.medisageapp.modules.search.MyDialogFragment
import com.fenriren.medisageapp.modules.search.SearchFragmentTemp
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.ui.login_regi.IntroActivity
import com.fenriren.medisageapp.under_development.courses.ContentsFragment
import com.fenriren.medisageapp.under_development.courses.PostAnswerActivity
import com.fenriren.medisageapp.under_development.courses.dynamictab.DynamicTabsActivity
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The prototypes (under_development, modules/paging) and the older root splash. */
@RunWith(RobolectricTestRunner::class)
class PrototypeScreensTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestServer.connect()
        // Member id 1 is what makes the first splash check route home, until that test clears it.
        PrefManager(app).apply { setMemberId("1"); setMobileNumber("9876543210") }
    }

    /**
     * Recurses depth first. TextViews, including buttons and edit texts, give their text; groups
     * give their children's texts in child order; other views give nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The default empty Intent gives a plain launch, and setup() runs the full lifecycle to
     * visible.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()) = Robolectric.buildActivity(c, intent).setup().get()

    @Test
    fun pollUpdateChecksAndCourseTabsShowTheirContent() {
        val poll = open(PollActivity::class.java)
        // Choosing option one shows the poll's results: option one's share reads 40% and the third
        // bar sits at 20.
        poll.findViewById<View>(R.id.tv_option1).performClick()
        assertEquals("40%", poll.findViewById<TextView>(R.id.tv_percent1).text.toString())
        assertEquals(20, poll.findViewById<SeekBar>(R.id.seek_bar3).progress)
        for (c in listOf(TestActivity::class.java, Test2Activity::class.java)) {
            assertTrue(texts(open(c).window.decorView).contains(app.getString(R.string.test_update_check)))
        }

        val course = open(DynamicTabsActivity::class.java)
        val tabs = course.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Overview", "Contents", "Q+A"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        // The Q+A tab uses a custom view whose count text reads 5.
        assertEquals("5", tabs.getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.text).text.toString())
        assertTrue(texts(course.window.decorView).contains(app.getString(R.string.course_overview_title)))
        val pager = course.findViewById<ViewPager2>(R.id.view_pager)
        // Switching pages without animation and then idling makes ViewPager2 create that page's
        // fragment, which is then found among the activity's fragments.
        pager.setCurrentItem(1, false); shadowOf(Looper.getMainLooper()).idle()
        val contents = course.supportFragmentManager.fragments.filterIsInstance<ContentsFragment>().single()
        val sections = contents.requireView().findViewById<ExpandableListView>(R.id.expendableList)
        assertEquals(4, sections.expandableListAdapter.groupCount)
        // The first section starts expanded, and collapsing it shows a toast ending in List
        // Collapsed.
        assertTrue(sections.isGroupExpanded(0))
        sections.collapseGroup(0)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" List Collapsed."))
        pager.setCurrentItem(2, false); shadowOf(Looper.getMainLooper()).idle()
        val qa = course.supportFragmentManager.fragments.filterIsInstance<QualityAssuranceFragment>().single()
        val questions = qa.requireView().findViewById<RecyclerView>(R.id.rvQAList)
        assertEquals(7, questions.adapter!!.itemCount)
        // Tapping answer on the first question starts an activity whose intent carries a name in
        // videoId; that same intent opens the answer list below.
        questions.row(0).findViewById<View>(R.id.tvAnswer).performClick()
        val answer = shadowOf(course).nextStartedActivity
        assertEquals("Alex Turner", answer.getStringExtra("videoId"))

        val answers = open(PostAnswerActivity::class.java, answer).findViewById<RecyclerView>(R.id.rvAnswersList)
        assertEquals(4, answers.adapter!!.itemCount)
        assertTrue(texts(answers.row(1)).contains("Jordan Blake"))
        // The second answer shows its author's name with an empty description.
        assertEquals("", answers.row(1).findViewById<TextView>(R.id.tvDesc).text.toString())
    }

    @Test
    fun pagedCasesAndTheEarlierProfileLoadFromTheServer() {
        val cases = open(PagingThreeActivity::class.java)
        val rv = cases.findViewById<RecyclerView>(R.id.rvCases)
        // Cases load page by page from the server; the first page must arrive before a row exists
        // to click.
        TestServer.waitFor("first page of cases") { rv.adapter!!.itemCount > 0 }
        val count = rv.adapter!!.itemCount
        // Re-counts member 1's bookmarks in the server state on each call, so the change after the
        // click can be seen.
        val bookmarks = { TestServer.server.state().where("bookmarks", "member_id", 1).size }
        val before = bookmarks()
        rv.row(0).findViewById<View>(R.id.imgCaseBookmark).performClick()
        TestServer.waitFor("bookmark stored") { bookmarks() != before }
        shadowOf(Looper.getMainLooper()).idle()
        // Bookmarking changes the server's rows but must leave the list's item count unchanged.
        assertEquals(count, rv.adapter!!.itemCount)

        val profile = open(ProfileNewDesignActivity::class.java)
        val name = profile.findViewById<TextView>(R.id.txt_Profile_Title)
        // The profile title fills in from the server response, hence the wait.
        TestServer.waitFor("the member's profile") { name.text.toString() == "Asha Rao" }
        profile.findViewById<View>(R.id.txt_myCommunities_Edit).performClick()
        assertEquals("MyCommunitiesActivity", shadowOf(profile).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }

    /**
     * The older splash routes after a delay. Three seconds of looper time are advanced, and the
     * activity it then starts is returned.
     */
    private fun splashOpens(intent: Intent = Intent()): Intent {
        val splash = open(SplashActivity::class.java, intent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun olderSplashRoutesByMemberIntroAndDeepLink() {
        // Routing order: a stored member goes home. With the id cleared, the intro opens until
        // isIntroOpened is set in myPrefs, after which sign-in opens.
        assertEquals(HomeActivity::class.java.name, splashOpens().component!!.className)
        PrefManager(app).setMemberId("")
        assertEquals(IntroActivity::class.java.name, splashOpens().component!!.className)
        app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isIntroOpened", true).commit()
        assertEquals(LoginMobileActivity::class.java.name, splashOpens().component!!.className)

        // A deep link carries its target in the link parameter. For a news target the splash
        // forwards action news_article, with the number after the last slash (345) as the id.
        val link = Uri.parse("https://healthportal.example/").buildUpon()
            .appendQueryParameter("link", "https://healthportal.example/?news/12/345").build()
        val news = splashOpens(Intent(Intent.ACTION_VIEW, link))
        assertEquals(HomeActivity::class.java.name, news.component!!.className)
        assertEquals("news_article", news.getStringExtra("action"))
        assertEquals("345", news.getStringExtra("id"))

        // Forum targets forward action forum with the single number after forum (7) as the id.
        val forumLink = link.buildUpon().clearQuery()
            .appendQueryParameter("link", "https://healthportal.example/?forum/7").build()
        val forum = splashOpens(Intent(Intent.ACTION_VIEW, forumLink))
        assertEquals("forum", forum.getStringExtra("action"))
        assertEquals("7", forum.getStringExtra("id"))
    }

    @Test
    fun theOtherPrototypesOpenAndShowTheServersContent() {
        val communities = open(MyCommunityActivity::class.java)
        // Each list is ready once its adapter holds the item count the stub server returns for it.
        TestServer.waitFor("communities") { communities.findViewById<RecyclerView>(R.id.rvMyCommunityTypesDetails).adapter?.itemCount == 2 }
        val forum = open(TempDiscusionForumActivity::class.java)
        TestServer.waitFor("forum questions") { forum.findViewById<RecyclerView>(R.id.rvDiscussionForum).adapter?.itemCount == 1 }
        assertTrue(open(TempActivity::class.java).findViewById<View>(R.id.img_Profile).isShown)

        val home = open(HomeActivity::class.java)
        val news = NewsFragment()
        // commitNow swaps each fragment into HomeActivity's frame at once, so its view exists for
        // the next line.
        home.supportFragmentManager.beginTransaction().replace(R.id.frameDashbord, news).commitNow()
        TestServer.waitFor("articles") { news.requireView().findViewById<VerticalViewPager>(R.id.view_pager).adapter?.count == 3 }

        val search = SearchFragmentTemp()
        home.supportFragmentManager.beginTransaction().replace(R.id.frameDashbord, search).commitNow()
        search.requireView().findViewById<View>(R.id.tvSearchLable).performClick()
        lateinit var keywords: MyDialogFragment
        // The keyword dialog is found by its tag and kept once its server-loaded specialization
        // list contains the expected term.
        TestServer.waitFor("keywords") { (home.supportFragmentManager.findFragmentByTag("dialog") as MyDialogFragment?)?.also { keywords = it }?.specializationList?.any { it.term == "Heart failure" } == true }
        // Filtering to heart leaves that term in the first row. Picking it runs the search, which
        // fills the video list with three results.
        keywords.etSearch!!.setText("heart")
        keywords.requireView().findViewById<RecyclerView>(R.id.rvSearchItem).row(0).performClick()
        TestServer.waitFor("results") { search.requireView().findViewById<RecyclerView>(R.id.rvVideo).adapter?.itemCount == 3 }
    }

    @Test
    fun theQuestionFormReturnsThePollWithTheChosenAnswer() {
        val form = Robolectric.buildActivity(AddQuestionsActivity::class.java,
            Intent().putParcelableArrayListExtra("optionsList", ArrayList<SimpleOptionList>())).setup()
        val activity = form.get()
        mapOf(R.id.etEnterQuestion to "Next step?", R.id.etAnswerDetails to "Guidelines", R.id.edtOptionOne to "Echo",
            R.id.edtOptionTwo to "", R.id.edtOptionThree to "ECG", R.id.etSelectCorrectOption to "2")
            .forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }
        activity.findViewById<View>(R.id.btnAddQuetions).performClick()
        // An empty second option blocks submission with a field error, and no result is set.
        assertTrue(activity.findViewById<TextView>(R.id.edtOptionTwo).error != null) // option two is required
        assertEquals(null, shadowOf(activity).resultIntent)

        activity.findViewById<TextView>(R.id.edtOptionTwo).text = "MRI"
        activity.findViewById<TextView>(R.id.etSelectCorrectOption).text = "3"
        activity.findViewById<View>(R.id.btnAddQuetions).performClick()
        // Options are numbered from 0 in entry order, so the chosen option 3 becomes key 2, ECG.
        // The form returns result code 4 and finishes.
        val result = shadowOf(activity).resultIntent
        assertEquals(4, shadowOf(activity).resultCode)
        assertEquals("ECG", result.getStringExtra("answer"))
        assertEquals("2", result.getStringExtra("answer_select_key"))
        assertEquals("""[{"key":"0","value":"Echo"},{"key":"1","value":"MRI"},{"key":"2","value":"ECG"}]""", result.getStringExtra("options"))
        assertTrue(activity.isFinishing)
    }
}

