/*
 * Shows a vertically scrolling list of cases for the signed-in member, fetched one page at a time
 * through CasesViewModel. onCreate sets up analytics, the toolbar, the view models and the
 * RecyclerView, asks for the first page when online, and registers the response observer. Each
 * successful response appends its cases to arrAllItems, the list the adapter shares, and installs
 * a scroll listener that asks for the next page once the last item comes into view. Item clicks
 * open case or expert details, or flip bookmark and useful flags in place, while the progress
 * dialog follows the view model's progressDialog live data.
 */
package com.fenriren.medisageapp.modules.paging

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.cases.CasesListData
import com.fenriren.medisageapp.model.cases.CasesResponse
import com.fenriren.medisageapp.modules.cases.CasesDetailsActivity
import com.fenriren.medisageapp.modules.cases.CasesViewModel
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class PagingThreeActivity : AppCompatActivity() {

    /**
     * Shown or dismissed only by the progressDialog observer set up in onCreate.
     */
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Holds only the most recent page from a response; arrAllItems keeps the running total.
     */
    var lstCases : List<CasesListData> = ArrayList()
    /**
     * The same list instance is handed to the adapter, so appending here and then notifying
     * redraws the list; click handlers index into it with the adapter position.
     */
    var arrAllItems: ArrayList<CasesListData> = ArrayList()
    var rvCases: RecyclerView? = null
    var adapter: CasesAdapterPaging? = null
    var fabCreateCases: FloatingActionButton? = null
    var lblAddQACase: TextView? = null
    var lblAddPollCase: TextView? = null
    var addQACase: FloatingActionButton? = null
    var addPollCase: FloatingActionButton? = null

    /**
     * Its child and item counts drive the end-of-list check in the scroll listener.
     */
    var mLayoutManager: LinearLayoutManager? = null
    /**
     * Scratch values refreshed on each downward scroll; with 5 visible children starting at
     * position 15 of 20 items, 5 + 15 == 20 counts as the end of the list.
     */
    var visibleItemCount = 0
    var totalItemCount = 0
    var pastVisiblesItem = 0
    private  var notificationId: Int?=null
    var imagePath: Array<Int> = arrayOf(R.drawable.screen_onee, R.drawable.app_icon_one, R.drawable.app_icon)
    private lateinit var viewModel: CasesViewModel
    private var caseId: Int? = null
    var isAllFabsVisible: Boolean? = null


    /**
     * Set by onItemUsefulClick to match the useful value just chosen.
     */
    private var caseUseFull: Boolean? = false
    private var caseUseFullCallBack: Boolean? = false

    private var firebaseAnalytics: FirebaseAnalytics? = null
    private lateinit var viewModell: PassengersViewModel
    /**
     * Gate so that one drag to the end requests a page once; a request sets it false and a new
     * drag sets it true again.
     */
    private var loading = true
    private lateinit var prefManager: PrefManager
    private lateinit var homeViewModel : HomeViewModel

    /**
     * Starts at 1 and goes up by one each time the end of the list is reached.
     */
    var pageCount: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paging_three)

        prefManager = PrefManager(this)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CasesList")
        // The analytics user id is "medi" followed by the stored mobile number reversed; the !!
        // makes onCreate throw if no number is stored.
        L.l("analytics_my:medi" + prefManager.mobileNumber!!.reversed())

        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())

        // Logs an app event.
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        val factory =
                PassengersViewModelFactory(MyApi())
        // The factory supplies the view model with its MyApi instance.
        viewModell = ViewModelProvider(this, factory).get(PassengersViewModel::class.java)

        toolbar()

        prefManager = PrefManager(this)
        Constant.hideSoftKeyboard(this@PagingThreeActivity)
        customProgressDialog = CustomProgressDialog(this@PagingThreeActivity)

        // Both view models are scoped to this activity, so they survive configuration changes.
        viewModel= ViewModelProviders.of(this).get(CasesViewModel::class.java)
        homeViewModel= ViewModelProviders.of(this).get(HomeViewModel::class.java)

        // The value must be non-null because of it!!; casesListObsever sets it from each
        // response's loading flag.
        viewModel.progressDialog?.observe(this, Observer {
            if (it!!)
                customProgressDialog?.show()
            else
                customProgressDialog?.dismiss()
        })

        rvCases = findViewById(R.id.rvCases)

        mLayoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        rvCases?.layoutManager = mLayoutManager

        // Offline, only an alert is shown and no page is requested; the observer and adapter below
        // are still set up.
        if (!NetworkUtil.getConnectivityStatus(this@PagingThreeActivity)) {
            MyUtils.showAlertDialog(this, getString(R.string.network))
        } else {

            // lstCases is still its empty initial list at this point, so the first page is asked
            // for and collection always starts when online.
            if (lstCases.isEmpty()) {
                // memberId must be stored and numeric, since toInt throws otherwise; pageCount is
                // still 1 here.
                viewModel.casesList(prefManager.memberId!!.toInt(), pageCount)
                lifecycleScope.launch {
                    // collectLatest cancels handling of an earlier emission when a newer one
                    // arrives, and collection stops with the activity's lifecycleScope; each
                    // emission is only logged.
                    viewModell.passengers.collectLatest {
                        L.l("__________ds")
                    }
                }
            }

        }

        // LiveData hands its latest value to a newly started observer, so a response that arrives
        // before this registration still reaches it.
        casesListObsever()

        adapter = CasesAdapterPaging(this, arrAllItems, false)
        adapter!!.setOnItemClickListener(object : CasesAdapterPaging.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@PagingThreeActivity, CasesDetailsActivity::class.java)
                // The adapter position is used directly as the index into arrAllItems, so the two
                // must stay in step.
                intent.putExtra("caseId", arrAllItems[position].id)
                startActivity(intent)
            }

            override fun onItemImageClick(view: View, position: Int, positionn: Int) {
                val intent = Intent(this@PagingThreeActivity, CasesDetailsActivity::class.java)
                intent.putExtra("caseId", arrAllItems[position].id)
                startActivity(intent)
            }

            override fun onItemShareClick(view: View, position: Int) {
            }

            override fun onItemBookmarkClick(view: View, position: Int) {
                // The flag is flipped locally before the call, and any value other than 1 becomes
                // 1; storeBookmark receives only member id, case id and "cases", not the new
                // state.
                if (arrAllItems[position].isBookmark==1){
                    arrAllItems[position].isBookmark=0
                }else{
                    arrAllItems[position].isBookmark=1
                }
                viewModel.storeBookmark(prefManager.memberId!!.toInt(), arrAllItems[position].id, "cases")
            }

            override fun onItemClickProfileName(view: View, position: Int) {
                val intent = Intent(this@PagingThreeActivity, ExpertDetailsActivity::class.java)
                intent.putExtra("expert", "most_watched")
                intent.putExtra("expertId", arrAllItems[position].expertId.toString())
                startActivity(intent)
            }

            override fun onItemUsefulClick(view: View, position: Int) {
                // Only local state changes here: the list item and the two flags; no view model
                // call is made.
                caseUseFullCallBack = true
                if (arrAllItems[position].useful == 1) {
                    arrAllItems[position].useful = 0
                    caseUseFull = false
                } else {
                    arrAllItems[position].useful = 1
                    caseUseFull = true
                }
            }

        })
        rvCases?.adapter = adapter
    }

    private fun casesListObsever() {

        viewModel.obsCasesResponse.observe(this, Observer { response ->

            Constant.hideSoftKeyboard(this@PagingThreeActivity)
            // Copies the response's loading state into progressDialog, which drives the dialog
            // observer registered in onCreate.
            viewModel.progressDialog?.value = response.loading

            val error = response.error
            if (error != null) {

                //if code is not 200 it will come here
                if (error.code != 200) {
                    Toast.makeText(this, " " + error.message, Toast.LENGTH_LONG).show()
                }
            } else {
                val data = response.data
                if (data != null) {

                    //If the response status is true it will come here
                    if (data.status == 1) {

                        lstCases = data.casesData.casesListData
                        L.l("______lstBookmark:" + lstCases.firstOrNull()?.isBookmark)

                        // Pages are appended, never replaced, so they pile up in arrival order and
                        // a repeated page would appear twice.
                        arrAllItems.addAll(lstCases)
                        L.l("______lstBookmark_:" + arrAllItems.firstOrNull()?.isBookmark)

                        adapter?.notifyDataSetChanged()

                        caseId?.toInt()
                        // Each successful page replaces the scroll listener with one holding that
                        // page's total; lastPage is passed but not read inside.
                        loadCasesPaginationData(data.casesData.total, data.casesData.lastPage)
                    } else {
                        Toast.makeText(this, " " + response.data.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun loadCasesPaginationData(totalItem: Int, lastPage: Int) {

        // Clearing first leaves a single listener, so one scroll to the end does not fire one
        // request per page already received.
        rvCases?.clearOnScrollListeners()
        rvCases?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a new drag re-arms loading so the next end-of-list check may request
                // again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager?.childCount!!
                    totalItemCount = mLayoutManager?.itemCount!!
                    pastVisiblesItem = mLayoutManager?.findFirstVisibleItemPosition()!!
                    //paginate only while the total item count differs from the loaded item count
                    if (totalItem != totalItemCount) {
                        //end of the list reached; loading is reset so the next page is requested only once
                        if (loading && visibleItemCount + pastVisiblesItem == totalItemCount) {
                            // With 20 of 45 items loaded and 5 visible from position 15, pageCount
                            // goes from 1 to 2 and page 2 is requested; once the adapter holds 45
                            // items, totalItem equals totalItemCount and no request is made.
                            loading = false
                            pageCount = pageCount+1
                            viewModel.casesList(prefManager.memberId!!.toInt(), pageCount)
                        }
                    }

                    if (totalItem != totalItemCount && loading && visibleItemCount + pastVisiblesItem == totalItemCount) {
                        loading=false
                        loading=true
                        pageCount = pageCount+1
                    }

                }
            }
        })
    }

    private fun toolbar() {

        // The toolbar with id toolbar_EditProfile becomes the action bar, with its title cleared
        // and a custom arrow as the up indicator.
        val toolbar = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""


        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts like back, closing this screen, and returning true marks the event
            // as handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
