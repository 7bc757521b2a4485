/*
 * Shows two horizontal carousels of experts, newly added and most watched, filtered by a radio
 * choice of all, national or international. onCreate binds the views, logs an analytics event,
 * registers the observers on HomeViewModel and then calls callAPIList, which asks the view model
 * for both lists using the stored member id and the current type. Each observer copies the
 * result's loading flag into the view model's progressDialog LiveData, and an observer set up in
 * onCreate turns that flag into showing or dismissing CustomProgressDialog; on status 1 the
 * observer stores the list and rebuilds that carousel. strExpertType is the shared state: the
 * radio listener sets it before each reload, and tapping a header row passes it to
 * ExpertViewAllActivity.
 */
package com.fenriren.medisageapp.modules.experts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import android.widget.TableRow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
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

class MeetTheExpertActivity : AppCompatActivity() {


    /**
     * Holds "all", "national" or "international"; it starts null, but onCreate sets it before the
     * first callAPIList, which force-unwraps it.
     */
    private var strExpertType: String? = null
    /**
     * Replaced by the most-watched observer on each successful load; click handlers index this
     * field by position, so they always read the list the current adapter was built from.
     */
    var lstMostWatchedModel: List<MostWatchedModel> = ArrayList()
    var lstNewlyAddedModel: List<NewlyAddedModel> = ArrayList()

    private lateinit var viewModel: HomeViewModel
    var customProgressDialog: CustomProgressDialog? = null

    /**
     * The cardiology list and label are hidden in onCreate and never filled or shown again in this
     * class.
     */
    var rvMeetExpertNewlyAdded: RecyclerView? = null
    var rvMeetExpertMostWatched: RecyclerView? = null
    var rvMeetExpertMostCardiology: RecyclerView? = null


    var tvMeetExpertNewlyAddedLbl: AppCompatTextView? = null
    var tvMeetExpertMostWatchedLbl: AppCompatTextView? = null
    var tvMeetExpertMostCardiologyLbl: AppCompatTextView? = null

    var trMeetExpertMostWatched: TableRow? = null
    var trMeetExpertNewlyAdded: TableRow? = null

    var rgExpertType: RadioGroup? = null
    var rbAll: AppCompatRadioButton? = null
    var rbNational: AppCompatRadioButton? = null
    var rbInternational: AppCompatRadioButton? = null

    private lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_meet_the_expert)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_EditProfile))

        prefManager = PrefManager(this)

        // The !! calls below throw if the toolbar was not installed as the support action bar.
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        var mFirebaseAnalytics =
            FirebaseAnalytics.getInstance(this@MeetTheExpertActivity)
        var screenName = "MeetTheExpert"

        // Logs a SELECT_CONTENT event with this screen's name as the item name each time the
        // activity is created.
        var bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName)

        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        mFirebaseAnalytics!!.setAnalyticsCollectionEnabled(true);


        customProgressDialog = CustomProgressDialog(this)

        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        // Shows or dismisses the progress dialog whenever the observers below push a result's
        // loading flag into progressDialog.
        if (viewModel.progressDialog != null) {
            viewModel.progressDialog!!.observe(this, Observer {
                if (it) {
                    customProgressDialog?.show()
                } else {
                    customProgressDialog?.dismiss()
                }
            })
        }

        prefManager = PrefManager(this@MeetTheExpertActivity)
        rvMeetExpertNewlyAdded = findViewById(R.id.rvMeetExpertNewlyAdded)
        rvMeetExpertMostWatched = findViewById(R.id.rvMeetExpertMostWatched)
        rvMeetExpertMostCardiology = findViewById(R.id.rvMeetExpertMostCardiology)

        tvMeetExpertNewlyAddedLbl = findViewById(R.id.tvMeetExpertNewlyAddedLbl)
        tvMeetExpertMostWatchedLbl = findViewById(R.id.tvMeetExpertMostWatchedLbl)
        tvMeetExpertMostCardiologyLbl = findViewById(R.id.tvMeetExpertMostCardiologyLbl)

        trMeetExpertMostWatched = findViewById(R.id.trMeetExpertMostWatched)
        trMeetExpertNewlyAdded = findViewById(R.id.trMeetExpertNewlyAdded)

        rvMeetExpertMostCardiology?.visibility = View.GONE
        tvMeetExpertMostCardiologyLbl?.visibility = View.GONE

        rgExpertType = findViewById(R.id.rgExpertType)
        rbAll = findViewById(R.id.rbAll)
        rbNational = findViewById(R.id.rbNational)
        rbInternational = findViewById(R.id.rbInternational)
        // Default filter, so the first load asks for all experts.
        strExpertType = "all"

        // Each checked change sets the type and reloads both lists; the observers then rebuild
        // both carousels.
        rgExpertType?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbAll -> {
                    strExpertType = "all"
                    callAPIList()
                }
                R.id.rbNational -> {
                    strExpertType = "national"
                    callAPIList()
                }
                R.id.rbInternational -> {
                    strExpertType = "international"
                    callAPIList()
                }

            }
        })

        // Opens the full newly-added list with the current filter, so it matches what the carousel
        // shows.
        trMeetExpertNewlyAdded!!.setOnClickListener {

            val mIntent = Intent(this, ExpertViewAllActivity::class.java)
            mIntent.putExtra("expert", "new")
            mIntent.putExtra("expertType", strExpertType)
            startActivity(mIntent)
        }
        // Same as the newly-added row, but asks ExpertViewAllActivity for the most-watched list.
        trMeetExpertMostWatched!!.setOnClickListener {

            val mIntent = Intent(this, ExpertViewAllActivity::class.java)
            mIntent.putExtra("expert", "most_watched")
            mIntent.putExtra("expertType", strExpertType)
            startActivity(mIntent)
        }


        // The request is issued before the observers are attached; LiveData hands its latest value
        // to an observer when it becomes active, so a result that arrives early is still
        // delivered.
        callAPIList()
        meetExpertNewlyAddeddDataObsever()
        meetMostWatchedDataObsever()

    }

    /**
     * Requests both lists for the current member and filter; memberId!!.toInt() throws if no
     * member id is stored or it is not numeric.
     */
    private fun callAPIList() {

        L.l("strExpertType:" + strExpertType)
        viewModel.meetTheExpertMostWatchedData(prefManager.memberId!!.toInt(), strExpertType!!);
        viewModel.meetTheExpertNewlyAddeddData(prefManager.memberId!!.toInt(), strExpertType!!);
    }


    private fun meetExpertNewlyAddeddDataObsever() {

        // A result with a non-null error is handled as an error: code 200 is ignored and any other
        // code shows a toast. Only when error is null is data read, where status 1 means success
        // and any other status shows the server message.
        viewModel.obsNewlyAddedData.observe(this@MeetTheExpertActivity, Observer { result ->
            Constant.hideSoftKeyboard(this@MeetTheExpertActivity)
            // Pushes this result's loading state to the dialog observer in onCreate, so the dialog
            // tracks whichever list answered last.
            viewModel.progressDialog?.value = result.loading
            // Data is only handled when the result carries no error
            result.error?.let {

                when (it.code) {
                    200 -> {
                    }
                    else -> {
                        Toast.makeText(
                            this@MeetTheExpertActivity,
                            " " + result.data?.message, Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } ?: result.data?.let {
                when (it.status) {
                    1 -> {

                        // Replaces the list before rebuilding the carousel, so the click handler
                        // and the adapter agree on positions.
                        lstNewlyAddedModel = it.data.newlyAddedModel

                        loadNewlyAddeddData();

                    }
                    else -> {
                        Toast.makeText(
                            this@MeetTheExpertActivity,
                            " " + result.data.message,
                            Toast.LENGTH_LONG
                        ).show()

                    }

                }
            }
        })
    }

    private fun meetMostWatchedDataObsever() {

        // Mirrors the newly-added observer: errors are handled first, and data with status 1
        // rebuilds the most-watched carousel.
        viewModel.obsMostWatchedData.observe(this@MeetTheExpertActivity, Observer { result ->
            Constant.hideSoftKeyboard(this@MeetTheExpertActivity)
            // Both observers write the same flag, so if one list finishes while the other is still
            // loading, the dialog follows the later write.
            viewModel.progressDialog?.value = result.loading
            // Data is only handled when the result carries no error
            result.error?.let {

                when (it.code) {
                    200 -> {
                    }
                    else -> {
                        Toast.makeText(
                            this@MeetTheExpertActivity,
                            " " + result.data?.message, Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } ?: result.data?.let {
                when (it.status) {
                    1 -> {

                        // Replaces the list before rebuilding the carousel, so the click handler
                        // and the adapter agree on positions.
                        lstMostWatchedModel = it.data.mostWatchedModel

                        loadMeetMostWatchedData();

                    }
                    else -> {
                        Toast.makeText(
                            this@MeetTheExpertActivity,
                            " " + result.data.message,
                            Toast.LENGTH_LONG
                        ).show()

                    }

                }
            }
        })
    }

    /**
     * Rebuilds the newly-added carousel from lstNewlyAddedModel, or hides it when the list is
     * empty.
     */
    private fun loadNewlyAddeddData() {

        // An empty list hides both the carousel and its header row, so the view-all entry for this
        // section disappears too; for example, choosing "national" with no national experts hides
        // the section until another filter returns data.
        if (lstNewlyAddedModel.isEmpty()) {
            rvMeetExpertNewlyAdded?.visibility = View.GONE
            trMeetExpertNewlyAdded?.visibility = View.GONE
        } else {
            rvMeetExpertNewlyAdded?.visibility = View.VISIBLE
            trMeetExpertNewlyAdded?.visibility = View.VISIBLE

            // A new layout manager and adapter are built on every load, so a filter change
            // replaces the whole carousel rather than updating it in place.
            rvMeetExpertNewlyAdded?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // The cast requires the model to supply an ArrayList; another List type would throw
            // ClassCastException here.
            var postCarousalAdapter = NewlyAddedExpertAdapter(
                this,
                lstNewlyAddedModel as ArrayList<NewlyAddedModel>,
                "MeetExpert",
                ""
            )
            postCarousalAdapter!!.setOnItemClickListener(object :
                NewlyAddedExpertAdapter.OnItemClickListener {
                // Opens the detail screen for the tapped expert, passing its id as a string.
                override fun onItemClick(view: View, position: Int) {
                    val mIntent = Intent(this@MeetTheExpertActivity, ExpertDetailsActivity::class.java)
                    mIntent.putExtra("expert", "most_watched")
                    mIntent.putExtra("expertId", lstNewlyAddedModel[position].id.toString())
                    startActivity(mIntent)

                }
            })
            rvMeetExpertNewlyAdded?.adapter = postCarousalAdapter

        }
    }

    /**
     * Same show or hide and rebuild logic as the newly-added carousel, applied to
     * lstMostWatchedModel and its header row.
     */
    private fun loadMeetMostWatchedData() {

        // An empty list hides the carousel and its view-all header row.
        if (lstMostWatchedModel.isEmpty()) {
            rvMeetExpertMostWatched?.visibility = View.GONE
            trMeetExpertMostWatched?.visibility = View.GONE
        } else {
            rvMeetExpertMostWatched?.visibility = View.VISIBLE
            trMeetExpertMostWatched?.visibility = View.VISIBLE

            rvMeetExpertMostWatched?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            var postCarousalAdapter = MostWatchedAdapter(
                this,
                lstMostWatchedModel as ArrayList<MostWatchedModel>,
                "MeetExpert",
                ""
            )
            postCarousalAdapter!!.setOnItemClickListener(object :
                MostWatchedAdapter.OnItemClickListener {
                // The position comes from the adapter built on the current list, so
                // lstMostWatchedModel[position] points to the tapped expert.
                override fun onItemClick(view: View?, position: Int) {
                    val mIntent = Intent(this@MeetTheExpertActivity, ExpertDetailsActivity::class.java)
                    mIntent.putExtra("expert", "most_watched")
                    mIntent.putExtra("expertId", lstMostWatchedModel[position].id.toString())
                    startActivity(mIntent)
                }
            })
            rvMeetExpertMostWatched?.adapter = postCarousalAdapter

        }
    }

    /**
     * The toolbar's up arrow set in onCreate acts as back; any other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed();
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
