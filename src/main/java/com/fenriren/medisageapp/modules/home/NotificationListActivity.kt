/*
 * Shows the member's notifications in a list. Tapping one reports it through HomeViewModel and
 * then opens the screen named by its actionType. onCreate sets up the toolbar, logs an analytics
 * event and registers observers on three LiveData values of the view model. onResume requests the
 * list, so it is fetched again each time the screen returns to the foreground. List responses pass
 * through notificationsDataObsever into loadNotificationData, which builds the adapter. A tap
 * stores the item in notificationModel and calls notificationFeedback. That response reaches
 * notificationsFeedbackDataObsever, which routes on the stored item, while both observers drive
 * the shared progress dialog from the loading flag.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.NotificationListAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.notifications.NotificationList
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.cases.CasesDetailsActivity
import com.fenriren.medisageapp.modules.news.NewsActivity

class NotificationListActivity : AppCompatActivity() {

    /**
     * Holds the current notifications and is replaced whole on each successful list response. The
     * click listener indexes it by adapter position, so it must be the same list the adapter was
     * given.
     */
    var lstNotificationData: List<NotificationList> = mutableListOf()
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var viewModel: HomeViewModel
    private lateinit var prefManager: PrefManager

    /**
     * Holds the most recently tapped item. It is set before notificationFeedback is requested and
     * read when that response arrives, because the feedback result is routed by this item's
     * actionType and actionId.
     */
    lateinit var notificationModel: NotificationList

    var rvNotificationList: RecyclerView? = null
    var imgNotificationEmpty: AppCompatImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)

        prefManager = PrefManager(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        assert(supportActionBar != null) //null check
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "NotificationList")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // The dialog follows progressDialog, which both response observers set from each
        // response's loading flag. Because progressDialog is nullable, nothing is observed when it
        // is null.
        viewModel.progressDialog?.observe(this) { isShow ->
            if (isShow) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }

        rvNotificationList = findViewById(R.id.rvNotificationList)
        imgNotificationEmpty = findViewById(R.id.imgNotificationEmpty)

        // Both observers are registered once, with this activity as lifecycle owner, so responses
        // are delivered only while the activity is started.
        notificationsDataObsever()
        notificationsFeedbackDataObsever()




    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a screen opened by a notification, so
        // the list reloads each time. memberId must be non-null here.
        viewModel.notificationsList(prefManager.memberId!!)
    }

    private fun notificationsDataObsever() {
        viewModel.obsNotificationData.observe(this) {
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = it.loading
            // When an error is present the data branch is skipped. An error whose code is not 200
            // is shown as a toast, and an error with code 200 produces no message.
            it.error?.run {
                if (code != 200) {
                    Toast.makeText(
                        this@NotificationListActivity,
                        " " + message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
                ?: it.data?.let {
                    // Status 1 counts as success. A null payload becomes an empty list, which
                    // loadNotificationData shows as the empty-state image; any other status shows
                    // the response message.
                    if (it.status == 1) {
                        lstNotificationData = it.data
                        if (it.data != null) {
                            lstNotificationData = it.data;
                        }else{
                            lstNotificationData = emptyList();
                        }
                        loadNotificationData()
                    } else {
                        Toast.makeText(
                            this@NotificationListActivity,
                            " " + it.message,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
        }
    }

    private fun loadNotificationData() {

        // With one or more items the list is shown and the empty image hidden, and zero items does
        // the reverse. A new layout manager and adapter are created on every load.
        if (lstNotificationData.size >= 1) {
            rvNotificationList?.visibility = View.VISIBLE
            imgNotificationEmpty?.visibility = View.GONE
            rvNotificationList?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

            val adaper = NotificationListAdapter(this, lstNotificationData as ArrayList)

            adaper.setOnItemClickListener(object : NotificationListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The item is kept before the request so the feedback observer can act on it
                    // once the response comes back.
                    notificationModel =
                        lstNotificationData.get(position)

                    // Sends the member id converted to Int together with the tapped notification's
                    // id. Navigation waits for this call's response.
                    viewModel.notificationFeedback(
                        prefManager.memberId!!.toInt(),
                        lstNotificationData.get(position).id
                    );

                }
            })

            rvNotificationList?.adapter = adaper
        } else {
            rvNotificationList?.visibility = View.GONE
            imgNotificationEmpty?.visibility = View.VISIBLE
        }

    }



    private fun notificationsFeedbackDataObsever() {
        viewModel.obsSuccessModel.observe(this) {
            viewModel.progressDialog?.value = it.loading
            // A feedback response that arrives before any item has been tapped is ignored,
            // although the progress dialog has already been updated from it.
            if (!::notificationModel.isInitialized) return@observe
            it.error?.run {
                L.l("_________notificationModelactionType:"+notificationModel.actionType)
                L.l("_________________error.code:"+code)
                if (code != 200) {
                    Toast.makeText(
                        this@NotificationListActivity,
                        " " + message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
                ?: it.data?.let {
                    if (it.status == 1) {
                        L.l("_________notificationModelactionType:"+notificationModel.actionType)
                        // actionType is compared with exact, case-sensitive equals. A non-null
                        // type matching no branch opens nothing, while a null type reloads the
                        // list instead.
                        if (notificationModel.actionType != null) {
                            if (notificationModel.actionType.equals("video")) {
                                val intent = Intent(this, FullScreenVideoActivity::class.java)
                                // The video and cases branches pass actionId converted with toInt;
                                // the other branches pass actionId unchanged.
                                intent.putExtra("videoId", notificationModel.actionId.toInt())
                                startActivity(intent)
                            } else if (notificationModel.actionType.equals("news_article")) {
                                val intent = Intent(this, NewsActivity::class.java)
                                // NewsActivity receives the fixed value "noti" under
                                // live_event_link, while LiveEventActivity receives the event URL
                                // under that same key.
                                intent.putExtra("live_event_link", "noti");
                                intent.putExtra("news_id", notificationModel.actionId);
                                startActivity(intent)
                            } else if (notificationModel.actionType.equals("live_event")) {
                                val intent = Intent(this, LiveEventActivity::class.java)
                                intent.putExtra("live_event_link", notificationModel.liveEventUrl)
                                intent.putExtra("news_id", notificationModel.actionId)
                                startActivity(intent)
                            } else if (notificationModel.actionType.equals("live_event_registration")) {
                                // Registration is handed to HomeActivity, which is told what to do
                                // through the action and id extras.
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.putExtra(
                                    "action",
                                    "live_event_registration"
                                )
                                intent.putExtra(
                                    "id",
                                    notificationModel.actionId
                                )
                                startActivity(intent)
                            }else if (notificationModel.actionType.equals("cases")) {
                                val intent = Intent(this, CasesDetailsActivity::class.java)
                                intent.putExtra("caseId", notificationModel.actionId.toInt())
                                startActivity(intent)

                            }
                        }else{
                            // no action attached: reload the list
                            viewModel.notificationsList(prefManager.memberId!!)
                        }
                    } else {
                        Toast.makeText(
                            this@NotificationListActivity,
                            " " + it.message,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow acts as back and adds a left-to-right slide transition. Any
                // other item falls through to the default handling.
                onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
