/*
 * Shows one expert's profile and video list, using the expert id and optional notification id
 * passed in the intent extras. onCreate sets up the toolbar, logs an analytics event and binds the
 * progress dialog to the view model's loading flag. It then finds the views, sends a
 * notification-feedback call when a positive notification id is present, and requests the expert
 * detail. Two observers handle the view model results: one fills the header, the expandable
 * description and the video list, and the other only shows toasts on failure. Tapping a video
 * opens one of two player activities, chosen by that video's external-player flag.
 */
package com.fenriren.medisageapp.modules.experts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EpisodesAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.expandabletext.ExpandableTextView
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.expertDetail.Expert
import com.fenriren.medisageapp.model.expertDetail.ExpertDetailResponse
import com.fenriren.medisageapp.model.video.UpNext
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.temp.FeedbackResponse

class ExpertDetailsActivity : AppCompatActivity() {
    /**
     * Shared by both observers; its progressDialog LiveData is the single switch for showing the
     * loading dialog.
     */
    private lateinit var viewModel: HomeViewModel
    private lateinit var prefManager: PrefManager
    var customProgressDialog: CustomProgressDialog? = null

    var imgProfile: ImageView?=null
    var txtExpertName: AppCompatTextView?=null
    var txtExpertEducation: AppCompatTextView?=null
    var txtAreaOfExpertise: AppCompatTextView?=null

    var txtExpertDesc: ExpandableTextView?=null
    var ivExpand: AppCompatImageView?=null
    var rvExpertVideo: RecyclerView?=null
    var txtExpertVideoLbl: AppCompatTextView?=null
    /**
     * Stays null if the intent has no extras, and then expertDetail receives the literal string
     * "null" through toString().
     */
    var expertId: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so the feedback call is only made when the sender
     * put a positive id.
     */
    var notificationId: Int? = null

    /**
     * Assigned only when a response has status 1, and loadExpertDetailsData runs only right after
     * that, so it is never read before being set.
     */
    lateinit var  expertModel:Expert
    var lstExpertVideo: List<UpNext> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_details)
        prefManager =  PrefManager(this)

        val toolbarEditProfile=findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbarEditProfile)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ExpertDetails")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        customProgressDialog= CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Each observer below writes data.loading into this LiveData, so every response state
        // shows or dismisses the dialog here.
        viewModel.progressDialog?.observe(this, Observer {
                if (it) customProgressDialog?.show()
                else customProgressDialog?.dismiss()
            })

        intent.extras?.let {
            // The !! throws if extras exist but carry no "expertId" key.
            expertId= it.getString("expertId")!!
            notificationId= it.getInt("notificationId")
            if (notificationId!! > 0){
                viewModel.notificationFeedback(prefManager.memberId!!.toInt(),notificationId!!)
            }
        }
        txtExpertVideoLbl=findViewById(R.id.txtExpertVideoLbl)
        txtExpertName=findViewById(R.id.txtExpertName)
        txtExpertEducation=findViewById(R.id.txtExpertEducation)
        txtAreaOfExpertise=findViewById(R.id.txtAreaOfExpertise)
        txtExpertDesc=findViewById(R.id.txtExpertDesc)
        imgProfile=findViewById(R.id.img_Profile)
        ivExpand=findViewById(R.id.ivExpand)
        rvExpertVideo=findViewById(R.id.rvExpertVideo)

        // The description animates over 750 ms with an overshoot curve in both directions.
        txtExpertDesc!!.setAnimationDuration(750L)
        txtExpertDesc!!.setInterpolator(OvershootInterpolator())
        txtExpertDesc!!.setExpandInterpolator(OvershootInterpolator())
        txtExpertDesc!!.setCollapseInterpolator(OvershootInterpolator())
        // The arrow's rotation follows the text state: 180° while expanded, 0° while collapsed.
        ivExpand!!.setOnClickListener {
            if (txtExpertDesc!!.isExpanded){
                txtExpertDesc!!.collapse()
                ivExpand!!.rotation = 0f
            }else {
                txtExpertDesc!!.expand()
                ivExpand!!.rotation = 180f
            }
        }
        // The request goes out before the observers are attached, but LiveData still delivers its
        // latest value once the activity becomes active.
        viewModel.expertDetail(expertId.toString(), prefManager.memberId!!)
        expertDetailObsever()
        notificationFeedbackOberver()
    }

    /**
     * Turns each expert-detail result into UI: updates the loading state, stops on an error, and
     * on status 1 stores the expert and videos before drawing them.
     */
    private fun expertDetailObsever() {
        viewModel.obsexpertDetailData.observe(this, Observer {
            it.let { data ->
                Constant.hideSoftKeyboard(this)
                viewModel.progressDialog?.value = data.loading
                // Any error with a code other than 200 shows a toast. Every error, including 200,
                // returns before data.data is read.
                data.error?.let { error ->
                    when (error.code) {
                        200 -> {

                        }
                        else -> {
                            Toast.makeText(
                                this,
                                " ${data.data?.message}",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    return@Observer
                }
                data.data?.let {
                    // Any status other than 1 counts as failure and shows the server message.
                    if (it.status == 1) {
                        expertModel=it.data.expert
                        lstExpertVideo=it.data.videos
                        loadExpertDetailsData()
                    } else {
                        Toast.makeText(
                            this, " ${data.data.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    private fun loadExpertDetailsData() {
        // The URL is plain concatenation: for example, path "e/" and imageName "a.jpg" give
        // imageUrl + "e/a.jpg".
        Glide.with(this).load(RetrofitObject.imageUrl+expertModel.path+ expertModel.imageName)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfile!!)
        txtExpertName!!.text=expertModel.name
        txtExpertEducation!!.text=expertModel.designation
        txtAreaOfExpertise!!.text=expertModel.expertise

        // A null or empty description clears the text. Otherwise it is parsed as HTML with flags
        // 0, which is the legacy mode.
        if (expertModel.description.isNullOrEmpty()){
            txtExpertDesc?.setText("")
        } else{
            txtExpertDesc?.setText(HtmlCompat.fromHtml("" + expertModel.description, 0))
        }
        // With no videos, both the list and its label are hidden so no empty section shows.
        if (lstExpertVideo.isEmpty()){
            rvExpertVideo!!.visibility=View.GONE
            txtExpertVideoLbl!!.visibility=View.GONE

        } else{
            if (rvExpertVideo != null) {
                rvExpertVideo!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            }
            val adapter = EpisodesAdapter(this@ExpertDetailsActivity, lstExpertVideo as ArrayList<UpNext>,"Expert","")
            adapter.setOnItemClickListener(object : EpisodesAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent: Intent

                    // Only the exact string "1" picks the Dacast player. Any other value, null
                    // included, opens the full-screen player.
                    if (lstExpertVideo[position].useExternalPlayer=="1"){
                        intent = Intent(this@ExpertDetailsActivity, DacastVideoActivity::class.java)
                    } else {
                        intent = Intent(this@ExpertDetailsActivity, FullScreenVideoActivity::class.java)
                    }

                    // Only the video id is passed on, so the player activity has to load
                    // everything else itself.
                    intent.putExtra("videoId", lstExpertVideo[position].id)
                    startActivity(intent)
                }
            })
            rvExpertVideo?.adapter = adapter

        }
    }

    /**
     * Watches the result of the notification-feedback call made in onCreate. The loading flag and
     * error handling match expertDetailObsever, but a success changes nothing on screen.
     */
    private fun notificationFeedbackOberver() {
        viewModel.obsSuccessModel.observe(this, Observer {
            it.let { data ->
                Constant.hideSoftKeyboard(this)
                viewModel.progressDialog?.value = data.loading
                data.error?.let { error ->
                    when (error.code) {
                        200 -> {

                        }
                        else -> {
                            Toast.makeText(
                                this,
                                " ${data.data?.message}",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    return@Observer
                }

                data.data?.let {
                    // Status 1 needs no action; any other status shows the server message.
                    if (it.status == 1) {


                    } else {
                        Toast.makeText(
                            this, " ${data.data.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
