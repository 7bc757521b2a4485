/*
 * Plays one video or live event inside an embedded DacastPlayer and lets the user like it, mark it
 * insightful, share it and jump to the next episode. onCreate reads the launch extras and asks the
 * HomeViewModel for either video details or live-event details; the matching LiveData observer
 * fills the screen and then calls prepareVideo, which builds a fresh player. Feedback taps go back
 * through the view model, and videosFeedback redraws the icons from the server's answer. Leaving
 * the screen is two-step: a "stop" playback report is sent first, and videoPlayBackObserver
 * finishes the activity once the report succeeds, using the isExist flag they share.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EpisodesAdapter
import com.fenriren.medisageapp.common.ApplicationLifeCycle
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.DacastPlayer
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.events.EventDetailModel
import com.fenriren.medisageapp.model.video.UpNext
import com.fenriren.medisageapp.model.video.Video
import com.theoplayer.android.api.event.player.PlayerEventTypes

/**
 * Activity that owns the player, the feedback buttons and the up-next list; every network result
 * reaches it through HomeViewModel LiveData observers registered once in onCreate.
 */
class DacastVideoActivity : AppCompatActivity() {

    companion object {
        /**
         * Target link handed to buildDeepLink each time a video's details arrive.
         */
        private const val DEEP_LINK_URL = "https://kotlin.example.com/deeplinks"

    }

    /**
     * Replaced by prepareVideo on every new video; the old instance is stopped, detached and
     * destroyed first, so at most one player view sits in the layout.
     */
    var player: DacastPlayer? = null
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Episodes shown under the player; refilled from each video-details response and read by
     * position when an episode is tapped.
     */
    var lstUpNext: List<UpNext> = ArrayList()

    var videoImagePath: String? = null
    var partnerName: String? = null
    var videoId: Int? = null
    private var isApiAlreadyCalled = false
    /**
     * Kept as 0 or 1 after each response, and the event tap handlers read it to pick the next
     * feedback action.
     */
    var insightful: Int? = 0
    var like: Int? = 0
    var eventId: Int? = 0
    /**
     * Player duration captured on the first exit attempt only; later attempts reuse this value in
     * the "stop" report.
     */
    private var castVideoDuration: Double? = null
    /**
     * Set once the user has asked to leave; videoPlayBackObserver only finishes the activity when
     * this is true.
     */
    private var isExist = false

    private var firebaseAnalytics: FirebaseAnalytics? = null
    private lateinit var prefManager: PrefManager
    var rvUpNext: RecyclerView? = null
    private var tvDacastNowPlayLbl: AppCompatTextView? = null
    private var tvVideoUpNextLbl: AppCompatTextView? = null
    private var txtVideoTitle: AppCompatTextView? = null
    private var trUpNext: TableRow? = null
    private var txtShare: AppCompatTextView? = null
    private var txtLike: AppCompatTextView? = null
    private var txtInsightful: AppCompatTextView? = null
    private var viewEmptyEpisode: View? = null
    private lateinit var viewModel: HomeViewModel
    private var videoModel: Video? = null
    /**
     * Value sent as the feedback flag: true adds the reaction, false removes it.
     */
    private var feedbackAction: Boolean? = null
    var fullscreen: Boolean = false
    var notificationId: Int? = null
    private var fromSource: String? = null
    private var fromSourceTitle: String? = null
    private var lstEventDetailModel: List<EventDetailModel> = ArrayList()
    /**
     * Latest playback position as text, written by the TIMEUPDATE listener from getCurrentTime and
     * sent in the "stop" report.
     */
    private var videoCurrentPlayTime: String? = null

    private var startTime: Long? = 0L
    private var playLiked: Boolean? = false
    private var playInsightful: Boolean? = false
    var message: String? = ""
    private var isPartOfSeries:Int? = null
    /**
     * Prefix joined to the video link in prepareVideo; onCreate sets it per source, before the
     * response that triggers playback can be handled.
     */
    private var dacastContentId:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dacast_video)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        prefManager = PrefManager(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Video")
        // The analytics user id is "medi" plus the reversed mobile number, e.g. "12345" gives
        // "medi54321".
        firebaseAnalytics!!.setUserId("medi" + (prefManager.mobileNumber)!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        tvDacastNowPlayLbl = findViewById<AppCompatTextView>(R.id.tvDacastNowPlayLbl)
        trUpNext =findViewById<TableRow>(R.id.trUpNext)
        tvVideoUpNextLbl = findViewById<AppCompatTextView>(R.id.tvVideoUpNextLbl)
        txtVideoTitle = findViewById<AppCompatTextView>(R.id.txtVideoTitle)
        txtShare = findViewById<AppCompatTextView>(R.id.txtShare)
        txtLike = findViewById<AppCompatTextView>(R.id.txtLike)
        txtInsightful = findViewById<AppCompatTextView>(R.id.txtInsightful)
        viewEmptyEpisode = findViewById<View>(R.id.viewEmptyEpisode)
        rvUpNext = findViewById<RecyclerView>(R.id.rvUpNext)

        // Draws the inactive icons until a details response tells which reactions are already set.
        txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
        txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
        txtShare?.leftDrawable(R.mipmap.share_a, R.dimen._20sdp)

        val bundleExtras = intent.extras
        fromSource = bundleExtras?.getString("from")
        try {
            // Bundle.getInt returns 0 when the key is missing, and that 0 is what the string "id"
            // fallback below tests for.
            videoId = bundleExtras?.getInt("videoId")
            notificationId = bundleExtras?.getInt("notificationId")
        } catch (e: NumberFormatException) {
            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e)
        }

        L.l("__________PlayVideoId:" + videoId.toString())
        // Some launches carry the id as a string extra "id"; it is parsed here, and a bad number
        // leaves videoId null.
        if (videoId == 0 && intent.extras != null) {
            val extras = intent.extras
            val id = extras!!.getString("id")
            L.l("__________PlayVideoIda:$id")

            try {
                videoId = id?.toInt()
            } catch (e: NumberFormatException) {
                Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e)
            }

            L.l("__________PlayVideoIda:" + videoId.toString())
        }

        customProgressDialog =
            CustomProgressDialog(this)
        // The same view model serves details, playback reports, feedback and event details, each
        // on its own LiveData.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Each observer below copies its result's loading flag into progressDialog, so this single
        // observer shows or hides the dialog for all requests.
        viewModel.progressDialog?.observe(this, Observer { aBoolean: Boolean? ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })


        // Event launches request live-event details, which eventDetailResponseObserver handles;
        // any other launch requests video details, handled by videosDataObserver.
        if (fromSource == "event") {
            try {
                eventId = bundleExtras?.getInt("eventId")
            } catch (e: NumberFormatException) {
                Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e)
            }

            viewModel.liveEventDetailData(videoId!!, prefManager.memberId!!.toInt())
            // Event content gets this prefix, plain videos the one in the else branch.
            dacastContentId = "000000_c_"

        } else {
            getVideoLink(videoId!!)
            dacastContentId = "000000_f_"

        }

        // Registered once here; all later results, including those for tapped episodes, flow
        // through these same observers.
        videosDataObserver()
        videoPlayBackObserver()
        videosFeedback()
        eventDetailResponseObserver()

        // The "now playing" label acts like the back key and runs the same report-then-finish
        // steps as onBackPressed.
        tvDacastNowPlayLbl?.setOnClickListener {
            L.l("__________exist:$castVideoDuration")
            if (videoModel != null) {
                if (!isExist) {
                    // Duration is read from the live player only on the first tap, so repeated
                    // taps send the same length.
                    castVideoDuration = player!!.duration
                }
                L.l("playbackRate_12:$videoCurrentPlayTime")
                viewModel.videoPlayback(
                    prefManager.memberId!!.toInt(),
                    "${videoModel!!.id}",
                    "stop",
                    "$startTime",
                    "$videoCurrentPlayTime",
                    "$castVideoDuration"
                )
            } else {
                // With no video model loaded (event playback or a failed load), there is nothing
                // to report and the screen closes at once.
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            // Set after the report is requested, so a quick playback response still sees it when
            // it is delivered on the main thread.
            isExist = true
        }
    }

    /**
     * Both the first load and each episode tap go through here, so both end in videosDataObserver.
     */
    private fun getVideoLink(videoId: Int) {
        viewModel.getVideoDeatailsData(prefManager.memberId!!.toInt(), videoId)
    }

    /**
     * Turns a video-details result into screen state: model, episodes, icons, tap handlers, share
     * text and finally a new player.
     */
    private fun videosDataObserver() {
        viewModel.obsVideoModelList.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading

            // Only a result with no error and status 1 is shown; status other than 1 shows the
            // server message as a toast.
            if (result.error == null) {
                val videoModelList = result.data
                if (videoModelList != null) {
                    if (videoModelList.status == 1) {
                        videoModel = videoModelList.videoPlainData.video
                        lstUpNext = videoModelList.videoPlainData.upNext
                        videoImagePath = videoModelList.videoPlainData.videoImagePath
                        partnerName = videoModelList.videoPlainData.partnerName
                        isPartOfSeries = videoModelList.videoPlainData.isPartOfSeries
                        // videoId follows the model, so after an episode tap it holds the new
                        // video's id.
                        videoId = videoModel!!.id

                        // The model's booleans become the 0/1 counters and pick the active or
                        // inactive icon.
                        if (videoModel!!.insightful) {
                            insightful = 1
                            txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                        } else {
                            insightful = 0
                            txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                        }
                        if (videoModel!!.liked) {
                            like = 1
                            txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                        } else {
                            like = 0
                            txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                        }
                        playInsightful = videoModel!!.insightful
                        playLiked = videoModel!!.liked
                        /** Used to creating A click listener of Insigtful*/
                        txtInsightful!!.setOnClickListener {
                            // The model flag is flipped at once; the icon only changes when
                            // videosFeedback gets the server's answer.
                            if (videoModel!!.insightful) {
                                feedbackAction = false
                                videoModel!!.insightful = false
                            } else {
                                feedbackAction = true
                                videoModel!!.insightful = true
                            }
                            viewModel.videoFeedback(
                                prefManager.memberId!!.toInt(),
                                videoModel!!.id,
                                "insightful",
                                "video",
                                feedbackAction!!
                            )
                        }
                        /** Used to creating A click listener of Like*/
                        txtLike!!.setOnClickListener {
                            if (videoModel!!.liked) {
                                feedbackAction = false
                                videoModel!!.liked = false

                            } else {
                                feedbackAction = true
                                videoModel!!.liked = true
                            }
                            viewModel.videoFeedback(
                                prefManager.memberId!!.toInt(),
                                videoModel!!.id,
                                "like",
                                "video",
                                feedbackAction!!
                            )
                        }

                        /** Used to creating Deep linking of Share link*/
                        message =
                            "Dr. ${prefManager.firstName} ${prefManager.lastName} would like you to watch this lecture, \"${videoModel!!.title}\". Download the Healthcast app to watch "

                        val uri =
                            Uri.parse(DEEP_LINK_URL)
                        buildDeepLink(uri)

                        txtShare!!.setOnClickListener {
                            // Image address is the base image URL plus the response's image path
                            // plus the video's image name.
                            val shareImageHeaderModel =
                                videoImagePath + videoModel!!.imageName
                            val imageCompleteUrl = RetrofitObject.imageUrl + shareImageHeaderModel

                            // The share text built above becomes the link's title and the first
                            // line of the shared message.
                            createRefererLink(imageCompleteUrl, message!!, videoModel!!)
                        }
                        L.l("______lst_Size1:" + lstUpNext.size)
                        L.l("______lst_Size:" + videoModel!!.title)

                        // Text and list are filled before the player is rebuilt; prepareVideo then
                        // starts the new stream.
                        loadVideoData()
                        prepareVideo(videoModel!!.videoLink)

                    } else {
                        Toast.makeText(
                            this,
                            " " + videoModelList.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                val errorModel = result.error
                if (errorModel != null) {
                    // A code of 200 inside an error produces no toast.
                    if (errorModel.code != 200) {
                        Toast.makeText(this, " " + errorModel.message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Builds a new player for the given link, replacing any existing one, and starts playback.
     */
    private fun prepareVideo(videoLink: String) {
        L.l("str_videoLink_1_:$videoLink")
        // The old player is stopped, its view removed from mainLayout and destroyed, so two
        // streams never play or stack.
        if (player!=null) {
            player!!.stop(); L.l("str_player_stop_:1")
            findViewById<ConstraintLayout>(R.id.mainLayout).removeView(player!!.view)
            player!!.onDestroy()
        }
        // Content id is the source prefix plus the link, e.g. link "abc" on a plain video gives
        // "000000_f_abc".
        player = DacastPlayer(this, dacastContentId+videoLink)
        val mainLayout = findViewById<ConstraintLayout>(R.id.mainLayout)
        player!!.view.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        mainLayout.addView(player!!.view)
        // getCurrentTime must run after the new player exists, because it hooks the listener onto
        // this instance.
        player!!.play()
        getCurrentTime()
    }

    /**
     * Shows the title and up-next list; the list row is hidden and the empty view shown when there
     * are no episodes.
     */
    private fun loadVideoData() {
        if (videoModel != null) {
            txtVideoTitle?.text = L.toCamelCase(videoModel!!.title)
        }
        if (lstUpNext.size > 0) {
            trUpNext?.visibility = View.VISIBLE
            viewEmptyEpisode?.visibility = View.GONE
        } else {
            trUpNext?.visibility = View.GONE

            viewEmptyEpisode?.visibility = View.VISIBLE
        }
        rvUpNext?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A new adapter is built on each load, so the list always matches the latest response.
        val myAdapter = EpisodesAdapter(this, lstUpNext as ArrayList<UpNext>, "Series", videoImagePath!!)
        myAdapter.setOnItemClickListener(object : EpisodesAdapter.OnItemClickListener {
            // A tap stops playback and requests the chosen episode; its response rebuilds the
            // player and the list through videosDataObserver.
            override fun onItemClick(view: View, position: Int) {
                if (player!=null) {
                    player!!.stop(); L.l("str_player_stop_:2")
                }
                getVideoLink(lstUpNext[position].id)
            }
        })
        rvUpNext?.adapter = myAdapter
    }




    /**
     * The player is paused, resumed and destroyed with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        L.l("____onPause")
        player?.onPause()

    }

    override fun onResume() {
        super.onResume()
        L.l("____onResume")
       if (player!=null){ player!!.onResume()}

    }

    override fun onDestroy() {
        super.onDestroy()
        L.l("____onDestroy")
        player?.onDestroy()
    }

    /**
     * Builds a long dynamic link carrying the video id, package name, encoded share text and
     * encoded image address, asks Firebase to shorten it, and opens the system share sheet.
     */
    private fun createRefererLink(
        imageCompleteUrl: String, header: String, videoModel: Video
    ) {
        val shareLink =
            "\nhttps://links.example/?link=https://www.learning.example/elearning?video/${videoModel.id}/${videoModel.id}&apn=${packageName}&st=${Uri.encode(header)}&si=${Uri.encode(imageCompleteUrl)}"
        Log.d("main", "shareLink:$shareLink")
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setIosParameters(DynamicLink.IosParameters.Builder("com.example.ios").build())
            .buildShortDynamicLink()
            .addOnCompleteListener { task: Task<ShortDynamicLink?> ->
                if (task.isSuccessful) {
                    val shortLink = task.result!!.shortLink
                    val flowchartLink = task.result!!.previewLink
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    // Shared text is the message, a line break, then the short link.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, header + "\n" + shortLink)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Healthcast Application")
                    startActivity(shareIntent)
                }
            }
    }

    /**
     * Builds a dynamic link under a fixed domain prefix for the given target and returns its long
     * URI without any network call.
     */
    private fun buildDeepLink(deepLink: Uri)
            : Uri {
        val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(deepLink.toString()))
            .setDomainUriPrefix("https://share.example")
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setIosParameters(DynamicLink.IosParameters.Builder("com.example.ios").build())
            .buildDynamicLink()

        return dynamicLink.uri
    }

    /**
     * Despite its name, it places the drawable in the end (right) slot and clears the other three
     * compound drawables.
     */
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)
        // The icon is scaled to a square of that dimension, e.g. a 60px size gives bounds
        // 0,0,60,60.
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * When a video is loaded, back only sends a "stop" report; the screen closes later in
     * videoPlayBackObserver, and for events it closes at once.
     */
    override fun onBackPressed() {
        try {
            if (videoModel != null) {
                if (!isExist) {
                    castVideoDuration = player!!.duration
                }
                L.l("playbackRate_11:$videoCurrentPlayTime")
                viewModel.videoPlayback(
                    prefManager.memberId!!.toInt(),
                    "${videoModel!!.id}",
                    "stop",
                    "$startTime",
                    "$videoCurrentPlayTime",
                    "$castVideoDuration"
                )
            } else {
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

            }

        } catch (e: Exception) {
            // Any exception here is logged and swallowed, and isExist is still set below.
            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e)
        }

        isExist = true
    }

    /**
     * Handles playback-report results; when the user has asked to leave, a successful response
     * closes the screen with the slide animation.
     */
    private fun videoPlayBackObserver() {
        viewModel.obsSuccessModel.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)

            if (result.error == null) {
                val successModel = result.data
                if (successModel != null) {
                    if (successModel.status == 1) {
                        L.l("______VideoPlayback:" + successModel.data)
                        isApiAlreadyCalled = true

                    }
                    L.l("______isExist:$isExist")
                    // isExist separates a report sent on exit from other reports, so only the exit
                    // path finishes the activity.
                    if (isExist) {
                        try {
                            super.onBackPressed()
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                        } catch (e: Exception) {
                            Log.e(ApplicationLifeCycle.TAG, "NumberFormat threw exception!", e)
                        }
                    }
                }
            } else {
                val errorModel = result.error
                if (errorModel != null) {
                    if (errorModel.code != 200) {
                        Toast.makeText(this, " " + errorModel.message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Applies the server's like and insightful values after a feedback call, for videos and live
     * events alike.
     */
    private fun videosFeedback() {
        viewModel.obsFeeback.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading

            if (result.error == null) {
                val videoFeedbackModel = result.data
                if (videoFeedbackModel != null) {
                    if (videoFeedbackModel.status == 1) {
                        // Server counts replace the local ones; any value other than 1 is treated
                        // as not set, e.g. 0 or 2 both show the inactive icon.
                        insightful = videoFeedbackModel.data.insightful
                        like = videoFeedbackModel.data.like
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
                        Toast.makeText(
                            this,
                            " " + videoFeedbackModel.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                val errorModel = result.error
                if (errorModel != null) {
                    if (errorModel.code != 200) {
                        val videoFeedbackModel = result.data
                        Toast.makeText(
                            this,
                            " " + videoFeedbackModel?.message,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Turns a live-event result into screen state: title, icons, feedback handlers and a new
     * player, with the up-next row hidden.
     */
    private fun eventDetailResponseObserver() {
        /** Setting up details of Selected Videos*/
        viewModel.obsEventDetailResponseData.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading
            if (result.error == null) {

                val eventDetailResponse = result.data
                if (eventDetailResponse != null) {
                    if (eventDetailResponse.status == 1) {
                        lstEventDetailModel = eventDetailResponse.data
                        txtInsightful?.visibility = View.VISIBLE
                        txtLike?.visibility = View.VISIBLE
                        txtShare?.visibility = View.VISIBLE
                        trUpNext?.visibility = View.GONE

                        // Only the first event in the response is used for the title, counts and
                        // video.
                        fromSourceTitle = lstEventDetailModel[0].title
                        like = lstEventDetailModel[0].likes
                        insightful = lstEventDetailModel[0].insightful
                        txtVideoTitle?.text = L.toCamelCase(fromSourceTitle)

                        // Counts are squashed to 0 or 1, e.g. 5 likes becomes 1 and shows the
                        // active icon.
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
                            // The action comes from the counter that videosFeedback last set, so
                            // repeated taps before a reply send the same action.
                            if (insightful!! >= 1) {
                                feedbackAction = false
                            } else {
                                feedbackAction = true
                            }
                            viewModel.videoFeedback(
                                prefManager.memberId!!.toInt(),
                                eventId!!,
                                "insightful",
                                "live_event",
                                feedbackAction!!
                            )
                        }
                        /** Setting up like for Selected Videos*/

                        txtLike!!.setOnClickListener {
                            if (like!! >= 1) {
                                feedbackAction = false

                            } else {
                                feedbackAction = true
                            }
                            viewModel.videoFeedback(
                                prefManager.memberId!!.toInt(),
                                eventId!!,
                                "like",
                                "live_event",
                                feedbackAction!!
                            )
                        }

                        // The event's video id is passed as the link, so it gets the event prefix
                        // set in onCreate.
                        prepareVideo(lstEventDetailModel[0].videoId)

                    } else {
                        Toast.makeText(
                            this,
                            " " + eventDetailResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                val errorModel = result.error
                if (errorModel != null) {
                    if (errorModel.code != 200) {
                        val eventDetailResponse = result.data
                        Toast.makeText(
                            this,
                            " " + eventDetailResponse?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Adds a time-update listener to the current player that keeps videoCurrentPlayTime at the
     * latest position; it runs once for each player prepareVideo builds.
     */
    private fun getCurrentTime() {

        var list: MutableList<String> = mutableListOf()

        player?.theoplayer?.player?.addEventListener(PlayerEventTypes.TIMEUPDATE) { event ->
            list.add(event.currentTime.toString())
            videoCurrentPlayTime = event.currentTime.toString()
            Log.d("________CurrentTime__2:", "$videoCurrentPlayTime")
        }
    }
}
