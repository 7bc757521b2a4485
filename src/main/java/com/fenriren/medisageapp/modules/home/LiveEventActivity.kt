/*
 * Shows a live event or news page in a WebView. The page address comes from intent extras that
 * either hold it directly or combine a link prefix, the stored member id and an item id. When the
 * activity is opened from a notification, it also sends feedback for that notification through
 * HomeViewModel, and only logs the result. Both WebView clients share one progress dialog, which
 * is shown while loading and dismissed when a page finishes. Empty pages are reloaded up to a
 * fixed limit, full-screen video moves into a separate frame, and WebView state is saved and
 * restored across recreation.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.news.NewsDetailModel
import com.fenriren.medisageapp.modules.HomeActivity

class LiveEventActivity : AppCompatActivity() {
    private lateinit var viewModel: HomeViewModel
    private lateinit var homeViewModel: HomeViewModel

    /**
     * Shared by both ViewModel observers and both WebView clients; each show or dismiss goes
     * through a null-safe access.
     */
    var customProgressDialog: CustomProgressDialog? = null
    lateinit var lstNewsDetailsModel: NewsDetailModel
    /**
     * Holds the address that is finally loaded. In the app case it is the raw news_id extra;
     * otherwise it is a link prefix, the member id and an item id.
     */
    private var newsId: String? = ""
    /**
     * Set only when live_event_link is "app"; otherwise it stays empty and is only logged.
     */
    private var liveEventId: String? = ""

    var notificationId: Int? = null
    private lateinit var prefManager: PrefManager

    var wbLink: WebView? = null

    /**
     * Upper bound on automatic reloads of a page whose content height is zero. reloadCount is not
     * reset anywhere in this class, so the limit covers the whole activity lifetime.
     */
    private val RELOAD_ALLOW = 6
    private var reloadCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_event)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        val context = this@LiveEventActivity
        prefManager = PrefManager(context)
        assert(supportActionBar != null)
        // The title is cleared and the up indicator is replaced with the arrow from
        // ActionBarUtils; pressing it is routed to onBackPressed in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(
            ActionBarUtils.getArrow(
                this@LiveEventActivity.applicationContext
            )
        )
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        customProgressDialog = CustomProgressDialog(context)
        viewModel = ViewModelProviders.of(this)
                .get(HomeViewModel::class.java)

        homeViewModel = ViewModelProviders.of(this)
            .get(HomeViewModel::class.java)

        // Loading flags from the ViewModel drive the shared dialog: true shows it, false dismisses
        // it.
        viewModel.progressDialog?.observe(this, Observer {
            if (it) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })
        homeViewModel.progressDialog?.observe(this, Observer {
            if (it) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })

        val bundle = intent.extras
        if (bundle != null) {
            // An extra value of "app" means the extras already hold the page address and an event
            // id. Any other value, including a missing one, is treated as a prefix: for example
            // prefix P, member id 42 and news_id 7 give P42/7.
            if (bundle.getString("live_event_link").equals("app")) {
                newsId =
                    bundle.getString("news_id")
                liveEventId =
                    bundle.getString("live_event_id")
            } else {
                newsId =
                    bundle.getString("live_event_link") + prefManager.memberId + "/" + bundle.getString("news_id")

                // Some payloads carry the item under id instead of news_id. An empty link then
                // loads that id as the whole address; otherwise the same prefix + member id + "/"
                // + id pattern applies.
                if (bundle.getString("news_id") == null) {
                    val data = intent.extras!!.getString("id")
                    val link = intent.extras!!.getString("live_event_link")
                    if (link.equals("")) {
                        newsId = data
                    } else {
                        newsId = link + prefManager.memberId + "/" + data
                    }
                }

                // getInt returns 0 when the key is absent, so notificationId is never null here.
                // memberId must be numeric text, or toInt throws.
                notificationId = bundle.getInt("notificationId")

                // Sends the feedback request; its result arrives through obsSuccessModel, which
                // notificationsFeedbackDataObsever observes further down.
                homeViewModel.notificationFeedback(
                    prefManager.memberId!!.toInt(),
                    notificationId!!
                )
            }
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val params = Bundle()
        // Logs a select-content event with a fixed item id and name each time the activity is
        // created.
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "NewsDetails")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val news_formatedLink = newsId
        L.l("__________News_formatedLink:$news_formatedLink")
        L.l("__________live_event_id:$liveEventId")

        val videoFrame = findViewById<FrameLayout>(R.id.videoFrame)

        wbLink = findViewById<View>(R.id.wbLink) as WebView
        // JavaScript and DOM storage are enabled for the page. Turning off multiple windows keeps
        // new-window links in this same view, media plays only after a user gesture, and zoom
        // controls are shown.
        wbLink!!.settings.javaScriptEnabled = true
        wbLink!!.settings.setSupportMultipleWindows(false)
        wbLink!!.settings.domStorageEnabled = true
        wbLink?.settings?.apply {
            mediaPlaybackRequiresUserGesture = true
            javaScriptEnabled = true
        }
        wbLink!!.settings.javaScriptEnabled = true
        wbLink!!.settings.builtInZoomControls = true
        wbLink!!.settings.displayZoomControls = true
        wbLink!!.webViewClient = object : WebViewClient() {
            // Runs for navigations started inside the page. The dialog is shown first. Two marker
            // addresses end the activity: one just closes it, the other also opens HomeActivity.
            // Returning true keeps the WebView from loading them. Any other address returns false,
            // so the WebView loads it and onPageFinished later dismisses the dialog.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                L.l("________________________live:$url")
                customProgressDialog?.show()
                if (url.contains("https://www.someservice/nextpage")) {
                    customProgressDialog?.dismiss()
                    finish()
                    //True if the host application wants to leave the current WebView and handle the URL itself, otherwise return false.
                    return true
                }

                if (url.contains("http://exitme")) {
                    customProgressDialog?.dismiss()
                    finish()
                    var homeActivityIntent = Intent(
                        this@LiveEventActivity,
                        HomeActivity::class.java
                    )
                    startActivity(homeActivityIntent)
                    return true
                }

                return false
            }

            // After each page load the dialog is closed, and a script removes the first element
            // whose role is toolbar.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (customProgressDialog != null && customProgressDialog?.isShowing!!) {
                    customProgressDialog?.dismiss()
                }
                wbLink!!.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

        }
        wbLink!!.webChromeClient =
                    object : DefaultWebChromeClient() {
                        // Progress below 100 keeps the dialog up. At 100, a page with zero content
                        // height is reloaded while reloadCount is under RELOAD_ALLOW: with the
                        // limit of 6, the seventh empty result is left as is. The dialog is
                        // dismissed either way and reappears when the reload reports progress
                        // again.
                        override fun onProgressChanged(view: WebView?, progress: Int) {
                            if (progress < 100) {
                                if (customProgressDialog != null)
                                    customProgressDialog?.show()
                            }
                            if (progress == 100) {
                                if (view != null) {
                                    // Reload a limited number of times when the page came back empty
                                    if (view.contentHeight == 0) {
                                        if (reloadCount < RELOAD_ALLOW) {
                                            Log.w(
                                                "LOG_TAG",
                                                "PDF loading error. Reloading $reloadCount."
                                            )
                                            reloadCount++
                                            wbLink!!.reload()
                                        }
                                    }
                                }
                                //Progress 100%
                                if (customProgressDialog != null && customProgressDialog!!.isShowing()) {
                                    customProgressDialog!!.dismiss()
                                }
                            }
                        }

                        // Full-screen content such as video is placed into videoFrame and made
                        // visible. The callback is not stored, so leaving full screen relies on
                        // the WebView calling onHideCustomView.
                        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                            super.onShowCustomView(view, callback)
                            Log.d("TAG", "onShowCustomView")

                            if (view != null && videoFrame != null) {
                                // replace any view already shown with the new full screen content
                                videoFrame?.removeAllViews()
                                videoFrame?.visibility = View.VISIBLE
                                videoFrame?.addView(view)
                            }
                        }

                        // Hides and empties the frame so the WebView underneath shows again.
                        override fun onHideCustomView() {
                            super.onHideCustomView()
                            Log.d("TAG", "onShowCustomView")
                            videoFrame?.visibility = View.GONE
                            videoFrame?.removeAllViews()
                        }
                    }

        // Registered during onCreate. LiveData only dispatches to active observers, so the
        // feedback result started above is delivered once the activity is started.
        notificationsFeedbackDataObsever()

        // On recreation, onRestoreInstanceState runs after onCreate and restores the WebView's
        // history. The address is therefore loaded only on a fresh start, so the restored page is
        // not replaced.
        if (savedInstanceState == null && news_formatedLink != null) {
            wbLink!!.loadUrl(news_formatedLink)
        }
    }

    /**
     * Open subclass with no overrides that serves as the base for the anonymous chrome client
     * above.
     */
    open class DefaultWebChromeClient : WebChromeClient()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        /**
         * Stores the WebView's back/forward list in the bundle that onCreate and
         * onRestoreInstanceState later receive.
         */
        wbLink?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        wbLink?.restoreState(savedInstanceState)
    }

    private fun endWebinarObsever() {
        viewModel.obsSuccessModel.observe(this, Observer<ApiResult<SuccessModel>> {
            Constant.hideSoftKeyboard(this@LiveEventActivity)
            viewModel.progressDialog?.value = it.loading
            it.error?.apply {
                when (code) {
                    200 -> {
                    }
                    else -> Toast.makeText(
                        this@LiveEventActivity,
                        " $message",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@Observer
            }

            it.data?.apply {
                if (status.toInt() == 1) {
                    finish()
                } else
                    Toast.makeText(
                        this@LiveEventActivity,
                        " ${it.data.message}",
                        Toast.LENGTH_LONG
                    )
                        .show()
                return@Observer
            }
        })
    }

    private fun notificationsFeedbackDataObsever() {
        // Only logs the outcome: errors return at once, and a success model whose status converts
        // to 1 is written to the log.
        homeViewModel.obsSuccessModel.observe(this, Observer<ApiResult<SuccessModel>> {
            it.error?.apply {
                return@Observer
            }

            it.data?.apply {
                if (status.toInt() == 1) {
                    L.l("_________fcmNotificationFeedback:" + it.data)
                }
                return@Observer
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like the back button; other items fall through to the
        // default handling.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
