/*
 * Shows one partner division's detail screen, plays its current video and reports how far the user
 * watched it. onCreate requests the division details for the "partners_id" extra, and the details
 * observer fills the image, the up-next, trending and newsletter lists, the title and the feedback
 * icons. When the reply names a video, the observer asks HomeViewModel for Vimeo data, and that
 * observer picks the first "sd" file and prepares ExoPlayer. Pause, up-next taps and back all send
 * playback reports built from startTime and the player's position text. Back finishes the activity
 * only once its stop report is answered, which isExist signals to the playback observer.
 */
package com.fenriren.medisageapp.modules.partners

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EpisodesAdapter
import com.fenriren.medisageapp.adapter.JournalArticlesAdapter
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.division.PlayVideo
import com.fenriren.medisageapp.model.video.UpNext
import com.fenriren.medisageapp.model.vimeo.File
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.home.PDFActivity

import java.util.concurrent.TimeUnit

import org.json.JSONException

class PartnerDivisionDetailVideoActivity : AppCompatActivity() {
    private var tvReadingMaterialsLbl: AppCompatTextView? = null
    /**
     * True while the player fills the screen; the fullscreen button reads it to pick which way to
     * switch.
     */
    private var fullscreen = false
    private var rvReadingMaterials: RecyclerView? = null
    private var rvLatestNewsletter: RecyclerView? = null
    private var tvLatestNewsletterLbl: AppCompatTextView? = null
    private var rvTrendingVideo: RecyclerView? = null
    private var tvTrendingVideoLbl: AppCompatTextView? = null
    private var rvUpNext: RecyclerView? = null
    /**
     * Replaced on each successful details reply; a null list in the reply becomes an empty list.
     */
    private var lstTrendingExpertModel: List<SliderModel> = ArrayList()
    private var lstUpNext: List<UpNext> = ArrayList()
    /**
     * loadPartnersDivisionData casts these lists to ArrayList only in the non-empty branches.
     */
    private var lstNewslettersModel: List<JournalArticlesModel> = ArrayList()
    private var fullscreenButton: ImageView? = null
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    private var liTop: LinearLayout? = null
    /**
     * Read from the "partners_id" extra and parsed with toInt for every details request, so it
     * must hold digits.
     */
    lateinit var extraId: String
    var videoId: Int? = null
    /**
     * Kept as 0 or 1 by the details observer, but the feedback observer copies the server's value
     * here, which may be null.
     */
    var insightful: Int? = 0
    var like: Int? = 0
    /**
     * The video's own flag from the last details reply, or 1/0 after a feedback reply; the tap
     * handlers read it to pick what to send.
     */
    private var playInsightful: Int? = 0
    private var playLiked: Int? = 0
    /**
     * Position in seconds where the reported segment starts; a pause moves it to the pause
     * position and an up-next switch resets it to 0.
     */
    var startTime: Long? = 0
    /**
     * Stays 0 until a Vimeo reply with an "sd" file arrives, and every playback report sends it as
     * the total.
     */
    private var videoTotalDuration: Int? = 0

    var txtVideoTitle: AppCompatTextView? = null

    private var exoPause: ImageButton? = null
    /**
     * Position text of the player controller; convertTimeInSecond turns it into the seconds sent
     * in playback reports.
     */
    var exo_position: TextView? = null
    private var exoDuration: TextView? = null
    /**
     * Built in onCreate; prepareVideo dereferences it with !!, so it has to exist before any Vimeo
     * reply is handled.
     */
    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * Set only when a details reply carries a video; onBackPressed checks isInitialized before
     * using it.
     */
    private lateinit var playVideo: PlayVideo
    /**
     * Taken from each successful details reply and joined straight to image names with no "/"
     * added, unlike the division and newsletter paths.
     */
    private lateinit var videoImagePath: String
    private var strVideoUrl: String? = null
    private var trUpNext: TableRow? = null
    var txtInsightful: AppCompatTextView? = null
    private var imgPartnersDetails: ImageView? = null
    var txtLike: AppCompatTextView? = null
    var txtShare: AppCompatTextView? = null
    private lateinit var prefManager: PrefManager
    private lateinit var viewModel: PartnersViewModel
    private lateinit var viewModelHome: HomeViewModel
    private var customProgressDialog: CustomProgressDialog? = null
    /**
     * The flag most recently sent in a feedback request.
     */
    private var feedbackAction: Boolean? = null
    private var imgClose: AppCompatImageView? = null
    /**
     * Set by onBackPressed so that the playback observer leaves the screen once the stop report is
     * answered.
     */
    private var isExist = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_division_detail_video)
        val toolbar: Toolbar = findViewById(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        val context: Context = this
        prefManager = PrefManager(context)

        // setSupportActionBar has just run, so the !! calls below expect the action bar to exist.
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // Logs a SELECT_CONTENT event that carries item id 7 and this screen's name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PartnerDivisionDetailVideo")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val extras = intent.extras
        // The !! throws if the intent has no extras or no "partners_id" string, so callers must
        // supply it.
        extraId = extras?.getString("partners_id")!!
        customProgressDialog = CustomProgressDialog(context)
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        // Both view models drive the same progress dialog: true shows it and false dismisses it.
        viewModel.progressDialog?.observe(
            this
        ) { aBoolean ->
            if (aBoolean) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }

        viewModelHome = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModelHome.progressDialog?.observe(
            this
        ) { aBoolean ->
            if (aBoolean) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }

        // Only logs the starting orientation; onConfigurationChanged does the layout switching.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.l("____________orientation_landscape")
        } else {
            L.l("____________orientation_portrait")
        }
        prefManager = PrefManager(context)
        imgPartnersDetails = findViewById(R.id.imgPartnersDetails)
        liTop = findViewById(R.id.liTop)
        rvReadingMaterials = findViewById(R.id.rvReadingMaterials)
        tvReadingMaterialsLbl = findViewById(R.id.tvReadingMaterialsLbl)
        rvLatestNewsletter = findViewById(R.id.rvLatestNewsletter)
        tvLatestNewsletterLbl = findViewById(R.id.tvLatestNewsletterLbl)
        rvTrendingVideo = findViewById(R.id.rvTrendingVideo)
        tvTrendingVideoLbl = findViewById(R.id.tvTrendingVideoLbl)
        rvUpNext = findViewById(R.id.rvUpNext)
        trUpNext = findViewById(R.id.trUpNext)
        txtShare = findViewById(R.id.txtShare)
        txtLike = findViewById(R.id.txtLike)
        txtInsightful = findViewById(R.id.txtInsightful)
        imgClose = findViewById(R.id.img_VideoPlayer_Close)
        txtVideoTitle = findViewById(R.id.txtVideoTitle)

        // Starts with the unset icons; the observers swap in the "_a" icons when a flag is set.
        txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
        txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
        txtShare?.leftDrawable(R.mipmap.share, R.dimen._20sdp)

        // The first request passes 0 as the second argument, where up-next taps pass the tapped
        // video's id. The member id from preferences is parsed to Int and throws if it is missing.
        viewModel.partnersDivisionDetailsData(
            extraId.toInt(),
            0,
            prefManager.getMemberId()!!.toInt()
        )
        // One player serves the whole activity: later videos re-prepare it, onPause pauses it and
        // onDestroy releases it.
        player = SimpleExoPlayer.Builder(applicationContext).build()

        playerView = findViewById(R.id.player)
        // These controls are looked up inside the player view's controller layout and may be null
        // if it lacks them.
        fullscreenButton = playerView?.findViewById(R.id.exo_fullscreen_icon)
        exoPause = playerView?.findViewById(R.id.exo_pause)
        exo_position = playerView?.findViewById(R.id.exo_position)
        exoDuration = playerView?.findViewById(R.id.exo_duration)

        fullscreenButton?.setOnClickListener {
            if (fullscreen) {
                normalVideo()
            } else {
                fullscreenVideo()
            }
        }
        playerView?.setPlayer(player)
        // Fixed-height resizing keeps the video at the view's height and lets the width follow the
        // aspect ratio.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        // The user agent is derived from the app name; prepareVideo needs this factory to build
        // media sources.
        dataSourceFactory = DefaultDataSourceFactory(
            applicationContext, Util.getUserAgent(
                applicationContext,
                applicationContext.getString(R.string.app_name)
            )
        )

        // The observers are registered after the first details request has been sent, and each one
        // reacts to its own reply stream.
        partnersDivisionDetailsObserver()
        videoPlayBackObserver()
        videosFeedback()
        vimeoVideoDataObserver()
    }

    /**
     * Handles replies to like and insightful taps, storing the server's flags and updating the
     * icons so the next tap sends the opposite value.
     */
    private fun videosFeedback() {
        viewModelHome.obsFeeback.observe(
            this
        ) { stringResponseResult ->
            Constant.hideSoftKeyboard(this)

            // Mirrors the reply's loading flag into the shared progress dialog.
            viewModelHome.progressDialog?.value = stringResponseResult.loading
            // An error whose code is 200 is dropped silently. Any other code shows its message,
            // and the data branch below runs only when there is no error.
            stringResponseResult.error?.let { apiError ->
                if (apiError.code != 200)
                    Toast.makeText(
                        this,
                        " " + apiError.message,
                        Toast.LENGTH_LONG
                    ).show()
            } ?: run {
                stringResponseResult.data?.let {
                    if (it.status == 1) {
                        // Either value may come back null, and null is treated below as not set.
                        insightful = stringResponseResult.data?.data?.insightful
                        like = stringResponseResult.data?.data?.like
                        if (insightful != null && insightful == 1) {
                            // playInsightful is kept in step with insightful, so the tap handler's
                            // first check reflects this reply.
                            playInsightful = 1
                            txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                        } else {
                            playInsightful = 0
                            txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                        }

                        if (like != null && like == 1) {
                            playLiked = 1
                            txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                        } else {
                            playLiked = 0
                            txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                        }
                    } else {
                        // A reply whose status is not 1 shows the server's message and leaves the
                        // icons as they are.
                        Toast.makeText(
                            this,
                            " " + stringResponseResult.data!!.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Handles division detail replies, both the first one and those triggered by up-next taps, and
     * rebinds the whole screen from each successful one.
     */
    private fun partnersDivisionDetailsObserver() {
        viewModel.obsPartnersDivisionData.observe(
            this
        ) { stringResponseResult ->
            Constant.hideSoftKeyboard(this)

            viewModel.progressDialog?.value = stringResponseResult.loading
            stringResponseResult.error?.let { apiError ->
                if (apiError.code != 200)
                    Toast.makeText(
                        this,
                        " " + apiError.message,
                        Toast.LENGTH_LONG
                    ).show()
            } ?: run {
                stringResponseResult.data?.let {
                    if (it.status == 1) {

                        // For example, an image path of "divisions" and an image name of "a.png"
                        // give "divisions/a.png", which is loaded after the
                        // RetrofitObject.imageUrl prefix.
                        val imageCompleteUrl = stringResponseResult.data!!.data.partnerDivisionImagePath + "/" + stringResponseResult.data!!.data.partnerDivision.imageName
                        L.l("________RetrofitObject_imageUrl:" + RetrofitObject.imageUrl + imageCompleteUrl)
                        // The app logo stands in while the image loads and whenever loading fails.
                        imgPartnersDetails?.let { it1 ->
                            Glide.with(this)
                                .load(RetrofitObject.imageUrl + imageCompleteUrl)
                                .apply(
                                    RequestOptions()
                                        .placeholder(R.mipmap.ic_logo_new)
                                        .error(R.mipmap.ic_logo_new)
                                )
                                .into(it1)
                        }

                        lstTrendingExpertModel = if (stringResponseResult.data!!.data.trendingVideos != null) {
                            stringResponseResult.data!!.data.trendingVideos
                        } else {
                            emptyList()
                        }

                        // The reply's newsletter objects are changed in place: each gets the image
                        // folder with a trailing "/" and the document path. An empty list makes
                        // 0..-1 an empty range, so the loop does not run.
                        if (stringResponseResult.data!!.data.newsletters != null) {
                            lstNewslettersModel = stringResponseResult.data!!.data.newsletters
                            for (i in 0..(lstNewslettersModel.count() - 1)) {
                                lstNewslettersModel[i].image_path =
                                    stringResponseResult.data!!.data.newsletterImagePath + "/"
                                lstNewslettersModel[i].path =
                                    stringResponseResult.data!!.data.newsletterDocumentPath

                            }
                        } else {
                            lstNewslettersModel = emptyList()
                        }

                        lstUpNext = if (stringResponseResult.data!!.data.videos != null) {
                            stringResponseResult.data!!.data.videos
                        } else {
                            emptyList()
                        }

                        videoImagePath = stringResponseResult.data!!.data.videoImagePath
                        // Without a video in the reply, the title, the feedback state, the click
                        // listeners and the player keep the previous video's values, and no Vimeo
                        // lookup is made.
                        if (stringResponseResult.data!!.data.playVideo != null) {
                            playVideo = stringResponseResult.data!!.data.playVideo!!
                            txtVideoTitle?.text = playVideo.title
                            L.l("___________playVideo_title_1:" + RetrofitObject.imageUrl + videoImagePath + playVideo.imageName)
                            // The !! on these two flags throws if the reply leaves them null. Any
                            // value of 1 or more counts as set; for example, 3 makes insightful 1
                            // and shows the filled icon.
                            playInsightful = playVideo.insightful
                            playLiked = playVideo.like
                            if (playInsightful!! >= 1) {
                                insightful = 1
                                txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                            } else {
                                insightful = 0
                                txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                            }

                            if (playLiked!! >= 1) {
                                like = 1
                                txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                            } else {
                                like = 0
                                txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                            }
                            // The share text is built from the names stored in preferences with a
                            // "Dr. " prefix, and it is rebuilt on each reply that names a video.
                            val extraSharing = "${"Dr. "}${prefManager.getFirstName()} ${prefManager.getLastName()} would like you to watch this lecture, \"${playVideo.title}\". Download the Healthcast app to watch "
                            // The click reads the playVideo and videoImagePath fields at tap time,
                            // so it shares the video that is current when tapped.
                            txtShare!!.setOnClickListener { view: View? ->
                                val imgUrl: String =
                                    "${RetrofitObject.imageUrl}${videoImagePath}${playVideo.imageName}"
                                createRefererLink(imgUrl, "${extraSharing}", "${playVideo.id}")
                            }
                            // Feedback needs a video, so the buttons act once a reply names one,
                            // whether or not it has trending videos.
                            txtInsightful!!.setOnClickListener { view ->
                                loadPartnersDivisionDataInsightful(view)
                            }
                            txtLike!!.setOnClickListener { view ->
                                loadPartnersDivisionDataLike(view)
                            }
                        }
                        // Lists are rebound on every successful reply, even one without a video.
                        this.loadPartnersDivisionData()
                        if (stringResponseResult.data!!.data.playVideo != null) {
                            // The Vimeo reply goes to vimeoVideoDataObserver, which prepares the
                            // player, so a new video starts only after that second round trip.
                            viewModelHome.vimeoVideoData(playVideo.videoLink)
                        }


                    } else {
                        Toast.makeText(
                            this,
                            " " + stringResponseResult.data!!.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Shortens a long dynamic link for the video and opens the system share chooser with the
     * header text followed by the short link.
     */
    private fun createRefererLink(
        imageCompleteUrl: String,
        header: String,
        seriesId: String
    ) {
        // seriesId fills both path segments after "video/". header and imageCompleteUrl go into
        // the query URL encoded.
        val builtshareURL = "https://links.healthcast.example/?link=https://www.healthcast.example/elearning?video/${seriesId}/${seriesId}&apn=$packageName&st=${Uri.encode(header)}&si=${Uri.encode(imageCompleteUrl)}"

        // Link building runs asynchronously; on failure only a toast is shown and nothing is
        // shared.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(builtshareURL))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val shortLinkBuilt = task.result.shortLink
                    task.result.previewLink

                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    // The shared text is the header, a newline, then the short link.
                    intent.putExtra(Intent.EXTRA_TEXT, "${header}" + "\n" + "${shortLinkBuilt}")

                    startActivity(Intent.createChooser(intent, "Healthcast Application"))
                } else {
                    Toast.makeText(this, "Unable to create share link", Toast.LENGTH_LONG).show()
                }
            }
    }

    /**
     * Rebinds the three lists from the fields the details observer has just set; an empty list
     * hides its section.
     */
    private fun loadPartnersDivisionData() {
        // The reading materials section is hidden on every bind.
        rvReadingMaterials!!.visibility = View.GONE
        tvReadingMaterialsLbl!!.visibility = View.GONE
        // The label row and the list are hidden together when there is nothing up next.
        if (lstUpNext.isNullOrEmpty()) {
            trUpNext!!.visibility = View.GONE
            rvUpNext!!.visibility = View.GONE
        } else {
            L.l("_______lstUpNext:" + lstUpNext.size)
            rvUpNext?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // The adapter gets the "Series" mode string and the video image path as the prefix for
            // thumbnails.
            val upNextAdapter = EpisodesAdapter(
                this,
                lstUpNext as ArrayList<UpNext>,
                "Series",
                videoImagePath
            )
            upNextAdapter.setOnItemClickListener(object : EpisodesAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Reads the current position before switching, so the stop report covers the
                    // video that is being left.
                    val playTime = convertTimeInSecond(
                        exo_position!!.text.toString()
                    )
                    // Reports the segment from startTime to the current position as "stop". The
                    // reply goes to videoPlayBackObserver, which only logs it because isExist is
                    // false.
                    viewModelHome.videoPlayback(
                        prefManager.getMemberId()!!.toInt(),
                        "${playVideo.id}",
                        "stop",
                        "" + startTime,
                        "" + playTime,
                        "" + videoTotalDuration
                    )
                    // The next video's first segment starts at 0.
                    startTime = 0

                    // Asks for the same division with the tapped video; the reply rebinds the
                    // screen and restarts playback through the Vimeo lookup.
                    viewModel.partnersDivisionDetailsData(
                        extraId.toInt(),
                        lstUpNext[position].id,
                        prefManager.getMemberId()!!.toInt()
                    )

                }
            })
            rvUpNext?.adapter = upNextAdapter
        }


        if (lstTrendingExpertModel.isNullOrEmpty()) {
            tvTrendingVideoLbl!!.visibility = View.GONE
            rvTrendingVideo!!.visibility = View.GONE
        } else {
            // Trending videos scroll sideways, and the adapter receives the "Partner" mode string.
            rvTrendingVideo?.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            val partnersAdapter = TrendingAdapter(
                this,
                lstTrendingExpertModel as ArrayList<SliderModel>,
                "Partner",
                videoImagePath
            )
            partnersAdapter.setOnItemClickListener(object : TrendingAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent: Intent
                    // A useExternalPlayer value of "1" opens DacastVideoActivity, and any other
                    // value opens FullScreenVideoActivity; both receive the video id under
                    // "videoId".
                    if (lstTrendingExpertModel[position].useExternalPlayer.equals("1")) {
                        intent =
                            Intent(this@PartnerDivisionDetailVideoActivity, DacastVideoActivity::class.java)
                    } else {
                        intent = Intent(
                            this@PartnerDivisionDetailVideoActivity,
                            FullScreenVideoActivity::class.java
                        )
                    }
                    intent.putExtra("videoId", lstTrendingExpertModel[position].id)
                    startActivity(intent)
                }
            })
            rvTrendingVideo?.adapter = partnersAdapter
        }
        L.l("___________lstNewslettersModel:" + lstNewslettersModel.size)

        if (lstNewslettersModel.isNullOrEmpty()) {
            rvLatestNewsletter!!.visibility = View.GONE
            tvLatestNewsletterLbl!!.visibility = View.GONE
        } else {
            this.rvLatestNewsletter?.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            val journalAdapter =
                JournalArticlesAdapter(this, lstNewslettersModel as ArrayList<JournalArticlesModel>)
            // A newsletter tap opens PDFActivity with the tapped model serialized under
            // "lstJournalArticlesModel", including the paths the observer set on it.
            journalAdapter.setOnItemClickListener(object : JournalArticlesAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val i = Intent(this@PartnerDivisionDetailVideoActivity, PDFActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "lstJournalArticlesModel",
                        lstNewslettersModel[position]
                    )
                    i.putExtras(bundle)
                    startActivity(i)
                }
            })
            this.rvLatestNewsletter?.adapter = journalAdapter
        }
    }

    // Sends "insightful" as newly set only when neither the video nor the last feedback marks it yet
    private fun loadPartnersDivisionDataInsightful(view: View) {
        // playInsightful starts from the last details reply and each feedback reply updates it,
        // so a tap sends the opposite of the current state.
        feedbackAction = if (playInsightful!! >= 1) {
            false
        } else {
            // For example, playInsightful 0 and insightful 0 give true, so the tap asks to set it;
            // playInsightful 1 gives false.
            insightful == null || insightful != 1
        }
        // Sends the member id, the video id, the "insightful" and "video" type strings and the
        // flag, and videosFeedback handles the reply.
        viewModelHome.videoFeedback(
            prefManager.getMemberId()!!.toInt(),
            playVideo.id,
            "insightful",
            "video",
            feedbackAction!!
        )
    }


    // Sends "like" as newly set only when neither the video nor the last feedback marks it yet
    private fun loadPartnersDivisionDataLike(view: View) {
        // playLiked starts from the last details reply and each feedback reply updates it, so a
        // tap sends the opposite of the current state.
        feedbackAction = if (playLiked!! >= 1) {
            false
        } else {
            // For example, playLiked 0 and like 0 give true; a reply with like 1 sets playLiked to
            // 1, so the next tap gives false.
            like == null || like != 1
        }
        // Same request as the insightful tap, but with the "like" type string.
        viewModelHome.videoFeedback(
            prefManager.getMemberId()!!.toInt(),
            playVideo.id,
            "like",
            "video",
            feedbackAction!!
        )
    }


    override fun onResume() {
        super.onResume()
        // Only logs the orientation and changes nothing.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.l("____________orientation_landscape_1")
        } else {
            L.l("____________orientation_portrait_1")
        }
    }

    /**
     * Chooses the file to play from a Vimeo reply and hands its link and duration to prepareVideo.
     */
    private fun vimeoVideoDataObserver() {
        viewModelHome.obsVimeoData.observe(
            this
        ) { stringResponseResult ->
            Constant.hideSoftKeyboard(this)

            viewModelHome.progressDialog?.value = stringResponseResult.loading

            stringResponseResult.error?.let { apiError ->
                if (apiError.code != 200)
                    Toast.makeText(
                        this,
                        " " + apiError.message,
                        Toast.LENGTH_LONG
                    ).show()
            } ?: run {
                stringResponseResult.data?.let {
                    // Files are scanned in order and the first one whose quality equals "sd",
                    // ignoring case, wins. If there is none, or the list is empty, nothing is
                    // prepared and the player keeps its current media.
                    for (i in 0..(stringResponseResult.data!!.files.size - 1)) {
                        // A JSONException while reading one file is printed and the scan moves on
                        // to the next file.
                        try {
                            val videoFile: File =
                                stringResponseResult.data!!.files[i]
                            if (videoFile.quality.equals("sd", true)) {

                                strVideoUrl = videoFile.link
                                // The duration is taken from the same reply, so it matches the
                                // file being played.
                                videoTotalDuration = stringResponseResult.data!!.videoDuration
                                prepareVideo()

                                break
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private fun prepareVideo() {
        // strVideoUrl has just been set by the Vimeo observer.
        val uri = Uri.parse(strVideoUrl)
        // Builds a progressive media source over the shared data source factory.
        val hlsMediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory!!)
                .createMediaSource(uri)
        // Preparing with a new source replaces whatever the player held, which is how an up-next
        // switch changes the video.
        player!!.prepare(hlsMediaSource as MediaSource)
        // Playback starts as soon as the player is ready.
        player!!.setPlayWhenReady(true)
        // The pause and play listeners are set again on each prepare and read fields at tap time.
        exoPause?.setOnClickListener {
            L.l("______________pauseTime:" + exo_position!!.text)
            player!!.setPlayWhenReady(false)
            val pauseTime = convertTimeInSecond(
                exo_position!!.text.toString()
            )
            // A pause at 0 seconds sends no report, but startTime is still moved. For example, a
            // pause at "1:05" reports 0 to 65, and a later stop at "2:00" reports 65 to 120.
            if (pauseTime > 0) {
                viewModelHome.videoPlayback(
                    prefManager.getMemberId()!!.toInt(),
                    "${playVideo.id}",
                    "pause",
                    "" + startTime,
                    "" + pauseTime,
                    "" + videoTotalDuration
                )
            }
            startTime = pauseTime
        }

        // Play only resumes playback and sends no report; the next report starts from the
        // startTime the last pause set.
        findViewById<ImageButton>(R.id.exo_play)?.setOnClickListener {
            L.l("______________playTime:" + exo_position!!.text)
            player!!.setPlayWhenReady(true)
        }
    }

    /**
     * Used by the fullscreen button: it hides the system bars in sticky immersive mode, hides the
     * action bar and the top section, forces landscape and lets the player fill its parent.
     */
    private fun fullscreenVideo() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_close))
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        liTop?.visibility = View.GONE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The cast requires the player view's parent to be a RelativeLayout, and it throws
        // otherwise.
        val params = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params
        fullscreen = true
    }

    /**
     * Reverses fullscreenVideo: it shows the bars and the top section, forces portrait and sets
     * the player back to a fixed height.
     */
    private fun normalVideo() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open))
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }
        liTop?.visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val params = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is 200dp in pixels; for example, a density of 2.0 gives 400 px.
        params.height = (200 * applicationContext.resources.displayMetrics.density).toInt()
        playerView?.layoutParams = params
        fullscreen = false
    }


    /**
     * Same layout as fullscreenVideo but leaves requestedOrientation alone, so a device rotation
     * does not lock the orientation.
     */
    private fun fullscreenVideoAuto() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_close))
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        liTop?.visibility = View.GONE
        val params = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params
        fullscreen = true
    }

    /**
     * Same layout as normalVideo without forcing portrait, for use after a rotation.
     */
    private fun normalVideoAuto() {
        fullscreenButton?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open))
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }
        liTop?.visibility = View.VISIBLE
        val params = playerView?.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = (200 * applicationContext.resources.displayMetrics.density).toInt()
        playerView?.layoutParams = params
        fullscreen = false
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape gets the fullscreen layout, and any other orientation gets the normal one.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenVideoAuto()
        } else {
            normalVideoAuto()
            L.l("_________OREN_PORTER")
        }

    }

    /**
     * Handles replies to playback reports, and finishes the activity when the reply answers the
     * stop report sent on back.
     */
    private fun videoPlayBackObserver() {
        viewModelHome.obsSuccessModel.observe(
            this
        ) { stringResponseResult ->
            Constant.hideSoftKeyboard(this)

            // Mirrors the reply's loading flag into the shared progress dialog.
            viewModelHome.progressDialog?.value = stringResponseResult.loading
            stringResponseResult.error?.let { apiError ->
                if (apiError.code != 200)
                    Toast.makeText(
                        this,
                        " " + apiError.message,
                        Toast.LENGTH_LONG
                    ).show()
                // A failed stop report still lets the user leave once back has been pressed.
                if (isExist) {
                    super.onBackPressed()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
            } ?: run {
                stringResponseResult.data?.let {
                    // A reply with status 1 is only logged; other statuses are ignored.
                    if (it.status == 1) {
                        L.l("______VideoPlayback:" + stringResponseResult.data!!.data)
                    }
                    L.l("______isExist:" + isExist)
                    // The stop report sent from onBackPressed has been answered, so leave now
                    if (isExist) {
                        super.onBackPressed()
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    }


                }
            }
        }
    }

    /**
     * Sends a stop report for the current segment and leaves the finishing to
     * videoPlayBackObserver; with no video ever bound it finishes at once.
     */
    public override fun onBackPressed() {
        isExist = true
        // The !! throws if the controller has no position view.
        val pauseTime = convertTimeInSecond(
            exo_position!!.text.toString()
        )
        if (this::playVideo.isInitialized) {
            viewModelHome.videoPlayback(
                prefManager.getMemberId()!!.toInt(),
                "${playVideo.id}",
                "stop",
                "" + startTime,
                "" + pauseTime,
                "" + videoTotalDuration
            )
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    // Converts "h:mm:ss", "mm:ss" or "ss" into seconds
    private fun convertTimeInSecond(timeConvert: String): Long {
        var seconds: Long = 0
        // For example, "1:02:03" splits into three parts and gives 3 + 2×60 + 1×3600 = 3723. Parts
        // before the last three are ignored, and an empty or non-numeric part makes toLong throw
        // NumberFormatException.
        val splitTime = timeConvert.split(":".toRegex()).toTypedArray()
        var index = splitTime.size - 1
        if (index >= 0) {
            seconds += TimeUnit.SECONDS.toSeconds(splitTime[index--].toLong())
        }
        if (index >= 0) {
            seconds += TimeUnit.MINUTES.toSeconds(splitTime[index--].toLong())
        }
        if (index >= 0) {
            seconds += TimeUnit.HOURS.toSeconds(splitTime[index].toLong())
        }
        return seconds
    }

    /**
     * Scales a drawable to a square of the given dimension and puts it in the right-hand compound
     * slot, clearing the other three slots.
     */
    fun TextView.leftDrawable(
        @DrawableRes id: Int = 0, @DimenRes sizeRes: Int
    ) {

        val drawable = ContextCompat.getDrawable(context, id)
        val size: Int = resources.getDimensionPixelSize(sizeRes)
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // here first.
        drawable?.setBounds(0, 0, size, size)
        this.setCompoundDrawables(null, null, drawable, null)
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it also sends the stop report
        // first.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pausing here sends no playback report.
        player!!.setPlayWhenReady(false)
    }

    override fun onDestroy() {
        // The player cannot be used after release, so this comes last in the lifecycle.
        player!!.release()
        super.onDestroy()

    }
}
