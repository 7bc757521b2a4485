/*
 * Plays one lecture video or live-event recording in an ExoPlayer view and reports viewing and
 * feedback to the server through HomeViewModel. onCreate reads ids from the intent and builds the
 * views, then requests either event details or video details. Each detail observer fills the title
 * and the like and insightful buttons, then requests the playable file list; that observer picks
 * the "sd" file and calls prepareVideo. Pause, back, the back label and up-next taps send playback
 * segments built from startTime and the position text on screen. isExist lets the playback
 * observer close the screen once the final "stop" report returns.
 */
package com.fenriren.medisageapp.modules.home

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EpisodesAdapter
import com.fenriren.medisageapp.common.ApplicationLifeCycle
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.events.EventDetailModel
import com.fenriren.medisageapp.model.events.EventDetailResponse
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import com.fenriren.medisageapp.model.video.UpNext
import com.fenriren.medisageapp.model.video.Video
import com.fenriren.medisageapp.model.video.VideoModelList
import com.fenriren.medisageapp.model.vimeo.VimeoResponse
import java.util.concurrent.TimeUnit
import org.json.JSONException

/**
 * All state lives in mutable fields; views are looked up once in onCreate and then reached through
 * ?. or !!, so nothing here may run before onCreate has assigned them.
 */
class FullScreenVideoActivity : AppCompatActivity() {

    private var player: SimpleExoPlayer? = null
    private var dataSourceFactory: DataSource.Factory? = null
    private var playerView: PlayerView? = null
    private var fullscreenButton: ImageView? = null
    private var exoPause: ImageButton? = null
    private var exoPosition: TextView? = null
    private var exoDuration: TextView? = null
    /**
     * True while the player fills the screen; the fullscreen icon's click handler reads it to pick
     * normalVideo or fullscreenVideo.
     */
    private var fullscreen = false
    private var rvUpNext: RecyclerView? = null
    private var tvPartnersDtlLatestVideoLbl: AppCompatTextView? = null
    private var strVideoUrl: String? = null
    private var trUpNext: TableRow? = null
    private var txtVideoTitle: AppCompatTextView? = null
    private var txtShare: AppCompatTextView? = null
    private var txtLike: AppCompatTextView? = null
    private var tvVideoUpNextLbl: AppCompatTextView? = null
    private var txtInsightful: AppCompatTextView? = null
    private var viewEmptyEpisode: View? = null
    /**
     * Starts as the id passed in the intent and is overwritten with the loaded video's id in
     * videosDataObserver, so feedback calls use the server's id.
     */
    private var videoId: Int? = null
    private lateinit var viewModel: HomeViewModel
    lateinit var videoModel: Video
    var lstUpNext: List<UpNext> = mutableListOf()
    private var videoImagePath: String? = null
    private var partnerName: String? = null
    private var isPartOfSeries: Int? = null
    /**
     * Total length taken from the file-list response and sent as the last argument of every
     * playback report.
     */
    private var videoTotalDuration: Int? = 0
    private var isApiAlreadyCalled = false
    private var lstEventDetailModel: List<EventDetailModel> = mutableListOf()
    private var fromSource: String? = null
    /**
     * Kept as 0 or 1 after each response; the event click handlers read it to decide whether a tap
     * adds or removes feedback.
     */
    private var insightful: Int? = 0
    private var like: Int? = 0
    private var eventId: Int? = 0

    /**
     * Direction sent with each feedback call: true adds the like or insightful mark, false removes
     * it, chosen from the state at the moment of the tap.
     */
    private var feedback_action: Boolean? = null
    private lateinit var prefManager: PrefManager
    private var playLiked: Boolean? = false
    private var playInsightful: Boolean? = false
    private var fromSourceTitle: String? = null
    /**
     * Start, in seconds, of the segment that has not been reported yet; each pause sends
     * startTime..position and then moves startTime to that position.
     */
    private var startTime: Long = 0
    /**
     * Set once the user has asked to leave; while it is true, any result from the playback report
     * makes videoPlayBackObserver close the activity.
     */
    private var isExist = false
    private var notificationId: Int? = null
    var customProgressDialog: CustomProgressDialog? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Share text built in the detail observers and sent later by createRefererLink.
     */
    private var message: String? = ""
    /**
     * Guards getVideoLink so the video-details observer is added only once, however many videos
     * are loaded.
     */
    private var isVideoObserverSet = false

    companion object {
        /**
         * Link handed to buildDeepLink by both detail observers.
         */
        private const val DEEP_LINK_URL = "https://kotlin.example.com/deeplinks"
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_video)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        prefManager = PrefManager(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Video")
        // The analytics user id is "medi" followed by the stored mobile number reversed; a null
        // mobile number throws here because of the !!.
        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // LiveData delivers values only after the activity has started, which is after onCreate
        // returns, so the dialog created further down already exists when the first value arrives.
        viewModel.progressDialog?.observe(this, androidx.lifecycle.Observer {
            if (it!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        val extras = intent.extras
        fromSource = extras?.getString("from")
        try {
            // Bundle.getInt returns 0 for a missing key, so videoId is 0 when no "videoId" extra
            // was sent.
            videoId = extras?.getInt("videoId")
            notificationId = extras?.getInt("notificationId")
            // A notification feedback call is made only for a positive notification id; a missing
            // key gives 0 and no call.
            if (notificationId!! > 0) {
                viewModel.notificationFeedback(prefManager.memberId!!.toInt(), notificationId!!)
            }
        } catch (e: NumberFormatException) {
            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e);
        }

        L.l("__________PlayVideoId:$videoId")
        // Fallback for launches that send the id as a string under "id" instead, for example "42"
        // becomes 42. A failed parse leaves videoId at 0, and a missing string leaves it null.
        if (videoId != null && videoId == 0 && intent.extras != null) {
            val extras1 = intent.extras
            val stringData = extras1!!.getString("id")
            L.l("__________PlayVideoIda:$stringData")
            try {
                videoId = stringData?.toInt()
            } catch (e: NumberFormatException) {
                Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e);
            }
            L.l("__________PlayVideoIda:$videoId")
        }
        customProgressDialog = CustomProgressDialog(this)
        tvPartnersDtlLatestVideoLbl = findViewById(R.id.tvPartnersDtlLatestVideoLbl)
        trUpNext = findViewById(R.id.trUpNext)
        tvVideoUpNextLbl = findViewById(R.id.tvVideoUpNextLbl)
        txtVideoTitle = findViewById(R.id.txtVideoTitle)
        txtShare = findViewById(R.id.txtShare)
        txtLike = findViewById(R.id.txtLike)
        txtInsightful = findViewById(R.id.txtInsightful)
        viewEmptyEpisode = findViewById(R.id.viewEmptyEpisode)
        rvUpNext = findViewById(R.id.rvUpNext)
        txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
        txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
        txtShare?.leftDrawable(R.mipmap.share_a, R.dimen._20sdp)
        // Built before any media is known; prepareVideo gives it a source later, and onDestroy
        // releases it.
        player = SimpleExoPlayer.Builder(applicationContext).build()

        playerView = findViewById(R.id.player)

        // These controls belong to the player's controller layout, so they are looked up inside
        // playerView rather than in the activity layout.
        fullscreenButton = playerView?.findViewById<ImageView>(R.id.exo_fullscreen_icon)
        exoPause = playerView?.findViewById<ImageButton>(R.id.exo_pause)
        exoPosition = playerView?.findViewById<TextView>(R.id.exo_position)
        exoDuration = playerView?.findViewById<TextView>(R.id.exo_duration)

        fullscreenButton?.setOnClickListener {
            if (fullscreen)
                normalVideo()
            else fullscreenVideo()

        }

        // The label acts as a back button, with the same logic as onBackPressed: once a video is
        // loaded it sends a "stop" report and closes when the report returns, otherwise it closes
        // at once.
        tvPartnersDtlLatestVideoLbl?.setOnClickListener {

            // The position text is the controller's formatted time, such as "01:30", which
            // convertTimeInSecond turns into 90.
            val stringTime = exoPosition!!.text.toString()
            val timeInSecond = convertTimeInSecond(stringTime)

            if (::videoModel.isInitialized) {
                if (!isExist) {
                    viewModel.videoPlayback(
                        prefManager.memberId!!.toInt(),
                        videoModel.id.toString(),
                        "stop",
                        startTime.toString(),
                        timeInSecond.toString(),
                        "${videoTotalDuration}"
                    )

                }
            } else {
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            isExist = true

        }
        playerView?.player = player
        // Fixed-height mode keeps the view's height and lets the width follow the video's aspect
        // ratio.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        // Factory kept in a field because prepareVideo builds every media source from it.
        dataSourceFactory = DefaultDataSourceFactory(
            applicationContext,
            Util.getUserAgent(applicationContext, applicationContext.getString(R.string.app_name))
        )

        // Kotlin's equals on a nullable String is null-safe, so a missing "from" extra is false
        // and takes the video branch.
        if (fromSource.equals("event")) {
            eventDetailResponseObserver()
            try {
                eventId = extras?.getInt("eventId")
            } catch (e: NumberFormatException) {
                Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e);
            }
            // The event-detail observer is registered just above, so the result of this request
            // reaches it.
            viewModel.liveEventDetailData(eventId!!, prefManager.memberId!!.toInt())
        } else {
            getVideoLink(videoId!!)
        }
        // These observers are added after the requests above have started; LiveData still hands
        // its latest value to an observer when it becomes active, so early results are not lost.
        videosFeedback()
        videoPlayBackObserver()
        vimeoVideoDataObserver()
        notificationsFeedbackDataObserver()
    }

    /**
     * Handles the live-event detail response: it shows the title and feedback state, wires like
     * and insightful to "live_event" feedback, and requests the file list for the event's video.
     */
    private fun eventDetailResponseObserver() {
        this.viewModel.obsEventDetailResponseData.observe(this, object : Observer<ApiResult<EventDetailResponse>> {
            override fun onChanged(result: ApiResult<EventDetailResponse>) {
                Constant.hideSoftKeyboard(this@FullScreenVideoActivity)
                this@FullScreenVideoActivity.viewModel.progressDialog?.value = result.loading

                // Any error ends the handler; a toast appears only when the error code is not 200.
                result.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(this@FullScreenVideoActivity, this@FullScreenVideoActivity.getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                    }
                    return
                }

                result.data?.let {
                    if (it.status == 1) {
                        // Only the first element is used, so a status of 1 must come with at least
                        // one event in the list.
                        lstEventDetailModel = it.data
                        viewModel.vimeoVideoData(lstEventDetailModel[0].videoId)
                        txtInsightful?.visibility = View.VISIBLE
                        txtLike?.visibility = View.VISIBLE
                        txtShare?.visibility = View.VISIBLE
                        // Events have no up-next list, so that row is hidden.
                        trUpNext?.visibility = View.GONE

                        fromSourceTitle = lstEventDetailModel[0].title
                        like = lstEventDetailModel[0].likes
                        insightful = lstEventDetailModel[0].insightful
                        L.l("_____like:$like")
                        txtVideoTitle?.text = L.toCamelCase(fromSourceTitle)
                        // Counts are reduced to 0 or 1 so the click handlers can treat them as
                        // on/off; for example 5 likes becomes 1.
                        if (insightful!! >= 1) {
                            insightful = 1
                            txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                        } else {
                            insightful = 0
                            txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                        }
                        if (like!! >= 1) {
                            like = 1
                            txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                        } else {
                            like = 0
                            txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                        }
                        txtInsightful!!.setOnClickListener {

                            // Unlike the video path, this does not flip the local flag; insightful
                            // changes only when videosFeedback applies the server's reply.
                            if (insightful!! >= 1) {
                                feedback_action = false
                                L.l("____________videoModel_if")
                            } else {
                                feedback_action = true
                                L.l("____________videoModel_else")
                            }
                            viewModel.videoFeedback(prefManager.memberId!!.toInt(), eventId!!, "insightful", "live_event", feedback_action!!)
                        }
                        txtLike!!.setOnClickListener {
                            // True when not yet liked, so a tap likes; when already liked, the tap
                            // unlikes.
                            feedback_action = like!! < 1
                            viewModel.videoFeedback(prefManager.memberId!!.toInt(), eventId!!, "like", "live_event", feedback_action!!)
                        }

                        // Share text for the event, built from the stored first and last name and
                        // the event title.
                        message = "Dr. " + prefManager.firstName + " " + prefManager.lastName +
                                " would like you to watch this lecture, \"" + fromSourceTitle + "\". Download the LectureHub app to watch "
                        val deepLink = Uri.parse(DEEP_LINK_URL)
                        buildDeepLink(deepLink)

                        txtShare!!.setOnClickListener {
                            Toast.makeText(this@FullScreenVideoActivity, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                        }

                    } else {
                        Toast.makeText(this@FullScreenVideoActivity, " " + it.message, Toast.LENGTH_LONG).show()
                    }
                }
            }

        })

    }

    /**
     * Enters fullscreen by request: hides the system bars and action bar, hides the back label,
     * forces landscape and stretches the player to fill its parent.
     */
    private fun fullscreenVideo() {

        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_close));
        // Immersive sticky mode lets the bars show briefly after a swipe and then hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        tvPartnersDtlLatestVideoLbl?.visibility = View.GONE
        // Forcing landscape triggers onConfigurationChanged, which runs fullscreenVideoAuto and
        // applies the same layout again.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The cast assumes the player sits directly in a RelativeLayout; any other parent type
        // throws ClassCastException here.
        val params1 =
                playerView?.layoutParams as RelativeLayout.LayoutParams
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT
        params1.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params1

        fullscreen = true

    }

    /**
     * Reverses fullscreenVideo: it restores the bars and the back label, forces portrait and gives
     * the player its fixed inline height.
     */
    private fun normalVideo() {

        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open));
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }
        tvPartnersDtlLatestVideoLbl?.visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val params =
                playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 200 dp turned into pixels, for example 550 px at a density of 2.75.
        params.height =
                (200 * applicationContext.resources.displayMetrics.density).toInt()
        playerView?.layoutParams = params

        fullscreen = false

    }

    // Same as fullscreenVideo() but leaves the requested orientation unchanged
    private fun fullscreenVideoAuto() {

        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_close));
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        tvPartnersDtlLatestVideoLbl?.visibility = View.GONE
        val params1 =
                playerView?.layoutParams as RelativeLayout.LayoutParams
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT
        params1.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params1

        fullscreen = true


    }

    // Same as normalVideo() but leaves the requested orientation unchanged
    private fun normalVideoAuto() {

        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open));
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }
        tvPartnersDtlLatestVideoLbl?.visibility = View.VISIBLE
        val params =
                playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height =
                (200 * applicationContext.resources.displayMetrics.density).toInt()
        playerView?.layoutParams = params

        fullscreen = false


    }

    /**
     * The layout follows the orientation now in effect: landscape gets the fullscreen layout and
     * portrait the inline one. The Auto variants leave requestedOrientation unchanged so that a
     * rotation is not undone.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenVideoAuto()
        } else {
            normalVideoAuto()
            L.l("_________OREN_PORTER")
        }

    }

    /**
     * Only logs the new intent's extras; setIntent is not called, so intent still returns the
     * original launch intent afterwards.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val bundle = intent?.extras
        if (bundle != null) {
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                L.l("______Received key:" + key + "__value:" + value)
            }
            L.l("______Received key title:" + bundle.getString("title"))
        }
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so setBounds must run first or
     * the icon has no size. The icon is square, sized from the given dimension resource, and goes
     * in the right-hand slot.
     */
    fun TextView.leftDrawable(drawableResId: Int = 0, sizeDimensionRes: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableResId)
        val size = resources.getDimensionPixelSize(sizeDimensionRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Requests details for the given video; it is used at startup and again for every up-next tap.
     */
    private fun getVideoLink(videoId: Int) {

        viewModel.getVideoDeatailsData(prefManager.memberId!!.toInt(), videoId)
        // Without this guard, each up-next tap would add another observer and every response would
        // be handled several times.
        if (!isVideoObserverSet) {
            isVideoObserverSet = true
            videosDataObserver()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun videosDataObserver() {
        // Handles the video-detail response: it stores the video and its up-next list, sets the
        // button icons, wires feedback and share, fills the list and requests the playable files.
        this.viewModel.obsVideoModelList.observe(this, object : Observer<ApiResult<VideoModelList>> {
            override fun onChanged(result: ApiResult<VideoModelList>) {
                Constant.hideSoftKeyboard(this@FullScreenVideoActivity)
                this@FullScreenVideoActivity.viewModel.progressDialog?.value = result.loading

                result.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(this@FullScreenVideoActivity, " " + it.message, Toast.LENGTH_LONG).show()
                    }
                    return
                }

                result.data?.let {

                    if (it.status == 1) {
                        // Assigning videoModel marks it initialized, which back handling, pause
                        // reports and loadVideoData all check.
                        videoModel = it.videoPlainData.video
                        lstUpNext = it.videoPlainData.upNext
                        videoImagePath = it.videoPlainData.videoImagePath
                        partnerName = it.videoPlainData.partnerName
                        isPartOfSeries = it.videoPlainData.isPartOfSeries
                        // Replaces the intent id with the server's, so feedback calls below use
                        // the loaded video's id.
                        videoId = videoModel.id
                        if (videoModel.insightful) {
                            insightful = 1
                            txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                        } else {
                            insightful = 0
                            txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                        }
                        if (videoModel.liked) {
                            like = 1
                            txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                        } else {
                            like = 0
                            txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                        }
                        playInsightful = videoModel.insightful
                        playLiked = videoModel.liked
                        txtInsightful!!.setOnClickListener {
                            L.l("____________videoModel.insightful:" + videoModel.insightful + "---" + insightful)
                            // The local flag flips as soon as the tap is sent, so the next tap
                            // sends the opposite action even before the reply arrives; the icon
                            // changes only when videosFeedback applies the server's reply.
                            if (videoModel.insightful) {
                                feedback_action = false
                                videoModel.insightful = false
                            } else {
                                feedback_action = true
                                videoModel.insightful = true
                            }
                            viewModel.videoFeedback(prefManager.memberId!!.toInt(), videoId!!, "insightful", "video", feedback_action!!)
                        }

                        txtLike!!.setOnClickListener {
                            if (videoModel.liked) {
                                feedback_action = false
                                videoModel.liked = false
                            } else {
                                feedback_action = true
                                videoModel.liked = true
                            }
                            viewModel.videoFeedback(prefManager.memberId!!.toInt(), videoId!!, "like", "video", feedback_action!!)
                        }

                        message = "Dr. " + prefManager.firstName + " " + prefManager.lastName +
                                " would like you to watch this lecture, \"" + videoModel.title + "\". Download the LectureHub app to watch "
                        val deepLink = Uri.parse(DEEP_LINK_URL)
                        buildDeepLink(deepLink)

                        txtShare!!.setOnClickListener {
                            // The preview image URL is the image base URL, the image path and the
                            // file name concatenated.
                            val image = "" + RetrofitObject.imageUrl + videoImagePath + videoModel.imageName
                            createRefererLink(image, message!!, videoModel)
                        }

                        // Runs before the file request so the title and up-next list appear while
                        // the playable link is still loading.
                        loadVideoData()
                        viewModel.vimeoVideoData(videoModel.videoLink)

                    } else {
                        Toast.makeText(this@FullScreenVideoActivity, " " + it.message, Toast.LENGTH_LONG).show()
                    }
                }

            }

        })

    }

    /**
     * Observes the same obsSuccessModel as videoPlayBackObserver, so both handlers see every
     * result, including the notification feedback call.
     */
    private fun notificationsFeedbackDataObserver() {
        this.viewModel.obsSuccessModel.observe(this, object : Observer<ApiResult<SuccessModel>> {
            override fun onChanged(result: ApiResult<SuccessModel>) {
                this@FullScreenVideoActivity.viewModel.progressDialog?.value = result.loading

                result.error?.let {
                    return
                }

                result.data?.let {


                }
            }

        })

    }

    /**
     * Builds a long dynamic link for DEEP_LINK_URL with the domain prefix and default Android and
     * iOS parameters; this happens locally, with no network call.
     */
    private fun buildDeepLink(deepLink: Uri): Uri {

        val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(deepLink.toString()))
                .setDomainUriPrefix("https://links.page.example")
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(
                        DynamicLink.IosParameters.Builder(
                                "com.example.ios"
                        ).build()
                )
                .buildDynamicLink()
        return dynamicLink.uri
    }

    /**
     * Shares a video: it builds a long link carrying the video id, package name, message and
     * image, asks Firebase for a short link, and opens the system share sheet.
     */
    private fun createRefererLink(imageCompleteUrl: String, header: String, videoModel: Video) {
        val replaceFirstString = packageName
        // The video id appears twice in the path. apn carries this app's package name, st the
        // URL-encoded share message, and si the URL-encoded preview image URL.
        val shareLink = "\nhttps://share.page.example/?link=https://www.learning.example/elearning?video/" + videoModel.id + "/" + videoModel.id +
                "&apn=" + replaceFirstString +
                "&st=" + Uri.encode(header) + "&si=" + Uri.encode(imageCompleteUrl)
        Log.d("main", "shareLink:$shareLink")
        // buildShortDynamicLink runs asynchronously; the share sheet opens only in the completion
        // listener, and only if the task succeeded. A failure shows nothing.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(Uri.parse(shareLink))
                .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder()
                                .build()
                )
                .setIosParameters(
                        DynamicLink.IosParameters.Builder("com.example.ios")
                                .build()
                )
                .buildShortDynamicLink()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val shortLink = task.result!!.shortLink
                        task.result!!.previewLink
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        // The shared text is the message followed by the short link on a new line.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, header + "\n" + shortLink)
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "LectureHub Application")
                        startActivity(shareIntent)
                    }
                }
    }

    /**
     * Applies the server's reply to a like or insightful tap; the icons follow the returned
     * values, not the value that was sent.
     */
    private fun videosFeedback() {
        this.viewModel.obsFeeback.observe(this, object : Observer<ApiResult<FeedbackResponse>> {
            override fun onChanged(result: ApiResult<FeedbackResponse>) {
                Constant.hideSoftKeyboard(this@FullScreenVideoActivity)
                this@FullScreenVideoActivity.viewModel.progressDialog?.value = result.loading
                result.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(this@FullScreenVideoActivity, " " + it.message, Toast.LENGTH_LONG).show()
                    }
                    return
                }

                result.data?.let {
                    if (it.status == 1) {

                        insightful = it.data.insightful
                        like = it.data.like
                        // Any value other than 1, including 0 or null, shows the inactive icon.
                        if (insightful != 1) {
                            playInsightful = false
                            txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                        } else {
                            playInsightful = true
                            txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                        }
                        if (like != 1) {
                            playLiked = false
                            txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                        } else {
                            playLiked = true
                            txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                        }
                    } else {
                        Toast.makeText(this@FullScreenVideoActivity, " " + it.message, Toast.LENGTH_LONG).show()
                    }

                }

            }

        })
    }

    /**
     * Chooses the playable file: it scans the returned files in order, takes the first whose
     * quality is "sd" in any letter case, stores its link and duration, and starts playback.
     */
    private fun vimeoVideoDataObserver() {
        this.viewModel.obsVimeoData.observe(this, object : Observer<ApiResult<VimeoResponse>> {
            override fun onChanged(result: ApiResult<VimeoResponse>) {
                Constant.hideSoftKeyboard(this@FullScreenVideoActivity)
                this@FullScreenVideoActivity.viewModel.progressDialog?.value = result.loading
                result.error?.let {

                    return
                }

                result.data?.let {
                    val files = it.files
                    // An empty or null file list, or one without an "sd" entry, leaves the player
                    // unprepared and nothing plays.
                    if (files != null && !files.isEmpty()) {
                        for (i in 0 until files.size) {
                            try {
                                val videoResponse = files[i]
                                L.l("________vimeoResponse:$videoResponse")
                                if (videoResponse.quality.equals("sd", ignoreCase = true)) {
                                    L.l("________vimeoResponse_link:" + videoResponse.link)
                                    strVideoUrl = videoResponse.link
                                    try {
                                        videoTotalDuration = it.videoDuration
                                    } catch (e: NumberFormatException) {
                                        Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e);
                                    }
                                    prepareVideo()
                                    // Stops at the first match so that prepareVideo runs only once
                                    // per response.
                                    break
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }

        })
    }

    /**
     * Loads strVideoUrl into the player, starts playback at once and hooks the pause and play
     * buttons.
     */
    private fun prepareVideo() {
        L.l("strVideoUrl:$strVideoUrl")
        // A progressive source reads the file as one stream over the shared data source factory;
        // it expects strVideoUrl to have been set by vimeoVideoDataObserver.
        val videoSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(Uri.parse(strVideoUrl))
        L.l("strVideoUrl_videoSource:$videoSource")
        player!!.prepare(videoSource)
        player!!.playWhenReady = true
        // Pause stops playback and reports the segment from startTime to the current position. For
        // example, with startTime 0 and the position "01:30" it sends 0 and 90, then sets
        // startTime to 90.
        exoPause?.setOnClickListener {
            L.l("______________pauseTime:" + exoPosition!!.text)

            player!!.playWhenReady = false
            val stringTime = exoPosition!!.text.toString()
            val timeInSecond = convertTimeInSecond(stringTime)
            // Nothing is sent at position 0 or before video details have loaded, but startTime is
            // still moved.
            if (timeInSecond > 0 && ::videoModel.isInitialized) {
                viewModel.videoPlayback(
                        prefManager.memberId!!.toInt(),
                        videoModel.id.toString(),
                        "pause",
                        startTime.toString(),
                        timeInSecond.toString(),
                        "$videoTotalDuration"
                )
            }
            startTime = timeInSecond
        }
        // The play button is found from the activity root, not inside playerView;
        // setOnClickListener replaces any earlier handler, so repeat calls leave one handler.
        val exoPlay = findViewById<ImageButton>(R.id.exo_play)

        exoPlay?.setOnClickListener {
            L.l("______________playTime:" + exoPosition!!.text)

            player!!.playWhenReady = true
        }
    }

    /**
     * Handles the result of playback reports; after the user has asked to leave, this result is
     * what actually closes the screen.
     */
    private fun videoPlayBackObserver() {
        this.viewModel.obsSuccessModel.observe(this, object : Observer<ApiResult<SuccessModel>> {
            override fun onChanged(result: ApiResult<SuccessModel>) {
                Constant.hideSoftKeyboard(this@FullScreenVideoActivity)

                result.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(this@FullScreenVideoActivity, " " + it.message, Toast.LENGTH_LONG).show()
                    }
                    // Even a failed report closes the screen once exit was requested, so the user
                    // is not left stuck.
                    if (isExist) {
                        super@FullScreenVideoActivity.onBackPressed()
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    return
                }

                result.data?.let {
                    if (it.status == 1) {
                        L.l("______VideoPlayback:" + it.data)
                        isApiAlreadyCalled = true
                    }
                    L.l("______isExist:$isExist")
                    // super.onBackPressed is called directly, bypassing this class's override, so
                    // no second "stop" report is sent.
                    if (isExist) {
                        try {
                            super@FullScreenVideoActivity.onBackPressed()
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                        } catch (e: Exception) {
                            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e);
                        }
                    }
                }

            }

        })

    }

    /**
     * Playback stops whenever the activity leaves the foreground; it resumes only when the user
     * presses play.
     */
    override fun onPause() {
        super.onPause()
        player!!.playWhenReady = false
    }

    /**
     * Releases the player built in onCreate so its codecs and network resources are freed.
     */
    override fun onDestroy() {
        player!!.release()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        L.l("________stop_full:")
    }

    /**
     * Once a video has loaded, back sends a "stop" report and waits for videoPlayBackObserver to
     * close the screen; if nothing has loaded, it closes at once. A second press while the report
     * is pending sends nothing.
     */
    override fun onBackPressed() {
        try {
            val stringTime = exoPosition!!.text.toString()
            val timeInSecond = convertTimeInSecond(stringTime)
            if (::videoModel.isInitialized) {
                if (!isExist) {
                    viewModel.videoPlayback(
                            prefManager.memberId!!.toInt(),
                            videoModel.id.toString(),
                            "stop",
                            startTime.toString(),
                            timeInSecond.toString(),
                            "${videoTotalDuration}"
                    )

                }
            } else {
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }

        } catch (e: Exception) {
            // Any exception in this block is logged and swallowed, so isExist is still set below.
            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e);
        }


        // Set after the report has been requested, so the observer closes the screen when the
        // result arrives.
        isExist = true
    }

    /**
     * Shows the video title and the up-next list; it relies on videoImagePath being non-null and
     * on lstUpNext being an ArrayList, otherwise the !! or the cast throws.
     */
    private fun loadVideoData() {

        if (::videoModel.isInitialized) {
            txtVideoTitle?.text = L.toCamelCase(videoModel.title)
        }

        // An empty list hides the up-next row and shows the empty-episode view instead.
        if (lstUpNext.size > 0) {
            trUpNext?.visibility = View.VISIBLE
            viewEmptyEpisode?.visibility = View.GONE
        } else {
            trUpNext?.visibility = View.GONE
            viewEmptyEpisode?.visibility = View.VISIBLE

        }
        rvUpNext?.layoutManager = LinearLayoutManager(this@FullScreenVideoActivity, LinearLayoutManager.VERTICAL, false)
        val adapter = EpisodesAdapter(this@FullScreenVideoActivity, lstUpNext as ArrayList<UpNext>, "Series", videoImagePath!!)
        adapter.setOnItemClickListener(object : EpisodesAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {

                // The new video is requested first; the "stop" report below still uses the old
                // videoModel, because the details response arrives asynchronously.
                getVideoLink(lstUpNext[position].id)

                val stringTime = exoPosition!!.text.toString()
                val timeInSecond = convertTimeInSecond(stringTime)
                viewModel.videoPlayback(
                        prefManager.memberId!!.toInt(),
                        videoModel.id.toString(),
                        "stop",
                        startTime.toString(),
                        timeInSecond.toString(),
                        "${videoTotalDuration}"
                )

            }

        })
        rvUpNext?.adapter = adapter

    }

    // Parses "ss", "mm:ss" or "hh:mm:ss" into seconds
    private fun convertTimeInSecond(timeConvert: String): Long {
        var result: Long = 0
        // Pieces are read from the right as seconds, then minutes, then hours; "1:02:03" gives 3 +
        // 120 + 3600 = 3723. An empty or non-numeric piece makes parseLong throw
        // NumberFormatException.
        val numbers = timeConvert.split(":".toRegex()).toTypedArray()
        var index = numbers.size - 1
        if (index >= 0) {
            result += TimeUnit.SECONDS.toSeconds(java.lang.Long.parseLong(numbers[index]))
            index--
        }
        if (index >= 0) {
            result += TimeUnit.MINUTES.toSeconds(java.lang.Long.parseLong(numbers[index]))
            index--
        }
        if (index >= 0) {
            result += TimeUnit.HOURS.toSeconds(java.lang.Long.parseLong(numbers[index]))
        }
        return result
    }

}
