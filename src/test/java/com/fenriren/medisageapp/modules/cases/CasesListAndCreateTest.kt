/*
 * Drives the case screens end to end against the stub server whose `state` tables the assertions
 * read. Each test first signs in by writing member 1 into `PrefManager`, then works the real
 * activities. The list test opens a notified case, toggles a bookmark, marks a case useful, shares
 * it and scrolls to a second page. The create tests fill in a poll case, pick a community and an
 * image, and submit through the preview sheet. Server effects are checked through
 * `state.where`/`find`. `TestServer.waitFor` polls a condition, because server replies arrive
 * asynchronously.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.ChipsMultiAutoCompletionView
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.stubserver.State
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CasesListAndCreateTest {
    /**
     * Handle on the stub server's tables. It is refreshed before every test, so rows written by
     * one test are not read through a stale handle in the next.
     */
    private lateinit var state: State

    @Before
    fun signIn() {
        // Connects before any activity is built, so the first requests the screens send already
        // reach the stub server.
        state = TestServer.connect().state()
        // The screens read the signed-in member from preferences. Member id "1" is the id that
        // `bookmarked` and the feedback checks filter on.
        PrefManager(RuntimeEnvironment.getApplication()).apply { setMemberId("1"); setMobileNumber("9876543210"); setFirstName("Asha") }
    }

    /**
     * Builds the list screen with an optional intent. It returns only once the first page has
     * arrived, which the test expects to hold exactly 3 cases.
     */
    private fun list(intent: Intent = Intent()): Pair<CasesListActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(CasesListActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvCases)
        TestServer.waitFor("first page") { rv.adapter!!.itemCount == 3 }
        // A RecyclerView only creates view holders after it is measured and laid out. Without
        // this, `findViewHolderForAdapterPosition` in `row` returns null and the `!!` throws. The
        // 1080×1920 box must be large enough for the rows the tests touch.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return activity to rv
    }

    /**
     * Works only for positions inside the laid-out area. A row scrolled out of that box has no
     * holder and throws here.
     */
    private fun row(rv: RecyclerView, position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * True when member 1 has any bookmark row whose `reference_id` matches the case, so a single
     * tap can be checked both ways.
     */
    private fun bookmarked(caseId: Int) = state.where("bookmarks", "member_id", 1).any { it["reference_id"].asInt == caseId }

    @Test
    fun listOpensANotifiedCasePagesBookmarksMarksUsefulAndShares() {
        // Passing a `caseId` extra makes the list start a further activity carrying the same id.
        // The first started intent must carry case 2.
        val (activity, rv) = list(Intent().putExtra("caseId", 2))
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra("caseId", 0))
        // Row 0 is expected to be case 4, since the bookmark, feedback and share checks that
        // follow all refer to case 4.
        row(rv, 0).findViewById<TextView>(R.id.tvCaseBookmark).performClick()
        TestServer.waitFor("bookmark stored") { bookmarked(4) }
        // A second tap on the same control must delete the stored bookmark, so the bookmark
        // toggles rather than only adding.
        row(rv, 0).findViewById<TextView>(R.id.tvCaseBookmark).performClick()
        TestServer.waitFor("bookmark removed") { !bookmarked(4) }

        row(rv, 0).findViewById<TextView>(R.id.tvCaseUseful).performClick()
        TestServer.waitFor("useful stored") { state.where("case_feedback", "case_id", 4).any { it["feedback"].asBoolean } }
        // After one useful mark the label must read exactly "1 Useful", so the row is rebound with
        // the count that was sent.
        assertEquals("1 Useful", row(rv, 0).findViewById<TextView>(R.id.tvCaseUseful).text.toString())

        row(rv, 0).findViewById<TextView>(R.id.tvCaseShare).performClick()
        // The share sheet is started only after an asynchronous step, so the test waits before
        // taking the intent. `peek` leaves the intent queued for the next line.
        TestServer.waitFor("share sheet") { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("case/4"))

        // Scrolling far past the end makes the list ask for more. The count must then grow from 3
        // to 4, which the test takes as the second page.
        rv.scrollBy(0, 20000)
        TestServer.waitFor("second page") { rv.adapter!!.itemCount == 4 }
    }

    @Test
    fun aCreatedPollCaseWithCommunityAndImageAppearsFirstInTheList() {
        val app = RuntimeEnvironment.getApplication()
        val create = Robolectric.buildActivity(CreateCaseActivity::class.java,
            Intent().putExtra(Constant.CASETYPE, Constant.POLLBASEDCASE)).setup().get()
        // The tag field's suggestions load from the server. Typing before all 6 arrive would race
        // with that load.
        TestServer.waitFor("tag suggestions") { create.findViewById<ChipsMultiAutoCompletionView>(R.id.etTag).adapter?.count == 6 }
        fun text(id: Int, value: String) = create.findViewById<TextView>(id).setText(value)
        text(R.id.etCaseTitle, "Syncope in a runner"); text(R.id.etCaseDescription, "A 19-year-old faints at the finish line.")
        // Tapping "add poll" brings up the poll fields that the next lines fill in.
        create.findViewById<TextView>(R.id.tvEdtAddPoll).performClick()
        text(R.id.etEnterQuestion, "Next test?"); text(R.id.etAnswerDetails, "An ECG first.")
        // The correct option is entered as the 1-based number "2", which is checked below as
        // `options[1]` in the 0-based stored array.
        text(R.id.edtOptionOne, "Echo"); text(R.id.edtOptionTwo, "ECG"); text(R.id.etSelectCorrectOption, "2")

        create.findViewById<TextView>(R.id.tvEdtRecommendedFor).performClick()
        // Runs the queued main-thread work, so the community sheet fragment is attached before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = create.supportFragmentManager.fragments.filterIsInstance<CommunitySelectionBS>().single()
        val communities = sheet.requireView().findViewById<RecyclerView>(R.id.rvCommunitiesList)
        TestServer.waitFor("communities") { communities.adapter?.itemCount == 5 }
        communities.measure(0, 0); communities.layout(0, 0, 1080, 1920)
        // Picks the first community row. The stored case is later expected to list communities as
        // "[1]".
        row(communities, 0).findViewById<android.view.View>(R.id.layoutTop).performClick()
        sheet.requireView().findViewById<android.view.View>(R.id.btnDone).performClick()

        val picture = File(app.cacheDir, "scan.png")
        // Writes a real 600×400 PNG into the cache, so the cropper has a decodable file to open.
        picture.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val images = create.findViewById<RecyclerView>(R.id.rvCasesImages)
        images.measure(0, 0); images.layout(0, 0, 1080, 400)
        // Tapping the first image slot opens a source-choice dialog. The idle that follows lets
        // 300 ms pass so the dialog is shown before it is read.
        row(images, 0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The chooser reply hands back the PNG's file URI, and the screen then starts the cropper
        // with it.
        val chooser = shadowOf(create).nextStartedActivityForResult
        shadowOf(create).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(create).nextStartedActivityForResult.intent
        // The cropper activity is really run, and its own result code and intent are fed back to
        // the create screen, so the image goes through the full crop path.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(create).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        // The first button only opens the preview sheet. Nothing reaches the server until the
        // sheet's own `btnAddCase` is tapped.
        create.findViewById<TextView>(R.id.btnAddCase).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = create.supportFragmentManager.fragments.filterIsInstance<CasePreviewBS>().single()
        preview.requireView().findViewById<TextView>(R.id.btnAddCase).performClick()
        // The create screen finishing is taken as the sign that the case was stored.
        TestServer.waitFor("case created") { create.isFinishing }

        val case = state.find("cases", "title", "Syncope in a runner")
        assertEquals("[1]", case["communities"].toString())
        // Exactly one image row must be stored for the new case.
        assertEquals(1, state.where("case_images", "case_id", case["id"].asInt).size)
        val options = state.find("case_questions", "case_id", case["id"].asInt)["options"].asJsonArray
        assertTrue(options[1].asJsonObject["isCorrectOption"].asBoolean)
        // A freshly built list must show the new case first. Its `tvCaseTitle` holds the
        // description text.
        val rv = list().second
        assertEquals("A 19-year-old faints at the finish line.", row(rv, 0).findViewById<TextView>(R.id.tvCaseTitle).text.toString())
    }

    @Test
    fun aPollWhoseCorrectOptionIsEmptyIsNotPreviewed() {
        val create = Robolectric.buildActivity(CreateCaseActivity::class.java,
            Intent().putExtra(Constant.CASETYPE, Constant.POLLBASEDCASE)).setup().get()
        fun text(id: Int, value: String) = create.findViewById<TextView>(id).setText(value)
        text(R.id.etCaseTitle, "T"); text(R.id.etCaseDescription, "D")
        create.findViewById<TextView>(R.id.tvEdtAddPoll).performClick()
        text(R.id.etEnterQuestion, "Q"); text(R.id.etAnswerDetails, "A")
        // Only two options are filled, yet the correct option is given as "4", which points at no
        // option.
        text(R.id.edtOptionOne, "One"); text(R.id.edtOptionTwo, "Two"); text(R.id.etSelectCorrectOption, "4")
        create.findViewById<TextView>(R.id.btnAddCase).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No preview sheet may appear for that input.
        assertTrue(create.supportFragmentManager.fragments.none { it is CasePreviewBS })
        // The cases table must still hold 4 rows, so nothing was submitted.
        assertEquals(4, state.table("cases").size)
    }
}
