/*
 * Shows the member's cases as a paged list and lets the user open, share, bookmark, follow, rate
 * and create cases. onCreate wires the views, asks CasesViewModel for page 1 and registers the
 * observers. casesListObserver appends each returned page to arrAllItems, which is the list
 * CasesAdapter draws, and then installs a scroll listener that requests the next page near the
 * bottom. Adapter callbacks change flags on the tapped item and send the change through
 * CasesViewModel or PartnersViewModel. A caseId passed in the launch extras opens the details
 * screen once, after the first page arrives.
 */
package com.fenriren.medisageapp.modules.cases

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.cases.CasesListData
import com.fenriren.medisageapp.model.cases.CasesResponse
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.partners.PartnersViewModel

/**
 * Implements CreateCaseActivity.ItemClickListener, but the callback only reacts to the "caseAdded"
 * string and does not reload the list.
 */
class CasesListActivity : AppCompatActivity(),CreateCaseActivity.ItemClickListener {
    private lateinit var viewModel : CasesViewModel
    private lateinit var homeViewModel : HomeViewModel
    private lateinit var partnersViewModel : PartnersViewModel
    private var rvCases: RecyclerView? = null
    /**
     * Holds only the most recently received page. It starts empty, so the check in onCreate always
     * requests page 1 on a fresh start.
     */
    private var lstCases: List<CasesListData> = ArrayList()
    var customProgressDialog : CustomProgressDialog? = null
    var adapter: CasesAdapter? = null
    private lateinit var prefManager: PrefManager

    private var fabAddCase: ExtendedFloatingActionButton? = null
    /**
     * The same list instance is handed to CasesAdapter, so items added here show up after
     * notifyDataSetChanged. Every adapter callback position indexes into this list.
     */
    private val arrAllItems = ArrayList<CasesListData>()
    var mLayoutManager: LinearLayoutManager? = null
    /**
     * Gate for the next-page request. A drag sets it true, and a triggered request sets it false,
     * so one scroll reaching the end sends one request.
     */
    private var loading =true

    /**
     * Page number last requested. It starts at 1 and is incremented before each next-page request.
     */
    var pageCount: Int = 1
    // declare a global variable of FirebaseAnalytics
    private var firebaseAnalytics: FirebaseAnalytics? = null

    private var fabCreateCases: FloatingActionButton?=null
    private var addPollCase: FloatingActionButton?=null
    private var addQACase: FloatingActionButton?=null

    private var lblAddPollCase: TextView?=null
    private var lblAddQACase: TextView?=null
    private var isAllFabVisible=false
    /**
     * Holds the action string ("subscribe" or "unsubscribe") last sent to subscribeForum.
     */
    private var isForumSubscribed = ""
    /**
     * Scroll metrics refreshed on each downward scroll and compared in loadCasesPaginationData.
     */
    var pastVisibleItem = 0
    var totalItemCount = 0
    var visibleItemCount = 0
    /**
     * Set from the launch extras and reset to null after the details screen is opened, so later
     * pages do not open it again.
     */
    private var caseId: Int?=null           //notification case id
    private var notificationId: Int?=null
    /**
     * Holds the new "useful" state of the last toggled case as a boolean for caseFeedback.
     */
    private var caseUseFull =false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_cases)

        prefManager = PrefManager(this)
//        1. obtain FirebaseAnalytics instance
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"CasesList")
        L.l("analytics_my:"+"medi"+prefManager.mobileNumber!!.reversed())
        // The analytics user id is "medi" followed by the reversed stored mobile number. The !!
        // throws if no mobile number is stored.
        firebaseAnalytics!!.setUserId("medi"+prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
//        4. set setAnalyticsCollectionEnable to true
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        toolbar()

        prefManager = PrefManager(this)
        Constant.hideSoftKeyboard(this)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        partnersViewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        // Both observers in this class push result.loading into this LiveData, so any request in
        // flight shows the same progress dialog.
        viewModel.progressDialog?.observe(this, Observer<Boolean> { aBoolean: Boolean ->
            if (aBoolean) customProgressDialog?.show() else customProgressDialog?.dismiss()
        })
        if (intent.extras != null) {
            val bundle = intent.extras
            // getInt returns 0 for a missing key, so a launch without these extras leaves both ids
            // at 0.
            caseId = bundle!!.getInt("caseId")
            notificationId = bundle.getInt("notificationId")
            // With notificationId 0 no feedback call is made, and a caseId of 0 never opens the
            // details screen.
            if (notificationId!! > 0) {
                homeViewModel.notificationFeedback(prefManager.memberId!!.toInt(),
                    notificationId!!
                )
            }
        }
        rvCases = findViewById(R.id.rvCases)
        fabAddCase = findViewById(R.id.fabAddCase)
        fabCreateCases = findViewById(R.id.fabCreateCases)
        addPollCase = findViewById(R.id.addPollCase)
        addQACase = findViewById(R.id.addQACase)
        lblAddPollCase = findViewById(R.id.lblAddPollCase)
        lblAddQACase = findViewById(R.id.lblAddQACase)
        addPollCase?.setVisibility(View.GONE)
        addQACase?.setVisibility(View.GONE)

        lblAddPollCase?.setVisibility(View.GONE)
        lblAddQACase?.setVisibility(View.GONE)

        isAllFabVisible = false
        mLayoutManager = LinearLayoutManager(this@CasesListActivity, RecyclerView.VERTICAL, false)
        rvCases?.layoutManager = mLayoutManager

        // When offline, only an alert is shown and no request is sent. Because the scroll listener
        // is installed only on a successful response, the list stays empty with no paging.
        if (!NetworkUtil.getConnectivityStatus(this)) {
            MyUtils.showAlertDialog(this,getString(R.string.network))
        }
        else{
            if(lstCases.isEmpty()){
                viewModel.casesList(prefManager.memberId!!.toInt(),pageCount)
            }
        }

        // Registering the observers after the request is not too late: LiveData delivers its
        // latest value once the activity is started. By then the adapter below is also set, so
        // notifyDataSetChanged has a target.
        casesListObserver()
        notificationsFeedbackDataObserver()
        //case adapter
        adapter = CasesAdapter(this,arrAllItems,false)
        adapter!!.setOnItemClickListener(object : CasesAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@CasesListActivity, CasesDetailsActivity::class.java)
                intent.putExtra("caseId", arrAllItems[position].id)
                this@CasesListActivity.startActivity(intent)
            }

            override fun onItemImageClick(view: View?, position: Int, position_child: Int) {
                val intent = Intent(this@CasesListActivity, CasesDetailsActivity::class.java)
                intent.putExtra("caseId", arrAllItems[position].id)
                this@CasesListActivity.startActivity(intent)
            }

            // Only the first slider image is used for the preview. When the case has no images, an
            // empty image URL is passed to createLinks.
            override fun onItemShareClick(view: View?, position: Int) {
                var imageCompleteUrl = ""
                arrAllItems[position].casesSliderItem?.let {
                    if (it.isNotEmpty()) {
                        imageCompleteUrl = RetrofitObject.imageUrl + arrAllItems[position].casesImagePath + it[0].imageName
                    }
                }
                val header = "I would like to share this interesting patient case study with you , " + "\"" + arrAllItems[position].title + "\"" + ". Download the CaseShare app to read "
                createLinks(imageCompleteUrl, header, arrAllItems[position])

            }


            // The bookmark flag is flipped locally first. The request carries only member, case id
            // and the "cases" type, not the new state.
            override fun onItemBookmarkClick(view: View?, position: Int) {
                if (arrAllItems[position].isBookmark == 1) {
                    arrAllItems[position].isBookmark = 0
                } else {
                    arrAllItems[position].isBookmark = 1
                }
                viewModel.storeBookmark(prefManager.memberId!!.toInt(),arrAllItems[position].id,"cases" )
            }

            // Flips the local subscription flag and chooses the matching action string.
            override fun onItemFollowClick(view: View?, position: Int) {
                if (arrAllItems[position].isForumSubscribed) {
                    isForumSubscribed =  "unsubscribe"

                    arrAllItems[position].isForumSubscribed = false
                } else {
                    isForumSubscribed = "subscribe"

                    arrAllItems[position].isForumSubscribed = true
                }

                // A forumId of 0 shows an alert instead of sending the request, but the local flag
                // has already been flipped above.
                if(arrAllItems[position].forumId != 0){
                    partnersViewModel.subscribeForum(prefManager.memberId!!.toInt(), arrAllItems[position].forumId, isForumSubscribed)
                }
                else{
                    MyUtils.showAlertDialog(this@CasesListActivity,"Something went wrong\nPlease try after sometime")
                }
            }

            override fun onItemClickProfileName(view: View?, position: Int) {
                L.l("___________expertId:${arrAllItems[position].expertId}")
                // Only cases with a positive expertId open the expert screen, and the id is passed
                // as a string.
                if (arrAllItems[position].expertId > 0) {
                    val intent = Intent(this@CasesListActivity, ExpertDetailsActivity::class.java)
                    intent.putExtra("expert", "most_watched")
                    intent.putExtra("expertId", arrAllItems[position].expertId.toString())
                    startActivity(intent)
                }
            }

            // Toggles useful between 1 and 0. For example, a case at 0 becomes 1 and caseFeedback
            // receives true.
            override fun onItemUsefulClick(view: View?, position: Int) {
                //this case Feedback
                if (arrAllItems[position].useful == 1) {
                    arrAllItems[position].useful = 0
                    caseUseFull = false
                }
                else{
                    arrAllItems[position].useful = 1
                    caseUseFull = true
                }

                L.l("_____________caseUseFull:$caseUseFull")
                viewModel.caseFeedback(prefManager.memberId!!.toInt(), arrAllItems[position].id, caseUseFull)
            }
        })
        rvCases?.adapter = adapter

        //for floating button
        fabCreateCases?.setOnClickListener {
            if (!isAllFabVisible) {
                addPollCase?.show()
                addQACase?.show()

                lblAddPollCase?.visibility = View.VISIBLE
                lblAddQACase?.visibility = View.VISIBLE
                isAllFabVisible = true

            } else {
                addPollCase?.hide()
                addQACase?.hide()
                lblAddPollCase?.visibility = View.GONE
                lblAddQACase?.visibility = View.GONE
                isAllFabVisible = false
            }
        }
        //listener QACase Button from float menu
        addQACase?.setOnClickListener {
            val intent = Intent(this@CasesListActivity, CreateCaseActivity::class.java)
            intent.putExtra(Constant.CASETYPE, Constant.QABASEDCASE)
            startActivity(intent)
        }

        //listener for float menu ExtendedButton
        fabAddCase?.setOnClickListener {
            val intent = Intent(this@CasesListActivity, CreateCaseActivity::class.java)
            intent.putExtra(Constant.CASETYPE, Constant.POLLBASEDCASE)
            startActivity(intent)
        }

        //listener for float menu PollCase Button
        addPollCase?.setOnClickListener {
            val intent = Intent(this@CasesListActivity, CreateCaseActivity::class.java)
            intent.putExtra(Constant.CASETYPE, Constant.POLLBASEDCASE)
            startActivity(intent)
        }
        lblAddPollCase?.setOnClickListener {
            val intent = Intent(this@CasesListActivity, CreateCaseActivity::class.java)
            intent.putExtra(Constant.CASETYPE, Constant.POLLBASEDCASE)
            startActivity(intent)
        }

        lblAddQACase?.setOnClickListener {
            val intent = Intent(this@CasesListActivity, CreateCaseActivity::class.java)
            intent.putExtra(Constant.CASETYPE, Constant.QABASEDCASE)
            startActivity(intent)
        }
    }

    /**
     * Installs the toolbar as the action bar with an empty title and a custom arrow. Taps on the
     * arrow reach onOptionsItemSelected as android.R.id.home.
     */
    private fun toolbar() {
        val toolbar = findViewById<Toolbar?>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    /**
     * Handles each page response. An error toasts its message unless its code is 200. A success
     * with status 1 appends the page, so page 1 with 10 items gives 10 rows and page 2 with 10
     * more gives 20. Any other status toasts the server message.
     */
    private fun casesListObserver() {
        viewModel.obsCasesResponse.observe(this, Observer { result: ApiResult<*> ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading
            result.error?.let {
                if (it.code != 200) {
                    Toast.makeText(
                        this@CasesListActivity,
                        " " + it.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                val responseModel = result.data as CasesResponse?
                responseModel?.let { data ->
                    if (data.status == 1) {
                        lstCases = data.casesData.casesListData
                        L.l("______lstBookmark:${lstCases.firstOrNull()?.isBookmark}")
                        arrAllItems.addAll(lstCases)
                        L.l("______lstBookmark_:${arrAllItems.firstOrNull()?.isBookmark}")
                        L.l("______lstBookmark_:${arrAllItems.firstOrNull()?.isBookmark}")
                        L.l("______lstBookmark_caseId:${caseId}")
                        adapter?.notifyDataSetChanged()

                        //handle case for notification and open details screen
                        caseId?.let { caseId->
                            if(caseId>0){
                                val intent = Intent(this@CasesListActivity, CasesDetailsActivity::class.java)
                                intent.putExtra("caseId", caseId)
                                this@CasesListActivity.startActivity(intent)
                                this.caseId=null
                            }
                        }


                        //load more cases while scrolling
                        loadCasesPaginationData(data.casesData.total)
                    } else {
                        Toast.makeText(
                            this@CasesListActivity,
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }


    //load more cases while scrolling
    private fun loadCasesPaginationData(totalItem: Int) {
        // Removing earlier listeners keeps one listener, so a single scroll does not fire several
        // page requests.
        rvCases?.clearOnScrollListeners()
        rvCases?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            // Example: total 25 and 10 items loaded; with 4 visible rows and first visible
            // position 6, 4 + 6 == 10, so page 2 is requested. Once itemCount equals the total, no
            // further request is made.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked, so scrolling up never triggers paging.
                if (dy > 0) { // dy>0 Scrolling Down -> dy<0 Scrolling Up
                    visibleItemCount = mLayoutManager!!.childCount
                    totalItemCount = mLayoutManager!!.itemCount
                    pastVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition()
                    if (totalItem != totalItemCount) {
                        if (loading) {
                            if (visibleItemCount + pastVisibleItem == totalItemCount) {
                                loading = false
                                pageCount++
                                viewModel.casesList(prefManager.memberId!!.toInt(), pageCount)

                            }
                        }
                    }
                    if (totalItem != totalItemCount && loading) {
                        if (visibleItemCount + pastVisibleItem == totalItemCount) {

                            L.l("_____pastVisibleItem_:" + visibleItemCount + pastVisibleItem)
                            L.l("_____pastVisibleItem__:${totalItemCount}")
                            loading = false
                            loading = true
                            pageCount++
                        }
                    }
                }
            }
        })
    }

    //getShareLinks case url
    private fun createLinks(imageCompleteUrl: String, header: String, casesListData: CasesListData) {
        val builder =Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.caseshare.example/")
            domainUriPrefix = "https://share.caseshare.example"
            // Open links with this app on Android
            androidParameters(){
            }
            // Open links with com.example.ios on iOS
            iosParameters("com.example.ios") {
            }
        }

        val dynamicLinkUri = builder.uri
        // The link that is shared comes from createRefererLink, which receives the same image URL,
        // header and case.
        createRefererLink(imageCompleteUrl, header, casesListData)
    }

    /**
     * Builds a long dynamic link from the case id, then asks Firebase to shorten it asynchronously
     * before sharing.
     */
    private fun createRefererLink(imageCompleteUrl: String, header: String, casesListData: CasesListData) {
        // These are Firebase Dynamic Links long-link parameters: link is the deep link with the
        // case id, apn is the Android package, st is the preview title (the header) and si is the
        // preview image. header and the image URL are URL encoded before insertion.
        val link = "https://share.caseshare.example/?link=https://www.caseshare.example/elearning?case/" + casesListData.id + "/" + casesListData.id + "&apn=com.example.caseshare&st=${Uri.encode(header)}&si=${Uri.encode(imageCompleteUrl)}"
        Log.d("main", "shareLink:$link")

        val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(link))  // manually
            .buildShortDynamicLink()
            .addOnCompleteListener {
                // If shortening fails, nothing is shared and the user gets no message.
                if (it.isSuccessful) {
                    // Short link created
                    val shortLink = it.result.shortLink
                    Log.d("main", "shortLink:$shortLink")

                    // Plain-text share sheet; the body is the header followed by the short link on
                    // a new line.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"

                    val body = "$header\n$shortLink"
                    val sub = "CaseShare Application"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, sub)
                    startActivity(shareIntent)
                }
            }
    }

    /**
     * Observes the notification feedback result. Errors are ignored, and a status of 1 is only
     * passed to L.
     */
    private fun notificationsFeedbackDataObserver() {
        homeViewModel.obsSuccessModel.observe(this, Observer { result: ApiResult<*> ->
            viewModel.progressDialog?.value = result.loading
            result.error?.let {

            } ?: run {
                val responseModel = result.data as SuccessModel?
                responseModel?.let { data ->
                    if (data.status == 1) {
                        L.l("_________fcmNotificationFeedback:$data")
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar arrow behaves like the system back action.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the "caseAdded" value is recognised, and it is only passed to L.
     */
    override fun onItemCallCaseList(item: String) {
        if(item == "caseAdded"){
            L.l("call_case-list")
        }

    }
}
