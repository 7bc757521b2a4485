/*
 * Decides where the app goes on launch. It shows an animated logo, then asks Firebase Dynamic
 * Links whether the launch intent carries a link. With a link, it waits 100 ms, picks a screen
 * from the link's slash-separated path segments and passes ids as extras. Without one, it waits
 * 3000 ms and chooses intro, login or home from stored preferences. Every route starts the next
 * activity and finishes this one, so the splash never stays on the back stack after navigating.
 */
package com.fenriren.medisageapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import com.fenriren.medisageapp.model.search.SearchSuggestionsResponse
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.home.SeriesActivity
import com.fenriren.medisageapp.modules.login.LoginMobileActivity
import com.fenriren.medisageapp.modules.search.SearchViewModel
import com.fenriren.medisageapp.ui.login_regi.IntroActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Launch activity. onCreate sets act, prefManager and ivSplash before any delayed callback reads
 * them with !!.
 */
class SplashActivity : AppCompatActivity() {
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * searchObsever replaces this list wholesale rather than appending to it.
     */
    var lstSearchSuggestionsList: MutableList<SearchSuggestionsList> = mutableListOf()
    /**
     * Must be assigned before searchObsever runs, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchViewModel
    var act: AppCompatActivity? = null
    var prefManager: PrefManager? = null
    var ivSplash: AppCompatImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         // When the launcher sends MAIN/LAUNCHER into a task that this activity does not root, the
         // app is already running underneath. Finishing here returns the user to that task instead
         // of starting the splash flow again on top of it.
         if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action!!.equals(Intent.ACTION_MAIN, ignoreCase = false)
        ) {
             finish();
            return;
        } else{
            setContentView(R.layout.activity_splash)
            prefManager = PrefManager(this)
            act = this
            ivSplash = findViewById(R.id.ivSplash)

             // ivSplash was found on the line above, so the !! only holds if activity_splash
             // contains that id.
             Glide.with(this)
                .asGif()
                .load(R.mipmap.splash_logo)
                 .into(ivSplash!!);
             // The success listener receives null when the intent has no dynamic link, which is
             // why both branches below sit inside it. The failure listener is empty, so no
             // navigation is scheduled on that path.
             FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData -> // Get deep link from result (may be null if no link is found)
                    L.l("_________deepLink1:")

                    // A non-null result takes the link-routing path with a 100 ms delay; null
                    // falls through to the 3000 ms login check.
                    if (pendingDynamicLinkData != null) {
                        Handler(Looper.getMainLooper()).postDelayed({

                            var deepLink: Uri? = null
                            deepLink = pendingDynamicLinkData.link
                            L.l("_________deepLink2:" + deepLink);
                            val mUpper = deepLink.toString().substring(deepLink.toString().indexOf("?") + 1)
                            // Keeps everything after the first '?'. If there is no '?', indexOf
                            // gives -1, so the start index is 0 and the whole link string is kept.
                            // For example, a link ending in "?video/title/17" yields
                            // "video/title/17".
                            val strDeep = deepLink.toString().substring(deepLink.toString().indexOf("?") + 1)
                            L.l("_________deepLink2:" + deepLink);
                            L.l("_________deepLink4:" + strDeep);
                            // The limit of 4 means the fourth element keeps any later slashes, so
                            // "liveEvent_forum/9/x/webinar/more" splits into liveEvent_forum, 9, x
                            // and "webinar/more".
                            val newString = Regex("/").split(strDeep, 4)
                            L.l("_________deepLink5:" + newString.size);
                            // Indexes 1 and 2 are logged here before any branch is chosen, and a
                            // missing part is logged as null.
                            L.l("_________deepLink6:" + newString.getOrNull(1));
                            L.l("_________deepLink7:" + newString.getOrNull(2));
                            // Segment 0 selects the screen. news, video and case read their id
                            // from index 2, while series, live_event and both forum variants read
                            // index 1. A link with too few segments throws
                            // IndexOutOfBoundsException at that index.
                            if (newString[0].equals("news")) {
                                intent = Intent(act!!, HomeActivity::class.java)
                                intent.putExtra("action", "news_article")
                                intent.putExtra("id", newString[2].toString())
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("video")) {
                                val intent = Intent(act!!, HomeActivity::class.java)
                                intent.putExtra("action", "video")
                                intent.putExtra("id", newString[2].toString())
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("series")) {
                                val intent = Intent(act!!, SeriesActivity::class.java)
                                // The series id must be all digits: "series/25" passes 25, while a
                                // non-numeric segment throws NumberFormatException.
                                intent.putExtra("videoId", newString[1].toInt())
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("live_event")) {
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.putExtra("action", "live_event_registration")
                                intent.putExtra("id", newString[1].toString())
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("case")) {
                                intent = Intent(act!!, HomeActivity::class.java)
                                intent.putExtra("action", "cases")
                                intent.putExtra("id", newString[2].toString())
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("forum")) {

                                intent = Intent(act!!, HomeActivity::class.java)
                                intent.putExtra("action", "forum")
                                intent.putExtra("id", newString[1].toString())
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("cases_forum")) {

                                intent = Intent(act!!, HomeActivity::class.java)
                                intent.putExtra("action", "forum")
                                intent.putExtra("id", newString[1].toString())
                                // Uses the same forum action as the plain forum branch, differing
                                // only in the openTab extra.
                                intent.putExtra("openTab","cases")
                                startActivity(intent)
                                finish()
                            } else if (newString[0].equals("liveEvent_forum")) {

                                intent = Intent(act!!, HomeActivity::class.java)
                                intent.putExtra("action", "forum")
                                intent.putExtra("id", newString[1].toString())

                                // Index 3 is the remainder after the third slash, so it needs at
                                // least four segments in the path.
                                intent.putExtra("eventType", newString[3].toString())
                                intent.putExtra("openTab","live_events")
                                startActivity(intent)
                                finish()
                            } else {
                                val intent = Intent(this, HomeActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }, 100)
                    } else {
                        L.l("_________deepLink2:" )
                        // The 3000 ms delay is how long the logo stays visible when there is no
                        // link.
                        Handler(Looper.getMainLooper()).postDelayed({
                            // An empty memberId is treated as not logged in.
                            if (prefManager!!.memberId == "") {
                                // restorePrefData returns false until isIntroOpened is stored as
                                // true, so first-time users see IntroActivity and returning users
                                // go to login.
                                if (!restorePrefData()) {
                                    val i = Intent(applicationContext, IntroActivity::class.java)
                                    startActivity(i)
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                                    finish()
                                } else {
                                    val intent = Intent(act!!, LoginMobileActivity::class.java)
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                                    finish()
                                }
                            } else {

                                val intent = Intent(act!!, HomeActivity::class.java)
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                                finish()
                            }

                        }, 3000)

                    }
                }
                .addOnFailureListener(this) { e -> }

        }
    }

    /**
     * Observes search-suggestion results. A result with no error and a non-null list replaces
     * lstSearchSuggestionsList. An error whose code is not 200 shows a long Toast with blank text,
     * and an error with code 200 is silently ignored.
     */
    private fun searchObsever() {
        viewModel.obsSearchSuggetionResponse.observe(
            this
        ) { searchSuggestionsResponseApiResult ->
            if (searchSuggestionsResponseApiResult.error == null) {
                val searchSuggetionResponse: SearchSuggestionsResponse? =
                    searchSuggestionsResponseApiResult.data
                if (searchSuggetionResponse != null) {
                    if (searchSuggetionResponse.searchSuggestionsList != null) {
                        lstSearchSuggestionsList = searchSuggetionResponse.searchSuggestionsList.toMutableList()
                    }
                }

            } else {
                if (searchSuggestionsResponseApiResult.error!!.code != 200) Toast.makeText(
                    this@SplashActivity,
                    " ",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    /**
     * Reads a colon-separated time from the right: the last part is seconds, the one before it
     * minutes and the one before that hours. Any parts further left match no branch and are
     * ignored. "1:02:03" gives 3 + 120 + 3600 = 3723, and the result is in seconds. A non-numeric
     * part throws NumberFormatException.
     */
    private fun converTimeInSecond(timeConvert: String): Long {
        var timeInMillisecond: Long = 0
        val newString = Regex(":").split(timeConvert)
        // Counting down lets each index be compared against its distance from the end, so "45"
        // alone is read as 45 seconds.
        var i = newString.size - 1
        while (i >= 0) {
            when (i) {
                newString.size - 1 -> {
                    timeInMillisecond += TimeUnit.SECONDS.toSeconds(newString[i].toLong())
                }
                newString.size - 2 -> {
                    timeInMillisecond += TimeUnit.MINUTES.toSeconds(newString[i].toLong())
                }
                newString.size - 3 -> {
                    timeInMillisecond += TimeUnit.HOURS.toSeconds(newString[i].toLong())
                }
            }
            i--
        }
        L.l("__________timeInMillisecond_0:" + timeInMillisecond)
        return timeInMillisecond
    }

    /**
     * Parses a "dd-MMM-yyyy" string with the default locale and time zone and returns epoch
     * milliseconds. On a ParseException the trace is printed, strCurrentDate stays null and the !!
     * on the return throws.
     */
    private fun getMilliSeconds(strDate:String):Long{
        var strCurrentDate:Date? = null
        val format = SimpleDateFormat("dd-MMM-yyyy")
        try {
            strCurrentDate = format.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return strCurrentDate!!.time
    }

    /**
     * A WebView that loads path at construction when it is not null. context must be non-null or
     * the !! throws. As an inner class, it holds a reference to the enclosing activity.
     */
    inner class GifWebView(context: Context?, path: String?) :
        WebView(context!!) {
        init {

            if (path != null) {
                loadUrl(path)
            }
        }
    }

    private fun restorePrefData(): Boolean {
        // Reads from the "myPrefs" file, separate from PrefManager's storage. A missing key reads
        // as false.
        val pref = this.applicationContext.getSharedPreferences("myPrefs", MODE_PRIVATE)
        return pref.getBoolean("isIntroOpened", false)
    }


    /**
     * Fixed lookup table: inputs 2, 4, 5, 6 and 7 have their own results, and every other input,
     * including 1 and 3, returns 2.
     */
    private fun isnextSunday(week: Int): Int {
        when (week) {
            2 -> return 1
            4 -> return 2
            5 -> return 3
            6 -> return 2
            7 -> return 1
        }
        return 2
    }

    /**
     * Fixed lookup table: inputs 2, 3, 5, 6 and 7 map to the listed results, and any other input,
     * including 1 and 4, returns 0.
     */
    private fun isnextWednesday(week: Int): Int {
        when (week) {
            2 -> return 3
            3 -> return 1
            5 -> return 6
            6 -> return 5
            7 -> return 4
        }
        return 0
    }

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "10001"
    }
}
