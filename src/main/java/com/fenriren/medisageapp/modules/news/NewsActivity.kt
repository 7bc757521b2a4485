package com.fenriren.medisageapp.modules.news

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.ApplicationLifeCycle
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.homePageApi.HomeFlagsResponse
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.news.NewsListModel
import com.fenriren.medisageapp.model.news.NewsModel
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import com.fenriren.medisageapp.modules.home.HomeViewModel

class NewsActivity : AppCompatActivity() {

    var customProgressDialog: CustomProgressDialog? = null

    private var news_id: String? = null
    private var notificationId: Int? = null
    private lateinit var prefManager: PrefManager

    var lstNewsModel: List<NewsModel> = ArrayList()
    var verticalViewPager: VerticalViewPager? = null
    var feedback_action: Boolean? = null
    var newNewsArticles: Int? = null
    var swipePositin: Int? = null
    var displayFirstTime: Boolean? = true
    var isOpenHomePage: Boolean? = false
    var openItems: Int? = 0

    private lateinit var viewModel: NewsViewModel
    private lateinit var viewModelHome: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_news)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_EditProfile))
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        supportActionBar!!.title = ""
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrowLeft(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        prefManager = PrefManager(this)
        customProgressDialog = CustomProgressDialog(this)

        viewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)
        viewModelHome = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Each result observer pushes its loading flag into progressDialog, and this observer
        // turns that flag into showing or dismissing the dialog.
        viewModel.progressDialog?.observe(this, Observer {
            if (it!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        L.l("NewsActivityyyy")
        val extrass = intent.extras
        L.l("NewsActivity_extras:" + extrass)
        if(extrass!=null){
            news_id = extrass.getString("news_id")
            // getInt returns 0 when the key is absent, so the notification feedback call below
            // runs only when a positive notificationId was actually passed.
            notificationId = extrass.getInt("notificationId")
            if (notificationId!! > 0){
                val mem_id = prefManager.memberId!!.toInt()
                viewModelHome.notificationFeedback(mem_id,notificationId!!)
            }
        }
        if(extrass!=null){
            // When no "news_id" extra is present, the article id is read from the "id" extra
            // instead and isOpenHomePage is set.
            if(extrass.getString("news_id") == null){
                news_id = intent.extras!!.getString("id")
                isOpenHomePage = true
                L.l("______________Fcm")
            }
        }
        L.l("NewsActivity_id:" + news_id)

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID,7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"News")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        verticalViewPager = findViewById(R.id.view_pager)

        // A non-numeric member id is logged and the article list is never requested, so the pager
        // stays empty.
        try {
            val memberid = prefManager.memberId!!
            viewModel.newsArticles(memberid.toInt())
        }catch (nfe : NumberFormatException){
            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", nfe)
        }

        newsListObsever()
        videosFeedback()
    }

    private fun initSwipePager() {
        val mAdapter = NewsPagerAdapter(this, lstNewsModel as ArrayList<NewsModel>,prefManager)
        mAdapter.setOnItemClickListener(object : NewsPagerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intentLive = Intent(this@NewsActivity, NewsDetailActivity::class.java)
                intentLive.putExtra("live_event_link", "app")
                intentLive.putExtra("news_id", lstNewsModel[position].link)
                intentLive.putExtra("article_id", lstNewsModel[position].id.toString())
                L.l("Z____________lstNewsModel:"+lstNewsModel.size)
                startActivity(intentLive)
            }

            override fun onInsightfulClick(view: View, position: Int) {
                // Acts as a toggle: a count of 1 or more sends false to withdraw the reaction,
                // otherwise true to add it.
                if (lstNewsModel[position].insightful >= 1){
                    feedback_action = false
                }else{
                    feedback_action = true
                }
                val memberid = prefManager.memberId!!.toInt()
                val insightfulId = lstNewsModel[position].id
                viewModelHome.videoFeedback(memberid,insightfulId,"insightful","news_article",feedback_action!!)
            }

            override fun onLikeClick(view: View, position: Int) {
                // Same toggle as the insightful reaction, applied to likes.
                if (lstNewsModel[position].likes >= 1){
                    feedback_action = false
                }else{
                    feedback_action = true
                }
                val memberid = prefManager.memberId!!.toInt()
                val likeId = lstNewsModel[position].id
                viewModelHome.videoFeedback(memberid,likeId,"like","news_article",feedback_action!!)
            }

            // Each swipe reports the article as viewed; the stored position is later checked by
            // the unread-count handler.
            override fun onSwipe(view: View, position: Int) {
                val memberid = prefManager.memberId!!.toInt()
                val InsightfulId = lstNewsModel[position].id
                viewModel.newsArticleFeedback(memberid,InsightfulId,"viewed")
                swipePositin = position
            }
        })
        verticalViewPager?.adapter = mAdapter

            if(news_id != null){
                L.l("____________news_idnews_id:"+news_id)
                // Open the pager at the article whose id was passed in
                (0..lstNewsModel.size - 1).forEach {
                    if(lstNewsModel[it].id == news_id!!.toInt()){
                        openItems = it
                    }
                }
                openItems?.let { verticalViewPager?.setCurrentItem(it) }
            }

        // These handlers complete a chain: a successful "viewed" report triggers homePageFlags,
        // whose result produces the unread-count message.
        unreadNewsObsever()
        newsArtcleFeedbackeObsever()

    }

    private fun videosFeedback() {
        viewModelHome.obsFeeback.observe(this, Observer<ApiResult<FeedbackResponse>> { it ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.setValue(it!!.loading)
            if (it.error != null) {
                // An error carrying code 200 is ignored silently.
                if (it.error!!.code != 200) {
                    Toast.makeText(this, " " + it.error!!.message, Toast.LENGTH_LONG).show()
                }
            } else {
                if (it.data != null) {
                    // Status 1 means the feedback was stored, and nothing is shown.
                    if (it.data!!.status == 1) {

                    } else {
                        Toast.makeText(this, " " + it.data!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }

        })
    }

    private fun newsArtcleFeedbackeObsever() {
        viewModel.obsNewsDetailsData.observe(this, Observer<ApiResult<SuccessModel>> { it ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.setValue(it!!.loading)
            if (it.error != null) {
                L.l("_____________error_code:"+it.error!!.code)
                if (it.error!!.code != 200) {
                    Toast.makeText(this, " " + it.error!!.message, Toast.LENGTH_LONG).show()
                }
            } else {
                if (it.data != null) {
                    if (it.data!!.status == 1) {
                        // Refreshes the home flags so the unread article count reflects the
                        // article just viewed.
                        val memberid = prefManager.memberId!!.toInt()
                        viewModelHome.homePageFlags(memberid)
                    }
                }
            }
        })
    }

    private fun newsListObsever() {
        viewModel.obsNewsArticlesData.observe(this, Observer<ApiResult<NewsListModel>> { it ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.setValue(it!!.loading)
            if (it.error != null) {
                if (it.error!!.code != 200) {
                    Toast.makeText(this, " " + it.error!!.message, Toast.LENGTH_LONG).show()
                }
            } else {
                if (it.data != null) {
                    if (it.data!!.status == 1) {
                        // Every successful list result replaces the list and rebuilds the adapter
                        // from scratch.
                        lstNewsModel = it.data!!.data!!
                        L.l("______lstNewsModelSize:"+lstNewsModel.size)
                        initSwipePager()

                    } else {
                        Toast.makeText(this, " " + it.data!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }

        })
    }

    private fun unreadNewsObsever() {
        viewModelHome.obsHomeFlagsData.observe(this, Observer<ApiResult<HomeFlagsResponse>> { it ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.setValue(it!!.loading)
            if (it.error != null) {
                if (it.error!!.code != 200) {
                    Toast.makeText(this, " " + it.error!!.message, Toast.LENGTH_LONG).show()
                }
            } else {
                if (it.data != null) {
                    if (it.data!!.status == 1) {
                        try {
                            // newNewsArticles keeps its previous value if this throws, and stays
                            // null if it never succeeded.
                            newNewsArticles = it.data!!.data.newNewsArticles
                        }catch (nfe : NumberFormatException){
                            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", nfe)
                        }
                        L.l("__________positionposition:"+swipePositin)
                        if(displayFirstTime == true){
                            displayFirstTime = false
                        }
                        // The unread-count message appears only when the most recent swipe landed
                        // on position 2, e.g. swiping from the second to the third article.
                        if (swipePositin == 2){
                            if (newNewsArticles!!.toInt() >= 1){
                                Toast.makeText(this, "You have " +newNewsArticles+" unread news articles", Toast.LENGTH_LONG).show()
                            }else{
                                Toast.makeText(this, "You are up to date", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        Toast.makeText(this, " " + it.data!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            // Called after onBackPressed so the slide animation replaces the default exit
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
