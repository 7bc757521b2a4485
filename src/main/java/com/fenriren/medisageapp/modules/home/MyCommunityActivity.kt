/*
 * Shows a user's communities as two lists: a horizontal grid of top communities, and a vertical
 * list of headers, each grouping every item that shares a community name. onCreate sets up the
 * toolbar, logs an analytics event and ties the progress dialog to HomeViewModel's loading flag.
 * When lstCommunityTop is empty, onCreate requests the data for the stored member id.
 * communityListObsever then regroups the response into lstSimpleSingleListModel and calls
 * loadCommunity, which builds both adapters. Clicking a top community or a header opens
 * CommunityViewAllActivity with a community id, and clicking a child item opens
 * FullScreenVideoActivity with that item's id.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CommunityHeaderAdapter
import com.fenriren.medisageapp.adapter.CommunityTypesAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.CommunityDataSingle
import com.fenriren.medisageapp.model.SimpleSingleList
import com.fenriren.medisageapp.model.community.CommunityTop
import com.fenriren.medisageapp.model.community.temp.TestCommunityData

class MyCommunityActivity : AppCompatActivity() {
    var rvMyCommunityTypes: RecyclerView? = null
    var rvMyCommunityTypesDetails: RecyclerView? = null
    private lateinit var viewModel: HomeViewModel
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var prefManager: PrefManager
    /**
     * Every item in the response, sorted by communityName; it is filled only by the observer.
     */
    var lstTestCommunityDataMode: List<TestCommunityData> = ArrayList()
    var lstCommunityTop: List<CommunityTop> = ArrayList()
    /**
     * Holds one entry per distinct community name, the first one found in sorted order; its id and
     * name become a header.
     */
    var lstTestCommunityDataModelSorded: ArrayList<TestCommunityData> = ArrayList()
    /**
     * The header list given to CommunityHeaderAdapter. It is cleared and refilled in place, so the
     * adapter and the click handlers read this same instance.
     */
    val lstSimpleSingleListModel:ArrayList<SimpleSingleList> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.fragment_my_community)
        setSupportActionBar(findViewById(R.id.toolbar_EditProfile))
        prefManager = PrefManager(this)
        assert(supportActionBar != null)
        // The `!!` calls throw if the layout's toolbar did not set up an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MyCommunity")
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        analytics.setAnalyticsCollectionEnabled(true)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this@MyCommunityActivity).get(HomeViewModel::class.java)
        // Shows the dialog on true and dismisses it on false. Because of the safe call, nothing is
        // bound if progressDialog is null.
        viewModel.progressDialog?.observe(this@MyCommunityActivity, androidx.lifecycle.Observer { isShowing ->
            if (isShowing) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })
        prefManager = PrefManager(this)
        rvMyCommunityTypes = findViewById(R.id.rvMyCommunityTypes)
        rvMyCommunityTypesDetails = findViewById(R.id.rvMyCommunityTypesDetails)
        // The list starts empty on a new instance, so the request path runs here and loadCommunity
        // is reached later from the observer. memberId must be non-null.
        if (lstCommunityTop.isEmpty() == true) {
            viewModel.communityData(prefManager.memberId!!.toInt())
            L.l("_____________community_view_call:")
        } else {
          loadCommunity()
        }

        communityListObsever()

    }

    private fun communityListObsever() {
        viewModel.obscommunityTestData.observe(this@MyCommunityActivity, androidx.lifecycle.Observer { it ->
            Constant.hideSoftKeyboard(this@MyCommunityActivity)
            // Pushes the loading flag into progressDialog, which the observer set up in onCreate
            // turns into showing or hiding the dialog.
            viewModel.progressDialog?.value = it.loading
            // The error branch always yields Unit, so the data branch after the elvis runs only
            // when error is null. An error with code 200 is silently ignored.
            it.error?.let { error ->
                if (error.code == 200) {
                } else {
                    Toast.makeText(this@MyCommunityActivity, " " + error.message, Toast.LENGTH_LONG).show()
                }
            } ?: it.data?.let {
                if (it.status == 1) {
                    // Clearing both lists first keeps a repeated emission from adding duplicate
                    // headers.
                    lstSimpleSingleListModel.clear()
                    lstTestCommunityDataModelSorded.clear()
                    lstCommunityTop = it.dataTest.communitiesTop
                    // sortedBy is stable, so items with the same name keep their response order.
                    lstTestCommunityDataMode = it.dataTest.testCommunityData.sortedBy { it.communityName }
                    // distinctBy keeps the first item for each name. For example, A(x), A(z), B(y)
                    // becomes A(x), B(y).
                    val listSortedName = (lstTestCommunityDataMode.distinctBy { it.communityName })
                    listSortedName.forEach {
                        val communitySorted:TestCommunityData = it
                        lstTestCommunityDataModelSorded.add(communitySorted)
                        L.l("______lstTestcommunitySortedName:${it.communityName}")
                    }
                    L.l("______lstcommunityModelSize_7:${lstTestCommunityDataMode.size}")
                    // One header per community name, holding all items of that community
                    (0..lstTestCommunityDataModelSorded.size-1).forEach { index->
                        val simpleSingleListModel = SimpleSingleList()
                        simpleSingleListModel.id = lstTestCommunityDataModelSorded.get(index).communityId.toString()
                        simpleSingleListModel.name = lstTestCommunityDataModelSorded.get(index).communityName
                        val lstsingleCommunityModel:ArrayList<CommunityDataSingle> = ArrayList()
                       (0..lstTestCommunityDataMode.size-1).forEach {index3->
                           if(lstTestCommunityDataModelSorded.get(index).communityName == lstTestCommunityDataMode.get(index3).communityName) {
                               // Copies the displayed fields of the matching item into a new child
                               // model.
                               val communityDataSingle = CommunityDataSingle()
                               communityDataSingle.id = lstTestCommunityDataMode.get(index3).id
                               communityDataSingle.title = lstTestCommunityDataMode.get(index3).title
                               communityDataSingle.videoLink = lstTestCommunityDataMode.get(index3).videoLink
                               communityDataSingle.imageName = lstTestCommunityDataMode.get(index3).imageName
                               communityDataSingle.path = lstTestCommunityDataMode.get(index3).path
                               communityDataSingle.communityName = lstTestCommunityDataMode.get(index3).communityName
                               communityDataSingle.communityId = lstTestCommunityDataMode.get(index3).communityId
                               L.l("______lstcommunityModelSize_5:${index3}--${lstTestCommunityDataMode.get(index3).title}")
                               lstsingleCommunityModel.add(communityDataSingle)
                           }
                        }
                        L.l("______lstcommunityModelSize_56:${index}-${lstsingleCommunityModel.size}")
                        simpleSingleListModel.communityDataSingle = lstsingleCommunityModel
                        lstSimpleSingleListModel.add(simpleSingleListModel)
                    }

                    L.l("______lstcommunityModelSize_57:-${lstSimpleSingleListModel.size}")
                    // Logs each header and its children and changes no data.
                    lstSimpleSingleListModel.forEachIndexed { index, simpleSingleList ->
                        L.l("______lstcommunityModelSize_5X:--${lstSimpleSingleListModel.get(index).name}")
                        L.l("______lstcommunityModelSize_5X_Size:--${lstSimpleSingleListModel.get(index).communityDataSingle.size}")
                        lstSimpleSingleListModel.get(index).communityDataSingle.forEachIndexed { childIndex, communityDataSingle ->
                            L.l("______lstcommunityModelSize_6:--${lstSimpleSingleListModel.get(index).communityDataSingle.get(childIndex).title}")
                        }
                    }
                    // Each successful emission rebuilds both adapters from the refreshed lists.
                    loadCommunity()

                } else {
                    Toast.makeText(this@MyCommunityActivity, " " + it.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun loadCommunity(){
        // With a span count of 2 and horizontal orientation, items fill two rows and scroll
        // sideways.
        rvMyCommunityTypes?.layoutManager = GridLayoutManager(this@MyCommunityActivity, 2, GridLayoutManager.HORIZONTAL, false)
        val categories = CommunityTypesAdapter(this@MyCommunityActivity, lstCommunityTop as ArrayList<CommunityTop>)
        categories.setOnItemClickListener(object : CommunityTypesAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@MyCommunityActivity, CommunityViewAllActivity::class.java)
                // The position indexes lstCommunityTop, the same list the adapter shows.
                intent.putExtra("communityId", lstCommunityTop.get(position).id)
                startActivity(intent)
            }
        })
        rvMyCommunityTypes?.adapter = categories
        rvMyCommunityTypesDetails?.layoutManager = LinearLayoutManager(this@MyCommunityActivity, LinearLayoutManager.VERTICAL, false)
        val community_list_details = CommunityHeaderAdapter(this@MyCommunityActivity, lstSimpleSingleListModel)
        community_list_details.setOnItemClickListener(object : CommunityHeaderAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@MyCommunityActivity, CommunityViewAllActivity::class.java)
                // The header id was built from communityId.toString(), so toInt recovers the
                // number for the extra.
                intent.putExtra("communityId", lstSimpleSingleListModel.get(position).id.toInt())
                startActivity(intent)
            }
            override fun onChildClick(view: View, position: Int, positionChild: Int) {
                val intent = Intent(this@MyCommunityActivity, FullScreenVideoActivity::class.java)
                // positionChild indexes the clicked header's own child list, not the flat item
                // list.
                intent.putExtra("videoId", lstSimpleSingleListModel.get(position).communityDataSingle.get(positionChild).id)
                startActivity(intent)
             }
        })
        rvMyCommunityTypesDetails?.adapter = community_list_details
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun loadFragment(fragment: Fragment) {
        // Replaces the contents of frameDashbord, tags the fragment with its simple class name and
        // adds the change to the back stack, so back returns to the previous content.
        supportFragmentManager.beginTransaction().replace(R.id.frameDashbord, fragment, fragment.javaClass.simpleName).addToBackStack("tag").commit()
    }

}
