/*
 * Robolectric tests for a partner forum's discussion tab, run against a stub server whose stored
 * tables the tests read through State. Each test signs in, opens forum 3's page on its discussion
 * tab through discussionTab, then drives the post box and the like and answer labels, waiting for
 * both the list and the server tables to change. The first test follows a new question into its
 * reply page and then into a reply's own page, handing activity results back by hand. The second
 * test checks that a like toggles both the label and the stored thread_likes rows.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.modules.partners.signIn
import com.fenriren.medisageapp.modules.partners.text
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiscussionForumTest {
    /**
     * Set again before each test from that test's own connect call; it lets assertions check what
     * the server stored, not only what the screen shows.
     */
    private lateinit var state: State

    @Before
    fun connect() {
        state = TestServer.connect().state()
        signIn()
    }

    /** Forum 3's page opened on its discussion tab, as a notification or a link opens it. */
    private fun discussionTab(): Triple<PartnerForumDeatilsActivity, android.view.View, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), PartnerForumDeatilsActivity::class.java)
            .putExtra("partnerDivisionId", "3").putExtra("openTab", "discussion_forum")
        val page = Robolectric.buildActivity(PartnerForumDeatilsActivity::class.java, intent).setup().get()
        // The fragment and its view appear after setup returns, so this polls for them; the
        // first{} call on the next line would throw if it ran too early.
        TestServer.waitFor("the discussion tab") {
            page.supportFragmentManager.fragments.any { it is PartnerDiscussionForumFragment && it.view != null }
        }
        val tab = page.supportFragmentManager.fragments.first { it is PartnerDiscussionForumFragment }.requireView()
        val list = tab.findViewById<RecyclerView>(R.id.rvDiscussionForum)
        // Rows come from a server response; the first test then expects exactly one seeded
        // question here.
        TestServer.waitFor("the questions") { list.adapter?.itemCount ?: 0 > 0 }
        return Triple(page, tab, list)
    }

    /**
     * Counts stored like rows for a thread id, independently of what any label shows.
     */
    private fun likes(thread: Int) = state.where("thread_likes", "thread_id", thread).size

    /**
     * Works under any root view because the forum tab and both reply pages use the same view ids
     * for the answer box and its send label.
     */
    private fun post(root: android.view.View, text: String) {
        root.findViewById<EditText>(R.id.etCasePostAnswer).setText(text)
        root.findViewById<TextView>(R.id.tvCasePostAnswer).performClick()
    }

    @Test
    fun aPostedQuestionAndItsRepliesShowInTheThreadWithTheirCounts() {
        val (page, tab, list) = discussionTab()
        // A whitespace-only message is refused on the spot: a toast shows and the list keeps its
        // single row, with no confirmation dialog.
        post(tab, "   ")
        assertEquals("Please enter some message! ", ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.adapter!!.itemCount)

        post(tab, "Is metformin safe below an eGFR of 30?")
        // A real message first raises a confirmation AlertDialog; only the positive button sends
        // it.
        TestServer.waitFor("the confirmation") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestServer.waitFor("the new question") { list.adapter!!.itemCount == 2 }
        // The new question appears at row 0, above the seeded one, as the count goes from 1 to 2.
        assertEquals("Is metformin safe below an eGFR of 30?", list.row(0).text(R.id.tvCasesCommentsHdDesc))
        // With no replies the count part is empty, so the label is just " Answers"; after one
        // reply it becomes "1 Answers".
        assertEquals(" Answers", list.row(0).text(R.id.tvCaseCommentsHdAnswer))

        list.row(0).findViewById<TextView>(R.id.tvCaseCommentsHdAnswer).performClick()
        // The answer label starts the thread page for a result; its request code is kept so the
        // result can be delivered at the end.
        val launched = shadowOf(page).nextStartedActivityForResult
        val threadPage = Robolectric.buildActivity(DiscussionForumChildCommentsActivity::class.java, launched.intent).setup()
        val thread = threadPage.get()
        val replies = thread.findViewById<RecyclerView>(R.id.rvDisForChildCommentsList)
        TestServer.waitFor("the thread") { replies.adapter != null }
        assertEquals("Is metformin safe below an eGFR of 30?", replies.row(0).text(R.id.tvCasesCommentsHdDesc))

        post(thread.window.decorView, "No, stop it below 30.")
        TestServer.waitFor("the reply") { replies.adapter!!.itemCount == 2 }
        assertEquals("No, stop it below 30.", replies.row(1).text(R.id.tvCasesComExpertDesc))
        replies.row(1).findViewById<TextView>(R.id.tvCaseComExpertLike).performClick()
        TestServer.waitFor("the reply's like") { replies.row(1).text(R.id.tvCaseComExpertLike) == "1 Vote" }

        // A reply to the reply opens one level down and shows only there.
        replies.row(1).findViewById<TextView>(R.id.tvCaseComExpertAnswer).performClick()
        // Unlike the thread page, the reply's page is started without a result, so it is read with
        // nextStartedActivity.
        val deeper = Robolectric.buildActivity(DiscussionForumChildCommentsActivity::class.java, shadowOf(thread).nextStartedActivity).setup().get()
        val deeperReplies = deeper.findViewById<RecyclerView>(R.id.rvDisForChildCommentsList)
        TestServer.waitFor("the reply's page") { deeperReplies.adapter != null }
        assertEquals("No, stop it below 30.", deeperReplies.row(0).text(R.id.tvCasesCommentsHdDesc))
        post(deeper.window.decorView, "Agreed, and review at 45.")
        TestServer.waitFor("the reply to the reply") { deeperReplies.adapter!!.itemCount == 2 }

        // Pausing and resuming makes the thread page reload, which is how the reply's count picks
        // up the deeper reply; the list still holds two rows, so that reply is not listed here.
        threadPage.pause().resume()
        TestServer.waitFor("the reply's count") { replies.row(1).text(R.id.tvCaseComExpertAnswer) == "1 Answers" }
        assertEquals(2, replies.adapter!!.itemCount)

        thread.finish()
        // Back on the forum page with the thread's result (receiveResult would match the deeper
        // page's intent, which has the same component).
        shadowOf(page).internalCallDispatchActivityResult(null, launched.requestCode, shadowOf(thread).resultCode, shadowOf(thread).resultIntent)
        // The question's count changes only after the result is delivered, so the forum list
        // refreshes from it.
        TestServer.waitFor("the question's count") { list.row(0).text(R.id.tvCaseCommentsHdAnswer) == "1 Answers" }
    }

    @Test
    fun aLikedQuestionCountsTheLikeAndALikeTakenBackDoesNot() {
        val (_, _, list) = discussionTab()
        val like = list.row(0).findViewById<TextView>(R.id.tvCaseCommentsHdLike)
        assertEquals("1 Vote", like.text.toString())
        like.performClick()
        // The label changes at once on tap, before the server answers; the wait then checks that
        // thread 3 holds two stored likes.
        assertEquals("2 Vote", like.text.toString())
        TestServer.waitFor("the stored like") { likes(3) == 2 }

        // A second, fresh tab loads from the server and already shows "2 Vote", so the like was
        // kept; tapping it again takes the like back, leaving one stored row and "1 Vote".
        val (_, _, again) = discussionTab()
        val liked = again.row(0).findViewById<TextView>(R.id.tvCaseCommentsHdLike)
        assertEquals("2 Vote", liked.text.toString())
        liked.performClick()
        TestServer.waitFor("the like taken back") { likes(3) == 1 }
        assertEquals("1 Vote", liked.text.toString())
    }
}
