/*
 * Shows a checklist of community types and saves the member's choice of communities. onCreate
 * requests the profile, whose observer stores the member's current communities and either fetches
 * all community types (first time) or rebuilds the list. The type-list observer marks types whose
 * title matches a current community as selected, then builds the list. Done sends the selected ids
 * to updateCommunities, and a success result closes the screen. The loading flags of both view
 * models drive the one shared progress dialog.
 */
package com.fenriren.medisageapp.modules.profile

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EditCommunityDialogAdapter
import com.fenriren.medisageapp.adapter.SpinnerAssociationAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.community.CommunityListModel
import com.fenriren.medisageapp.model.community.CommunityTypesModel
import com.fenriren.medisageapp.model.profile.Community
import com.fenriren.medisageapp.model.profile.ProfileListModel
import com.fenriren.medisageapp.modules.home.HomeViewModel
import org.json.JSONArray

class MyCommunitiesActivity : AppCompatActivity() {
    /**
     * Working selection: each type's selected flag is what Done sends. It stays empty until the
     * type list arrives, and the profile observer uses that emptiness to decide whether to fetch
     * types.
     */
    var lstCommunityTypeModel: List<CommunityTypesModel> = ArrayList()
    /**
     * Communities the profile already has; they are matched to types by title only, not by id.
     */
    private var lstCommunity: List<Community> = ArrayList()
    private lateinit var viewModel: HomeViewModel
    private lateinit var viewModelProfile: ProfileViewModel
    private lateinit var prefManager: PrefManager
    var rvCommunitiesList: RecyclerView? = null
    private var btnDone: AppCompatButton? = null
    var adapter: EditCommunityDialogAdapter? = null
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Direction for the next arrow tap: false scrolls to the last row, true scrolls back to the
     * top.
     */
    private var isChangeArrow = false
    private var ivScrollBottom: AppCompatImageView? = null
    private var chbAll: AppCompatCheckBox? = null
    var pageCount = 1
    var mLayoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cpmmunities)
        val context = this
        prefManager = PrefManager(context)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_EditProfile))
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // Analytics user id is the mobile number reversed with a prefix, e.g. "12345" gives
        // "medi54321"; the !! throws if no number is stored.
        mFirebaseAnalytics.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MyCommunities")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)
        customProgressDialog = CustomProgressDialog(context)
        viewModelProfile = ViewModelProviders.of(this)[ProfileViewModel::class.java]
        // Both this observer and the one below show or dismiss the same dialog, so whichever view
        // model emits last decides its visibility.
        viewModelProfile.progressDialog?.observe(this) { aBoolean ->
            if (aBoolean) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }
        viewModel = ViewModelProviders.of(this)[HomeViewModel::class.java]
        viewModel.progressDialog?.observe(this) { aBoolean ->
            if (aBoolean) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }
        rvCommunitiesList = findViewById(R.id.rvCommunitiesList)
        btnDone = findViewById(R.id.btnDone)
        ivScrollBottom = findViewById(R.id.ivScrollBottom)
        chbAll = findViewById(R.id.chbAll)
        val memberId = prefManager.memberId
        // memberId must be present and numeric, or !! / toInt() throws before the screen is set
        // up.
        viewModelProfile.profileData(memberId!!.toInt())
        profileDetailsObserver()
        communityListObserver()
        updateCommunityObserver()
    }

    private fun profileDetailsObserver() {
        viewModelProfile.obsProfileData.observe(this, { result: ApiResult<ProfileListModel?> ->
            Constant.hideSoftKeyboard(this)
            // The loading state of a profile result is written into HomeViewModel's flag, which
            // the shared dialog observes.
            viewModel.progressDialog?.value = result.loading
            if (result.error != null) {
                // An error carrying code 200 shows nothing; any other error code shows a toast.
                if (result.error!!.code != 200) {
                    Toast.makeText(this, " " + result.data?.message, Toast.LENGTH_LONG).show()
                }
            } else {
                val responseModel = result.data
                responseModel?.let {
                    if (it.status == 1) {
                        lstCommunity = it.profileModel.community
                        // Types are fetched only once; a later profile result with types already
                        // held rebuilds the list without re-matching titles.
                        if (lstCommunityTypeModel.isEmpty()) {
                            viewModel.communitiesAllData()
                        } else {
                            dialogEditCommunity()
                        }
                    } else {
                        Toast.makeText(this, " " + result.data?.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun communityListObserver() {
        viewModel.obscommunityData.observe(this, { result: ApiResult<CommunityListModel?> ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading
            if (result.error != null) {
                if (result.error!!.code != 200) {
                    Toast.makeText(this, " " + result.data?.message, Toast.LENGTH_LONG).show()
                }
            } else {
                val responseModel = result.data
                responseModel?.let { it1 ->
                    if (it1.status == 1) {
                        lstCommunityTypeModel = it1.communityModel
                        // Every pair is compared, and a type is only ever set to selected here,
                        // never cleared. For example, with profile ["Cardiology"] and types
                        // ["Cardiology", "Dermatology"], only the first type becomes selected.
                        for (i in lstCommunity.indices) {
                            for (j in lstCommunityTypeModel.indices) {
                                if (lstCommunityTypeModel[j].title == lstCommunity[i].title) {
                                    lstCommunityTypeModel[j].selected = true
                                }
                            }
                        }
                        // The list is built after the matching so the adapter starts with the
                        // member's current communities checked.
                        dialogEditCommunity()
                    } else {
                        Toast.makeText(this, " " + result.data?.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun dialogEditCommunity() {

        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCommunitiesList?.layoutManager = mLayoutManager
        // The cast requires the list held at run time to be an ArrayList; any other List type
        // throws ClassCastException.
        adapter = EditCommunityDialogAdapter(this, lstCommunityTypeModel as ArrayList<CommunityTypesModel>)
        rvCommunitiesList?.adapter = adapter
        // A row click toggles both the id in the shared SpinnerAssociationAdapter.arrAssociationId
        // list and the model's selected flag; Done reads only the flag.
        adapter!!.setOnItemClickListener(object :
            EditCommunityDialogAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val rvDetails: CommunityTypesModel = lstCommunityTypeModel[position]

                // Ids are stored as strings; the contains check keeps at most one entry per id.
                if (SpinnerAssociationAdapter.arrAssociationId.contains(rvDetails.id.toString())) {
                    SpinnerAssociationAdapter.arrAssociationId.remove(rvDetails.id.toString())
                } else {
                    SpinnerAssociationAdapter.arrAssociationId.add(rvDetails.id.toString())
                }
                lstCommunityTypeModel[position].selected = !rvDetails.selected
                // The refresh is posted so that it runs after the current click has been handled.
                rvCommunitiesList?.post(Runnable {
                    adapter!!.notifyDataSetChanged()
                })
            }

            override fun onItemCheckBoxClick(view: View, position: Int) {

                // Recomputes the select-all box from the current selected flags.
                selectUnselectAll()
            }
        })
        // Syncs the select-all box with the initial selection.
        selectUnselectAll()
        chbAll?.setOnClickListener {
            // isChecked already holds the new state when the click listener runs.
            if (chbAll!!.isChecked) {
                for (i in lstCommunityTypeModel.indices) {
                    lstCommunityTypeModel[i].selected = true
                }
                // The flags are set here as well as through the adapter, so Done sees the change.
                adapter?.selectAll()

            } else {

                for (i in lstCommunityTypeModel.indices) {
                    lstCommunityTypeModel[i].selected = false
                }
                adapter?.unselectAll()

            }
        }
        btnDone?.setOnClickListener {
            // Collects only selected ids, in list order; for example, ids 3, 5 and 9 with 3 and 9
            // selected give [3,9].
            val lstCommunityArray = JSONArray()
            for (i in lstCommunityTypeModel.indices) {
                if (lstCommunityTypeModel[i].selected) {
                    lstCommunityArray.put(lstCommunityTypeModel[i].id)

                    L.l("__________lstCommunitySelected:" + lstCommunityTypeModel[i].title)
                }
            }
            L.l("__________lstCommunityArray:$lstCommunityArray")

            val memberId = prefManager.memberId
            // The result arrives in updateCommunityObserver, which closes the screen on success.
            viewModelProfile.updateCommunities(memberId!!.toInt(), lstCommunityArray)
        }


        ivScrollBottom?.setOnClickListener {
            rvCommunitiesList?.isNestedScrollingEnabled = false
            L.l("________lstCommunityTypeModel:" + lstCommunityTypeModel.size)
            // The flag flips on every tap, so taps alternate between jumping to the end and
            // jumping to the top.
            if (isChangeArrow) {
                isChangeArrow = false

                rvCommunitiesList?.post { rvCommunitiesList?.smoothScrollToPosition(0) }
                // Rotation shows the direction of the next tap: 180 after scrolling up, 0 after
                // scrolling down.
                ivScrollBottom!!.rotation = 180f
            } else {
                isChangeArrow = true

                rvCommunitiesList?.post {
                    rvCommunitiesList?.let {
                        val integer: Int? = adapter?.itemCount
                        // With an empty adapter this targets position -1; the !! throws if no
                        // adapter has been built yet.
                        it.smoothScrollToPosition(integer!! - 1)
                    }

                }
                ivScrollBottom!!.rotation = 0f
            }
        }


    }

    private fun selectUnselectAll() {
        // s counts the selected types and c is the total. An empty list gives 0 == 0, which ticks
        // the box.
        var s = 0
        val c = lstCommunityTypeModel.size

        for (i in lstCommunityTypeModel.indices) {
            if (lstCommunityTypeModel[i].selected) {
                s += 1
            }
        }
        chbAll?.isChecked = c == s
    }

    private fun updateCommunityObserver() {
        viewModelProfile.obsSuccessModel.observe(this, { result: ApiResult<SuccessModel?> ->
            Constant.hideSoftKeyboard(this)
            // Unlike the two observers above, this one reports loading through the profile view
            // model's flag.
            viewModelProfile.progressDialog?.value = result.loading
            if (result.error != null) {
                if (result.error!!.code != 200) {
                    Toast.makeText(this, " " + result.data?.message, Toast.LENGTH_LONG).show()
                }
            } else {
                val responseModel = result.data
                responseModel?.let { it1 ->
                    if (it1.status == 1) {
                        // The screen closes only on status 1; any other status shows the server's
                        // message and keeps the screen open.
                        finish()
                    } else {
                        result.data?.let { it2 -> Toast.makeText(this, " " + it2.message, Toast.LENGTH_LONG).show() }
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
