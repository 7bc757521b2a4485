/*
 * Robolectric tests for search: the keyword dialog, the result list with its type tabs and filter
 * dialog, the keyword cache with its one-day refresh, and the suggestion bottom sheet. signIn
 * resets the Room singleton and deletes its file before connecting to the stub server, so each
 * test starts with no cached keywords. home is built lazily on first use, after that setup, and
 * opened() takes the next activity it started, so each tap's intent is read in the order the taps
 * happen.
 */
package com.fenriren.medisageapp.modules.search

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.TestServer
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.db.AppDatabase
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.row
import com.fenriren.medisageapp.stubserver.State
import com.fenriren.medisageapp.under_development.SearchFilterDialogFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var state: State
    /**
     * A getter, so every access builds a new PrefManager over the current saved values.
     */
    private val prefs get() = PrefManager(RuntimeEnvironment.getApplication())
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    @Before
    fun signIn() {
        // The Room instance outlives a test (and its Application): start with a new one and no cache.
        AppDatabase::class.java.getDeclaredField("instance").run { isAccessible = true; (get(null) as AppDatabase?)?.close(); set(null, null) }
        RuntimeEnvironment.getApplication().deleteDatabase("medisage.db")
        state = TestServer.connect().state()
        prefs.apply { memberId = "1"; mobileNumber = "9876543210" }
    }

    /**
     * Turns the fragment's current items into "table:id" strings for comparing contents and order.
     */
    private fun results(search: SearchFragment) = search.arrAllItems.map { it.tableName + ":" + it.id }

    private fun opened() = shadowOf(home).nextStartedActivity

    @Test
    fun aPickedKeywordListsTheMatchingContentByTypeAndATapOpensIt() {
        val search = SearchFragment()
        // commitNow attaches the fragment at once, so requireView works on the next lines.
        home.supportFragmentManager.beginTransaction().replace(R.id.frameDashbord, search).commitNow()
        lateinit var keywords: MyDialogFragment
        // (an earlier test's screens still live and may store their keyword list here too)
        TestServer.waitFor("keywords") { (home.supportFragmentManager.findFragmentByTag("dialog") as MyDialogFragment?)?.also { keywords = it }?.specializationList?.any { it.term == "Heart failure" } == true }
        // Typing "heart" leaves "Heart failure" as row 0, which the tap then picks.
        keywords.etSearch!!.setText("heart")
        keywords.requireView().findViewById<RecyclerView>(R.id.rvSearchItem).row(0).performClick()

        val list = search.requireView().findViewById<RecyclerView>(R.id.rvVideo)
        TestServer.waitFor("results") { list.adapter!!.itemCount == 3 }
        assertEquals("Heart failure", search.tvSearch!!.text.toString())
        // Three results, in order: video 11, expert 1 and live event 6.
        assertEquals(listOf("videos:11", "experts:1", "live_events:6"), results(search))
        list.row(0).performClick()
        // A video row opens FullScreenVideoActivity with the id as an int videoId extra.
        opened().let { assertEquals(FullScreenVideoActivity::class.java.name, it.component!!.className); assertEquals(11, it.getIntExtra("videoId", 0)) }

        search.requireView().findViewById<View>(R.id.segBtnExpert).performClick()
        // The expert tab narrows the same list to the expert alone.
        TestServer.waitFor("experts only") { results(search) == listOf("experts:1") }
        list.row(0).performClick()
        opened().let { assertEquals(ExpertDetailsActivity::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("expertId")) }

        // The filter dialog: the categories ticked when it closes become the type filter.
        search.requireView().findViewById<View>(R.id.btnFilter).performClick()
        lateinit var filter: SearchFilterDialogFragment
        // The filter reuses the tag "dialog", so the poll checks the type and waits until it is
        // resumed, when its view exists.
        TestServer.waitFor("filter") { (home.supportFragmentManager.findFragmentByTag("dialog") as? SearchFilterDialogFragment)?.also { filter = it }?.isResumed == true }
        filter.requireView().findViewById<ListView>(R.id.listView).performItemClick(null, 5, 5L) // Live Event
        // The tick takes effect when the dialog closes, narrowing the list to the live event.
        filter.dismiss()
        TestServer.waitFor("events only") { results(search) == listOf("live_events:6") }
        list.row(0).performClick()
        // An event row's intent carries from="event" and the id as an int eventId extra.
        opened().let { assertEquals("event", it.getStringExtra("from")); assertEquals(6, it.getIntExtra("eventId", 0)) }
    }

    @Test
    fun keywordsComeFromTheCacheForADayAndAreFetchedAgainAfterIt() {
        // Builds a new dialog on each call, with an empty callback, shown under the tag
        // "keywords".
        fun open() = MyDialogFragment {}.also { it.show(home.supportFragmentManager, "keywords") }
        // Rows in keyword_downloads; the test expects exactly one more per fetch.
        fun downloads() = state.table("keyword_downloads").size
        var dialog = open()
        // After the first fetch the dialog holds 8 keywords and lastCheckedMillis records when it
        // happened.
        TestServer.waitFor("first download") { dialog.specializationList.size == 8 && prefs.lastCheckedMillis > 0 }
        val fetched = downloads()
        dialog.dismiss()
        // Adds a keyword on the server only; while the cache is fresh the dialog must not show it.
        state.table("search_keywords").add(JsonObject().apply { addProperty("term", "Stroke"); addProperty("frequency", 3) })

        dialog = open()
        TestServer.waitFor("cached list") { dialog.specializationList.size == 8 }
        // Gives a stray fetch half a second to happen before checking that the count is unchanged.
        val settle = System.currentTimeMillis() + 500
        TestServer.waitFor("a moment") { System.currentTimeMillis() > settle }
        assertEquals(fetched, downloads())
        assertFalse(dialog.specializationList.any { it.term == "Stroke" })
        dialog.dismiss()

        // 25 × 60 × 60 × 1000 = 90,000,000 ms, 25 hours back, past the one-day limit, so the next
        // open fetches again: Stroke appears and one more download is stored.
        prefs.lastCheckedMillis = System.currentTimeMillis() - 25 * 60 * 60 * 1000L
        dialog = open()
        TestServer.waitFor("new download") { dialog.specializationList.any { it.term == "Stroke" } }
        assertEquals(fetched + 1, downloads())
    }

    @Test
    fun theSuggestionSheetFiltersItsListAndHandsOnThePick() {
        var picked: SearchSuggestionsList? = null
        val sheet = SearchBs { picked = it }
        sheet.arguments = Bundle().apply {
            // The sheet's whole list comes from its arguments under KEY_SPECIALIZATION_LIST.
            putParcelableArrayList(KEY_SPECIALIZATION_LIST, arrayListOf(SearchSuggestionsList("Heart failure", 9), SearchSuggestionsList("Stroke", 3)))
        }
        sheet.show(home.supportFragmentManager, SearchBs.TAG)
        // Idling lets the show transaction run, so the sheet's view exists.
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<EditText>(R.id.edtSearchCountry).setText("str")
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.rvSearchItem)
        // "str" keeps only "Stroke", whose capital S shows the match ignores case; the count is
        // checked with no idle, so filtering happens as the text changes.
        assertEquals(1, rows.adapter!!.itemCount)
        rows.row(0).performClick()
        assertEquals("Stroke", picked!!.term)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper runs, the sheet is no longer added: a pick dismisses it.
        assertFalse(sheet.isAdded)
    }
}

