/*
 * Shows a two-column grid of one community's videos, fetched page by page through HomeViewModel.
 * onCreate requests page 1 and registers an observer on the view model's community data. Each
 * successful, non-empty page is appended to arrAllItems, which the adapter shows directly, and a
 * scroll listener is attached that requests the next page near the end of the list. The listener
 * and the observer share pageCount and loading: the listener advances the page, and the observer
 * steps it back on failure. Tapping a tile opens one of two video screens with that item's id.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.MyCommunityAdapterTemp
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.community.CommunityDetailModel
import com.fenriren.medisageapp.model.community.CommunityDetailsListModel

/**
 * Works as a screen reached with an Intent carrying an Int extra named "communityId".
 */
class CommunityViewAllActivity : AppCompatActivity() {

    private lateinit var viewModel: HomeViewModel

    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var prefManager: PrefManager
    var rvMyCommunity: RecyclerView? = null
    var tvNoRecordFound: TextView? = null
    /**
     * Set once from the launching Intent and sent with every page request.
     */
    private var communityId: Int? = null
    var lstCommunityDetailModel: List<CommunityDetailModel> = ArrayList()
    var lstTestCommunityDataModelSorded: ArrayList<CommunityDetailModel> = ArrayList()
    /**
     * Holds every page loaded so far, in arrival order; the adapter is built over this same list,
     * and click positions index into it.
     */
    var arrAllItems = ArrayList<CommunityDetailModel>()
    var adapter3: MyCommunityAdapterTemp? = null
    /**
     * Allows a next-page request when true; it is cleared when a request is sent and set again
     * when the user starts a new drag.
     */
    private var loading = true
    /**
     * A 1-based page number, sent as a String; the observer lowers it after a failed page so the
     * same page is asked for again.
     */
    var pageCount = 1
    var mLayoutManager: GridLayoutManager? = null

    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    var pastVisiblesItem: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_community_view_all)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_EditProfile))
        prefManager = PrefManager(this)
        assert(supportActionBar != null)
        // The !! throws here if the layout's toolbar did not produce an action bar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.title = ""
        val arrow = ActionBarUtils.getArrow(applicationContext)
        actionBar.setHomeAsUpIndicator(arrow)
        actionBar.setDisplayShowCustomEnabled(true)

        val firebaseAnalytics: FirebaseAnalytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val binBundle = Bundle()
        binBundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        binBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CommunityViewAll")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, binBundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        customProgressDialog = CustomProgressDialog(this)

        // The view model's progressDialog LiveData drives the dialog; aBoolean!! throws if a null
        // value is posted.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        /*Progress Dialog*/
        viewModel.progressDialog?.observe(this, Observer { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        val bundle = intent.extras
        // bundle!! throws when the activity is started without extras; a missing key makes getInt
        // return 0.
        communityId = bundle!!.getInt("communityId")

        rvMyCommunity = findViewById(R.id.rvMyCommunity)
        tvNoRecordFound = findViewById(R.id.tvNoRecordFound)

        mLayoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        rvMyCommunity?.setLayoutManager(mLayoutManager)
        // The list is still empty at creation, so page 1 is always requested; parseInt throws if
        // the stored member id is not a number.
        if (lstCommunityDetailModel.isEmpty()) {
            viewModel.communityDetailForPaingData(
                Integer.parseInt(prefManager.getMemberId()!!),
                communityId!!,
                pageCount.toString() 
            )

        }

        // The observer is registered after the request, but LiveData hands it the latest value
        // once the activity is active.
        communityDetailsListObsever()


        adapter3 = MyCommunityAdapterTemp(this, arrAllItems, "Profile")
        adapter3!!.setOnItemClickListener(object : MyCommunityAdapterTemp.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var intent: Intent
                // A useExternalPlayer value of "1" opens DacastVideoActivity; any other value
                // opens FullScreenVideoActivity.
                if (arrAllItems[position].useExternalPlayer.equals("1")) {
                    intent = Intent(this@CommunityViewAllActivity, DacastVideoActivity::class.java)
                } else {
                    intent =
                        Intent(this@CommunityViewAllActivity, FullScreenVideoActivity::class.java)
                }
                intent.putExtra("videoId", arrAllItems[position].id)
                startActivity(intent)


            }
        })
        rvMyCommunity?.setAdapter(adapter3)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts like the back button.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    /**
     * total is the item count reported by the server. On each downward scroll the layout manager's
     * counts are read, and the next page is requested when loading is true, total is not yet
     * reached and the last visible tile is the last item. For example, with 20 of 45 items loaded,
     * first visible position 14 and 6 children on screen, 14 + 6 = 20, so pageCount goes from 1 to
     * 2 and page 2 is requested; with total 20 nothing is requested.
     */
    private fun loadCommunityDetails(total: Int) {
        (rvMyCommunity?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // A fresh drag re-arms loading, so another page can be requested after the
                // previous one has been sent.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                L.l("_____visible:" + dx + "--" + dy)
                // A positive dy means the list moved toward its end; upward or sideways scrolls
                // are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager!!.childCount
                    totalItemCount = mLayoutManager!!.itemCount
                    pastVisiblesItem = mLayoutManager!!.findFirstVisibleItemPosition()

                    L.l("_____visibleItemCount:" + visibleItemCount)
                    L.l("_____totalItemCount:" + totalItemCount)
                    L.l("_____pastVisiblesItem:" + visibleItemCount)

                    if (total != totalItemCount) {

                        if (loading) {
                            if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                                loading = false
                                pageCount = pageCount + 1
                                viewModel.communityDetailForPaingData(
                                    Integer.parseInt(prefManager.getMemberId()!!),
                                    communityId!!,
                                    pageCount.toString() 
                                )
                                L.l("_____pageCount__New:" + pageCount)
                            }
                        }
                    }

                    // Sets loading to false and then back to true, so the net effect is that it
                    // stays true and only logs are written.
                    if (loading) {
                        if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                            L.l("_____pastVisiblesItem_:" + visibleItemCount + pastVisiblesItem)
                            L.l("_____pastVisiblesItem__:" + totalItemCount)
                            loading = false
                            loading = true
                            L.l("_____pageCount__:" + pageCount)
                        }
                    }
                }
            }
        }))

    }

    /**
     * Each response carries a loading flag, an optional error and optional data. Because the error
     * branch's let returns a non-null value, the ?: makes the data branch run only when there is
     * no error.
     */
    private fun communityDetailsListObsever() {
        viewModel.obsCommunityDetailsData.observe(this, Observer { response ->
            Constant.hideSoftKeyboard(this@CommunityViewAllActivity)
            // Forwards the loading flag to the LiveData that shows or hides the progress dialog.
            viewModel.progressDialog?.value = response.loading
            //Fail Call
            response.error?.let  {
                // The failed page was not loaded, so the next request asks for it again.
                if (pageCount > 1) pageCount = pageCount - 1
                // An error with code 200 shows nothing; any other code shows the error's message.
                if(it.code != 200) {
                    Toast.makeText(
                        this,
                        " " + it.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            //Success Call
            ?: response.data?.let  {
                // Only status 1 counts as success; any other status shows the message from the
                // response data.
                if (it.status == 1) {
                    lstCommunityDetailModel = it.data.communityDetailModel!!
                    // A non-empty page is appended and the grid refreshed. An empty page shows the
                    // no-record text even when earlier pages are already shown.
                    if (lstCommunityDetailModel!!.isNotEmpty()) {
                        arrAllItems.addAll(lstCommunityDetailModel!!)
                        adapter3?.notifyDataSetChanged()
                        // Called for each non-empty page, using the total from the latest
                        // response.
                        loadCommunityDetails(it.data!!.total!!)
                    } else {
                        tvNoRecordFound?.setVisibility(View.VISIBLE)
                    }

                } else {
                    Toast.makeText(
                        this,
                        " " + response.data?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        })

    }
}
