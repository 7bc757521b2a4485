/*
 * Shows an event's banner image and, when the launch extras carry a video id, streams that Vimeo
 * video in an ExoPlayer view. onCreate loads the banner with Glide, asks HomeViewModel for the
 * video's data and registers an observer. The observer takes the first file of quality "sd" and
 * hands its link to prepareVideo, which starts playback. A view-model LiveData of loading flags
 * shows and hides the progress dialog. The fullscreen button and device rotation switch the player
 * between a fullscreen landscape layout and a 200dp portrait strip, tracked by the fullscreen
 * flag.
 */
package com.fenriren.medisageapp.modules.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.vimeo.File
import com.fenriren.medisageapp.model.vimeo.VimeoResponse
import org.json.JSONException

class EventDetailsActivity : AppCompatActivity() {

    var toolbar: Toolbar? = null
    private lateinit var prefManager: PrefManager

    /**
     * Built in onCreate and released in onDestroy; onPause and onDestroy dereference it with !!,
     * so they rely on onCreate having run.
     */
    var  player : SimpleExoPlayer? = null
    /**
     * True while the player fills the screen; the fullscreen button reads it to decide which
     * layout to switch to next.
     */
    var fullscreen = false
    var fullscreenButton : ImageView? = null
    var rlPlayer : RelativeLayout? = null
    var playerView : PlayerView? = null
    var imgEventBanner : AppCompatImageView? = null
    var customProgressDialog: CustomProgressDialog? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var scaleFactor = 1.0f
    private lateinit var viewModel: HomeViewModel
    /**
     * Set only when a video id is present; prepareVideo uses it with !!, which works because
     * prepareVideo is reached only through the observer registered in that same branch.
     */
    var dataSourceFactory: DataSource.Factory? = null
    /**
     * Link of the chosen "sd" file, written by the observer just before prepareVideo reads it.
     */
    private var strVideoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        prefManager = PrefManager(this@EventDetailsActivity)
        toolbar = findViewById<View>(R.id.toolbar_EditProfile) as Toolbar?
        setSupportActionBar(toolbar)
        prefManager = PrefManager(this)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        // Replaces the default up indicator with the arrow drawable from ActionBarUtils.
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)




        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        // The analytics user id is "medi" followed by the stored mobile number reversed; the !!
        // throws if no number is stored.
        var reverseMobile  = prefManager.mobileNumber!!.reversed()
        firebaseAnalytics.setUserId("medi"+reverseMobile)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "EventDetails")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        customProgressDialog = CustomProgressDialog(this@EventDetailsActivity)
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // A true value shows the dialog and false dismisses it; the Vimeo observer pushes
        // result.loading into this LiveData, so the dialog follows the request.
        viewModel.progressDialog?.observe(this, androidx.lifecycle.Observer {
                isShow->
            if (isShow) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })



        // The extras must hold "playVideo", "videoId" and "bannerImage"; if any is missing, the !!
        // calls below throw.
        val bundle1 = intent.extras
        var strPlayVideo = bundle1?.getBoolean("playVideo")!!

        // The player is built even when no video will play, so that onPause and onDestroy always
        // have an instance to work on.
        player = SimpleExoPlayer.Builder(applicationContext).build()
        rlPlayer = findViewById(R.id.rlPlayer)
        playerView = findViewById(R.id.player)
        // The fullscreen icon lives inside the player view's own layout, so it is looked up there
        // and not in the activity.
        fullscreenButton = playerView?.findViewById(R.id.exo_fullscreen_icon)
        imgEventBanner = findViewById(R.id.imgEventBanner)


        var playVideo = bundle1!!.getString("videoId")!!
        var bannerImage = bundle1!!.getString("bannerImage")!!
        L.l("___________PlayVideo:"+playVideo)
        L.l("___________bannerImage:"+ RetrofitObject.imageUrl+bannerImage)
        // The banner URL is the image base URL from RetrofitObject followed by the relative path
        // from the extras.
        Glide.with(this).load(RetrofitObject.imageUrl+bannerImage).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.IMMEDIATE).into(imgEventBanner!!)
        // An empty video id hides the whole player section; the player then stays unprepared.
        if (playVideo != "" && playVideo != null) {
            rlPlayer!!.visibility = View.VISIBLE
            fullscreenButton?.setOnClickListener({
                if (fullscreen)
                    normalVideo()
                else
                    fullscreenVideo()
            })
            playerView?.player = player
            // Height is fixed and width follows the video's aspect ratio.
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT

            dataSourceFactory = DefaultDataSourceFactory(applicationContext, Util.getUserAgent(applicationContext, applicationContext.getString(R.string.app_name)))
            // Starts the request first, then subscribes to its result.
            viewModel.vimeoVideoData(playVideo.toString())
            vimeoVideoDataObsever()
        }
        else{
            rlPlayer!!.visibility = View.GONE
        }



    }


    private fun vimeoVideoDataObsever() {
        viewModel.obsVimeoData.observe(
                this,
                androidx.lifecycle.Observer { result ->
                    Constant.hideSoftKeyboard(this)
                    // Feeds the loading flag into the LiveData that drives the progress dialog.
                    viewModel.progressDialog?.value = result.loading
                    if (result.error != null) {
                        // An error whose code is 200 is dropped without a toast; every other code
                        // shows its message.
                        if (result.error!!.code!= 200)
                            Toast.makeText(this, " " + result.error!!.message, Toast.LENGTH_LONG).show()
                    } else if (result.data != null) {
                        val videoList: List<File> = result.data.files
                        // Takes the first "sd" entry and breaks, so prepareVideo runs at most once
                        // per result. For files [hd, sd, sd] the second entry's link plays; with
                        // no "sd" file nothing plays.
                        for (data in videoList) {
                            try {
                                    if(data.quality.equals("sd", ignoreCase = true)){
                                    strVideoUrl = data.link
                                        prepareVideo()
                                        break
                                   }
                                } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                     }
                })
    }

    private fun prepareVideo() {
        // A progressive source fits a single file URL such as the chosen "sd" link.
        val videoSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(Uri.parse(strVideoUrl))
        player!!.prepare(videoSource)
        // Playback starts as soon as enough media is buffered.
        player!!.playWhenReady = true
    }



    /**
     * Hides the system bars in sticky immersive mode, hides the banner and toolbar, and stretches
     * the player to the full screen.
     */
    private fun fullscreenVideo() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_close))
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        if (supportActionBar != null) supportActionBar!!.hide()
        imgEventBanner?.visibility = View.GONE
        toolbar?.visibility = View.GONE

        // Forces landscape, which the Auto variants do not do because they react to a rotation
        // that has already happened.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val params: RelativeLayout.LayoutParams = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params
        fullscreen = true
    }

    /**
     * Restores the system bars, banner and toolbar, locks portrait and shrinks the player back to
     * its 200dp strip.
     */
    private fun normalVideo() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open))
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        if (supportActionBar != null) supportActionBar!!.show()
        imgEventBanner?.visibility = View.VISIBLE
        toolbar?.visibility = View.VISIBLE

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val params: RelativeLayout.LayoutParams = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Converts 200dp to pixels: density 2.0 gives 400px, density 3.0 gives 600px.
        val px: Int = (200 * applicationContext.resources.displayMetrics.density).toInt()
        params.height = px
        playerView?.layoutParams = params
        fullscreen = false
    }


    /**
     * Same layout as fullscreenVideo but leaves requestedOrientation alone, since it is called
     * after a rotation to landscape.
     */
    private fun fullscreenVideoAuto() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_close))
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        if (supportActionBar != null) supportActionBar!!.hide()
        imgEventBanner?.visibility = View.GONE
        toolbar?.visibility = View.GONE

        val params: RelativeLayout.LayoutParams = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params
        fullscreen = true
    }

    /**
     * Same layout as normalVideo without forcing portrait, for use after a rotation back to
     * portrait.
     */
    private fun normalVideoAuto() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open))
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        if (supportActionBar != null) supportActionBar!!.show()
        imgEventBanner?.visibility = View.VISIBLE
        toolbar?.visibility = View.VISIBLE

        val params: RelativeLayout.LayoutParams = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        val px: Int = (200 * applicationContext.resources.displayMetrics.density).toInt()
        params.height = px
        playerView?.layoutParams = params
        fullscreen = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reads the activity's current configuration, so the layout follows the device's actual
        // orientation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenVideoAuto()
        } else {
            normalVideoAuto()
            L.l("_________OREN_PORTREAR")
        }
    }


    override fun onPause() {
        super.onPause()
        // Pauses the player but keeps it and its buffered media.
        player!!.playWhenReady = false
    }

    override fun onDestroy() {
        // Frees the player's resources before the activity is torn down.
        player!!.release()
        super.onDestroy()
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
