/*
 * Shows a news article, live event or video page in a WebView, building its address from the
 * intent extras and the stored member id. onCreate does everything in order: it sets up the
 * toolbar, wires the view model's progress flag to the progress bar, resolves the link, sends a
 * "read" feedback for in-app articles, logs an analytics event, configures the WebView and its two
 * clients, and finally loads the link. The WebView callbacks and the view model observer all drive
 * the same progress bar. The WebView's history is saved into and restored from the activity's
 * state bundle, so a fresh load happens only on a first start.
 */
package com.fenriren.medisageapp.modules.news

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.model.news.NewsDetailModel

class NewsDetailActivity : AppCompatActivity() {

    var wbLink: WebView? = null
    var simpleProgressBar : ProgressBar? = null // in layout file

    private var newsId:String?=""
    private var articleId:String?=""
    private lateinit var viewModel: NewsViewModel
    private lateinit var prefManager: PrefManager
    lateinit var lstNewsDetailsModel :NewsDetailModel
    private var reloadCount : Int = 0
    /**
     * Caps the reloads made by the chrome client; reloadCount is never reset, so this limit covers
     * the whole life of the activity, not each page.
     */
    private val RELOAD_ALLOW = 6 // how many times to reload until the page has really loaded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detaill)


        val toolbar= findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)

        prefManager = PrefManager(this@NewsDetailActivity)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)



        viewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)
        simpleProgressBar = findViewById<View>(R.id.simpleProgressBar) as ProgressBar

        // The observer is attached only when progressDialog is non-null; true shows the bar and
        // false hides it.
        viewModel.progressDialog?.observe(this@NewsDetailActivity, Observer { result ->
            simpleProgressBar?.apply {
                this.visibility = if (result) View.VISIBLE else View.GONE
            }
        })
        val bundle = intent.extras
        if (null != bundle) {
            // With "app", news_id is loaded exactly as given. Otherwise the address is
            // live_event_link + member id + "/" + news_id, e.g. "base/" with member "12" and news
            // "5" gives "base/12/5".
            if( bundle.getString("live_event_link").equals("app") ){
                newsId = bundle.getString("news_id")
                articleId= bundle.getString("article_id")

            }else{
                L.l("__________PlayEventId:"+bundle.getString("news_id"))
                newsId=bundle.getString("live_event_link")+ prefManager.getMemberId()+"/"+bundle.getString("news_id")
                // Without news_id the concatenation above ends in the text "null", so newsId is
                // rebuilt from the "id" extra: an empty link means the id alone is the address.
                if(bundle.getString("news_id")==null){
                    var extras = intent.extras
                    var PlayVideoId = extras!!.getString("id")
                    var link = extras!!.getString("live_event_link")
                    L.l("__________PlayVideoIdaa:"+PlayVideoId)
                    if(link.equals("")){
                        newsId=PlayVideoId
                    }else{
                        newsId=link + prefManager.getMemberId()+"/"+PlayVideoId
                    }
                    L.l("__________PlayVideoIdaaa:"+newsId)
                }

            }
        }
        // Requires intent extras (a null bundle throws here); feedback also needs the member id
        // and article id to parse as integers, or toInt throws.
        if( bundle!!.getString("live_event_link").equals("app")){
            if(  articleId!=null){
                viewModel.newsArticleFeedback(prefManager.getMemberId()!!.toInt(),articleId!!.toInt(),"read")
            }
        }

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        var params = Bundle()

        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "NewsDetails")

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)


        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        L.l("__________News_id_FInal:"+newsId)
        // Copied into a local val so the null check before loadUrl can smart-cast it.
        val formatedLink = newsId
        L.l("__________News_formatedLink:"+formatedLink)

        val videoFrame: FrameLayout? = findViewById(R.id.videoFrame)
        wbLink = findViewById<View>(R.id.wbLink) as WebView
        wbLink!!.getSettings().setJavaScriptEnabled(true);
        wbLink!!.getSettings().setSupportMultipleWindows(false);
        wbLink!!.getSettings().setDomStorageEnabled(true)
        wbLink?.settings?.apply {
            // Media in the page will not start playing until the user taps it.
            mediaPlaybackRequiresUserGesture=true
            javaScriptEnabled=true
        }

        wbLink!!.getSettings().setJavaScriptEnabled(true);
        wbLink!!.getSettings().setBuiltInZoomControls(true)
        wbLink!!.getSettings().setDisplayZoomControls(true)
        wbLink!!.setWebViewClient(object : WebViewClient() {
            // Returning true after loading the URL ourselves keeps every link inside this WebView
            // and shows the bar until onPageFinished hides it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                simpleProgressBar?.setVisibility(View.VISIBLE)
                view.loadUrl(url)
                return true
            }
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                simpleProgressBar?.setVisibility(View.GONE)

                // Runs script in the loaded page to remove the first element with role "toolbar";
                // if there is none, the error stays inside the page's script.
                wbLink!!.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()")
            }
        })


        wbLink?.setWebChromeClient (object: DefaultWebChromeClient() {


            // Below 100 the bar is shown. At 100, a content height of zero counts as a failed load
            // and triggers a reload while reloadCount is 0 through 5, so there are at most six
            // reloads. The bar is hidden either way.
            override fun onProgressChanged(view: WebView?, progress: Int) {
                if (progress < 100) {
                    simpleProgressBar?.setVisibility(View.VISIBLE)
                }
                if (progress == 100) {
                    // Some PDFs load very slowly; reload such pages up to RELOAD_ALLOW times.

                    if (view!=null && view!!.getContentHeight() === 0) {
                        if (reloadCount < RELOAD_ALLOW) {
                            Log.w("LOG_TAG", "PDF loading error. Reloading " + reloadCount + ".")
                            reloadCount++
                            wbLink!!.reload()
                        }
                    }
                    simpleProgressBar?.setVisibility(View.GONE)


                }
            }


            // Fullscreen content, such as video, replaces whatever is in videoFrame. A null view
            // is ignored after the superclass call.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {

                super.onShowCustomView(view, callback)
                Log.d("TAG", "onShowCustomView")
                if (view == null) {
                    return
                }
                videoFrame?.removeAllViews()
                videoFrame?.setVisibility(View.VISIBLE)
                videoFrame?.addView(view)
            }

            // Clears and hides the frame so the WebView shows again.
            override fun onHideCustomView() {
                super.onHideCustomView()
                Log.d("TAG", "onShowCustomView")
                videoFrame?.setVisibility(View.GONE)
                videoFrame?.removeAllViews()
            }
        })

        // On recreation, onRestoreInstanceState runs after onCreate and restores the WebView's
        // saved pages, so loading here would be overwritten.
        if (savedInstanceState == null && formatedLink != null) {
            wbLink!!.loadUrl(formatedLink)
        }
    }


    /**
     * Open subclass with no overrides, used as the base for the anonymous chrome client above.
     */
    open class DefaultWebChromeClient : WebChromeClient()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        /**
         * Stores the WebView's back/forward list in the activity state so a recreated activity can
         * resume the same pages.
         */
        wbLink?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        wbLink?.restoreState(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Makes the toolbar's up arrow behave like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
