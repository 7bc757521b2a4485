/*
 * Tests the case screens against TestServer's seeded cases, with member 1 signed in before each
 * test. details() opens CasesDetailsActivity for a case id, and poll() waits for the four answer
 * options before laying out the list so its rows can be read. The tests cover voting in the poll,
 * the usefulness question, image zoom, an unknown case, and posting and liking a reply in
 * CommentsActivity. Each checks the rows the server stored through State.
 */
package com.fenriren.medisageapp.modules.cases

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.stubserver.State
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

@RunWith(RobolectricTestRunner::class)
class CaseDetailsTest {
    private lateinit var state: State

    @Before
    fun signIn() {
        state = TestServer.connect().state()
        PrefManager(RuntimeEnvironment.getApplication()).apply { setMemberId("1"); setMobileNumber("9876543210"); setFirstName("Asha") }
    }

    private fun details(caseId: Int) = Robolectric.buildActivity(CasesDetailsActivity::class.java, Intent().putExtra("caseId", caseId)).setup().get()

    private fun poll(activity: CasesDetailsActivity): RecyclerView {
        val rv = activity.findViewById<RecyclerView>(R.id.rvCasesOptions)
        TestServer.waitFor("poll") { rv.adapter?.itemCount == 4 }
        // RecyclerView creates no view holders until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return rv
    }

    private fun percents(rv: RecyclerView) = (0 until 4).map {
        rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvPercent).text.toString()
    }

    @Test
    fun answeringThePollShowsTheCountsAndTheAnswerOnce() {
        val first = details(1)
        val rv = poll(first)
        // Tapping option 1 sends the vote. The test waits for the stored case_answers row before
        // reading the shares shown.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvOption).performClick()
        TestServer.waitFor("answer stored") { state.where("case_answers", "member_id", 1).isNotEmpty() }
        assertEquals(listOf("25%", "75%", "0%", "0%"), percents(rv))

        first.findViewById<View>(R.id.tvCaseSeeAnswersDetails).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The answer opens as a ShowAnswerDetailsBS once the looper has run, and single() fails if
        // there are none or several.
        val answer = first.supportFragmentManager.fragments.filterIsInstance<ShowAnswerDetailsBS>().single()
        assertTrue(answer.requireView().findViewById<TextView>(R.id.tvShowAnswerDetails).text.contains("pulmonary embolism"))

        // A new screen for the same case shows the same shares, and tapping another option adds no
        // second answer row for the member.
        val again = poll(details(1))
        assertEquals(listOf("25%", "75%", "0%", "0%"), percents(again))
        again.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvOption).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, state.where("case_answers", "member_id", 1).size)
    }

    @Test
    fun usefulIsStoredAndTheSliderOpensTheZoom() {
        val activity = details(1)
        poll(activity)
        activity.findViewById<View>(R.id.tvCaseUsefulYes).performClick()
        // Tapping Yes stores a true feedback row for the member and hides the question card.
        TestServer.waitFor("feedback") { state.where("case_feedback", "member_id", 1).any { it["feedback"].asBoolean } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cvIsCaseUseful).visibility)

        val pager = activity.findViewById<ViewPager>(R.id.viewpagerSlider)
        (pager.adapter!!.instantiateItem(pager, 0) as View).performClick()
        val zoom = shadowOf(activity).nextStartedActivity
        assertEquals(CasesImageZoomActivity::class.java.name, zoom.component!!.className)
        val zoomed = Robolectric.buildActivity(CasesImageZoomActivity::class.java, zoom).setup().get()
        assertEquals(2, zoomed.findViewById<ViewPager>(R.id.viewPagerSlider).adapter!!.count)
    }

    @Test
    fun anUnknownCaseShowsTheServersRefusal() {
        details(99)
        TestServer.waitFor("refusal") { ShadowToast.getTextOfLatestToast() != null }
        // The expected text keeps the leading space exactly as the screen shows it.
        assertEquals(" No such case", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aReplyPostedAndLikedShowsInTheCommentThread() {
        val activity = Robolectric.buildActivity(CommentsActivity::class.java,
            Intent().putExtra("commentId", 1).putExtra("referenceId", 2)).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvCommentsList)
        // The thread opened for comment 1 with reference 2 starts with a single item.
        TestServer.waitFor("thread") { rv.adapter?.itemCount == 1 }
        activity.findViewById<TextView>(R.id.etCasePostAnswer).text = "Spirometry with reversibility next."
        activity.findViewById<View>(R.id.tvCasePostAnswer).performClick()
        TestServer.waitFor("reply shown") { rv.adapter?.itemCount == 2 }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val reply = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Spirometry with reversibility next.", reply.findViewById<TextView>(R.id.tvCasesComExpertDesc).text.toString())

        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvCaseCommentsHdLike).performClick()
        // Each turn lays the list out again because the liked row is rebound, until its like count
        // reads "1 Vote".
        TestServer.waitFor("like shown") {
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
            rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvCaseCommentsHdLike)?.text == "1 Vote"
        }
    }
}
