/*
 * Shows a two-column, paged grid of experts: either the newly added list or the most watched list,
 * chosen by the "expert" extra. onCreate sets up the toolbar, progress dialog and analytics, asks
 * HomeViewModel for page 1, registers observers for both result streams and attaches the adapter
 * for the chosen list. Each successful page is appended to an accumulated list held by the
 * adapter. A fresh scroll listener is then installed, which requests the next page when the last
 * loaded item comes into view. pageCount and loading are shared by the observers and the scroll
 * listeners, and an error rolls pageCount back so the same page is requested again.
 */
package com.fenriren.medisageapp.modules.experts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.MostWatchedAdapter
import com.fenriren.medisageapp.adapter.NewlyAddedExpertAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModel
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModelList
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedListModel
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedModel
import com.fenriren.medisageapp.modules.home.HomeViewModel

class ExpertViewAllActivity : AppCompatActivity() {

    /**
     * The value "new" selects the newly added list, and any other value selects most watched. Both
     * this field and expertType are read from the intent extras in onCreate.
     */
    var expert: String? = null
    var expertType: String? = null
    var customProgressDialog: CustomProgressDialog? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private lateinit var prefManager:PrefManager

    private lateinit var viewModel: HomeViewModel
    /**
     * pastVisiblesItem, visibleItemCount and totalItemCount are scratch values read from
     * mLayoutManager on each downward scroll.
     */
    var pastVisiblesItem: Int = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    /**
     * Page numbers start at 1. The count is raised before each next-page request and lowered again
     * when the response carries an error.
     */
    var pageCount: Int = 1
    var mLayoutManager: GridLayoutManager? = null
    var rvMyExpert:RecyclerView?=null
    var adapter: NewlyAddedExpertAdapter? = null
    /**
     * Holds only the most recent page; the list below gathers every page.
     */
    var lstNewlyAddedModel: List<NewlyAddedModel> = ArrayList()
    /**
     * This is the list handed to the adapter, and the click handler indexes into it by adapter
     * position.
     */
    var lstNewlyAddedModelAll: ArrayList<NewlyAddedModel> = ArrayList()

    var adapter1: MostWatchedAdapter? = null
    var lstMostWatchedModel: List<MostWatchedModel> = ArrayList()
    var lstMostWatchedModelAll: ArrayList<MostWatchedModel> = ArrayList()
    /**
     * Acts as a gate for next-page requests: it is cleared when a request is sent and set again
     * when the user starts dragging the list.
     */
    private var loading = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_view_all)
        val toolbar: Toolbar? =
            findViewById<View>(R.id.toolbar_EditProfile) as Toolbar?
        setSupportActionBar(toolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        viewModel.progressDialog?.observe(this, Observer {
            if (it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        prefManager= PrefManager(this)
        var bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ExpertViewAllActivity")
        // The analytics user id is the prefix followed by the stored mobile number reversed. The
        // !! throws if no number is stored.
        firebaseAnalytics!!.setUserId("medi" + prefManager.getMobileNumber()!!.reversed())// reverse the  number
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        var intent = getIntent().extras
        // Both extras are required: the !! throws if the extras bundle or either key is missing.
        expert = intent?.getString("expert")!!
        expertType = intent?.getString("expertType")!!
        rvMyExpert = findViewById<View>(R.id.rvMyExpert) as RecyclerView?
        mLayoutManager = GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false)
        rvMyExpert?.setLayoutManager(mLayoutManager)

        // Only the chosen list is requested here, always starting at page 1.
        if(expert == "new"){
            viewModel.meetTheExpertNewlyAddeddDataAll(prefManager.getMemberId()!!.toInt(),expertType!!,pageCount.toString())
        }else{
            viewModel.meetTheExpertMostWatchedDataAll(prefManager.getMemberId()!!.toInt(),expertType!!,pageCount.toString())
        }

        L.l("_________expertType:"+expert +"/"+expertType)

        // Both observers are registered whatever the mode, but only the stream requested above
        // receives data.
        meetExpertNewlyAddeddDataObsever()
        meetMostWatchedDataObsever()
        // Only the adapter for the chosen mode is created, so the other adapter field stays null.
        if (expert == "new") {
            adapter = NewlyAddedExpertAdapter(this,
                lstNewlyAddedModelAll,  "MeetExpertAll","")
            adapter!!.setOnItemClickListener(object : NewlyAddedExpertAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent = Intent(this@ExpertViewAllActivity, ExpertDetailsActivity::class.java)
                    // Both click handlers pass "most_watched" as the expert extra. Each sends the
                    // id of the item at the clicked position in the accumulated list.
                    intent.putExtra("expert", "most_watched")
                    intent.putExtra("expertId", lstNewlyAddedModelAll.get(position).id.toString())
                    startActivity(intent)

                }

            })
            rvMyExpert?.setAdapter(adapter)
        }else{
            adapter1 = MostWatchedAdapter(this,
                lstMostWatchedModelAll,  "MeetExpertAll","")
            adapter1!!.setOnItemClickListener(object : MostWatchedAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(this@ExpertViewAllActivity, ExpertDetailsActivity::class.java)
                    intent.putExtra("expert", "most_watched")
                    intent.putExtra("expertId", lstMostWatchedModelAll.get(position).id.toString())
                    startActivity(intent)

                }

            })
            rvMyExpert?.setAdapter(adapter1)

        }


    }

    private fun meetExpertNewlyAddeddDataObsever() {
        viewModel.obsNewlyAddedData.observe(this, Observer {
            Constant.hideSoftKeyboard(this)
            // Copies the response's loading flag into progressDialog, which the onCreate observer
            // turns into show or dismiss of the dialog.
            viewModel.progressDialog?.value = it.loading
            // The let branch handles an error. The run branch handles the case with no error,
            // because the let block ends in Unit and so never yields null.
            it.error?.let { error ->
                // The failed page was not loaded, so the next request asks for it again.
                if (pageCount > 1) pageCount = pageCount - 1
                // The toast text comes from the data's message, which may be null when an error is
                // present.
                if (error.code != 200) {
                    Toast.makeText(
                        this,
                        " " + it.data?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: kotlin.run {

                it.data?.let {
                    // Status 1 counts as success; any other status shows the server's message
                    // instead.
                    if (it?.status == 1) {

                        lstNewlyAddedModel=(it.data.newlyAddedModel)
                        lstNewlyAddedModelAll.addAll(lstNewlyAddedModel)
                        adapter?.notifyDataSetChanged()
                        // Re-arms paging with the server's total, so each successful page replaces
                        // the scroll listener.
                        loadNewlyAddeddData(it.data.total)
                    } else {
                        var msg = it.message
                        Toast.makeText(
                            this,
                            " " + msg,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }


            }
        })
    }

    private fun loadNewlyAddeddData(total_size: Int) {
        // Clearing first keeps exactly one pager listener, the one bound to the newest total.
        rvMyExpert?.clearOnScrollListeners()
        rvMyExpert?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A new drag re-enables loading, so a further page can be requested only after the
                // user scrolls again.
                if (newState === RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls never trigger paging.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager!!.getChildCount()
                    totalItemCount = mLayoutManager!!.getItemCount()
                    pastVisiblesItem = mLayoutManager!!.findFirstVisibleItemPosition()
                    L.l("_____visibleItemCount:" + visibleItemCount)
                    L.l("_____totalItemCount:" + totalItemCount)
                    L.l("_____pastVisiblesItem:" + visibleItemCount)


                    // request the next page once the end of the list is reached
                    if (total_size != totalItemCount) {


                        if (loading) {
                            if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                                // Cleared before the request so that further scroll events before
                                // the next drag do not send the same page again.
                                loading = false
                                pageCount = pageCount + 1
                                viewModel.meetTheExpertNewlyAddeddDataAll(
                                    prefManager.getMemberId()!!.toInt(),
                                    expertType!!,
                                    pageCount.toString()
                                )

                                L.l("_____pageCount__New:" + pageCount)
                            }
                        }
                    }
                    // Sets loading to false and then to true, so loading ends up true and this
                    // block only writes log lines.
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
        })
    }

    private fun meetMostWatchedDataObsever() {
        viewModel.obsMostWatchedData.observe(this, Observer {
            Constant.hideSoftKeyboard(this)
            // Follows the same flow as the newly added observer, but for the most watched stream.
            viewModel.progressDialog?.value = it.loading
            it.error?.let { error ->
                // The failed page was not loaded, so the next request asks for it again.
                if (pageCount > 1) pageCount = pageCount - 1
                if (error.code != 200) {
                    Toast.makeText(
                        this,
                        " " + it.data?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: kotlin.run {

                it.data?.let {
                    if (it?.status == 1) {

                        lstMostWatchedModel=(it.data.mostWatchedModel)
                        lstMostWatchedModelAll.addAll(lstMostWatchedModel)
                        // adapter1 exists only in most watched mode, which is the only mode that
                        // requests this stream.
                        adapter1!!.notifyDataSetChanged()
                        // Installs the most watched pager with the server's total, replacing any
                        // previous listener.
                        loadMeetMostWatchedData(it.data.total)
                    } else {
                        var msg = it.message
                        Toast.makeText(
                            this,
                            " " + msg,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }


            }
        })
    }


    private fun loadMeetMostWatchedData(total_size: Int) {
        // Uses the same paging rule as loadNewlyAddeddData, but requests the next most watched
        // page.
        rvMyExpert?.clearOnScrollListeners()
        rvMyExpert?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState === RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    visibleItemCount = mLayoutManager!!.getChildCount()
                    totalItemCount = mLayoutManager!!.getItemCount()
                    pastVisiblesItem = mLayoutManager!!.findFirstVisibleItemPosition()


                    // request the next page once the end of the list is reached
                    if (total_size != totalItemCount) {


                        if (loading) {
                            if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                                loading = false
                                pageCount = pageCount + 1
                                viewModel.meetTheExpertMostWatchedDataAll(
                                    prefManager.getMemberId()!!.toInt(),
                                    expertType!!,
                                    pageCount.toString()
                                )

                                L.l("_____pageCount__New:" + pageCount)
                            }
                        }
                    }
                    // As in the other pager, loading ends up true and this block only logs.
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
        })
    }


    /**
     * The toolbar's up arrow, enabled in onCreate, acts like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
