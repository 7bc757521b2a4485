/*
 * Shows one series: it reads a videoId extra, asks HomeViewModel for the series details, and fills
 * the titles, description, expert, cover image and episode list from the reply. Two LiveData
 * observers carry the replies. The series-details observer also seeds the like and insightful
 * state and wires the like, insightful and share buttons. The feedback observer refreshes that
 * state after each toggle. Both observers push their loading flag into the view model's
 * progressDialog, whose observer in onCreate shows or hides a CustomProgressDialog.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.series.ExpertInfo
import com.fenriren.medisageapp.model.series.SeriesInfo
import com.fenriren.medisageapp.model.series.SeriesModelList
import com.fenriren.medisageapp.model.temp.FeedbackResponse

class SeriesActivity : AppCompatActivity() {
    private lateinit var viewModel: HomeViewModel
    private lateinit var prefManager: PrefManager
    var txtSeriesTitle: AppCompatTextView? = null
    var txtSeriesDesc: AppCompatTextView? = null
    var txtVideoTitle: AppCompatTextView? = null
    var txtSeriesEpisodeLbl: AppCompatTextView? = null
    var txtSeriesExpertTitle: AppCompatTextView? = null
    var txtSeriesViewFullProfile: AppCompatTextView? = null
    var customProgressDialog: CustomProgressDialog? = null
    var lstSeriesVideo: List<SliderModel> = ArrayList()
    var lstExpertInfo: List<ExpertInfo> = ArrayList()
    var lstSeriesInfo: List<SeriesInfo> = ArrayList()
    var imgSeriesVideoCover: AppCompatImageView? = null
    var imgSeriesExpert: AppCompatImageView? = null
    var rvSeriesEpisode: RecyclerView? = null
    /**
     * Series id sent with every details and feedback request and used in the shared link; it is
     * filled from the "videoId" extra in onCreate.
     */
    var videoId: Int? = null
    var expertImagePath: String? = null
    var videoImagePath: String? = null
    var seriesImagePath: String? = null
    /**
     * Starts as an empty string and is passed as the share image; with an empty value the link
     * ends in a bare "/" and the si parameter is empty.
     */
    var videoImageUrl: String? = ""
    var viewDesc: View? = null
    var txtShare: AppCompatTextView? = null
    /**
     * Holds the direction of the last toggle request: true asks the server to set the reaction and
     * false asks it to clear it.
     */
    var feedback_action: Boolean? = null
    /**
     * Current insightful and like state that the click handlers test; after a series load they
     * hold only 0 or 1.
     */
    var insightful: Int? = 0
    var like: Int? = 0
    /**
     * Mirrors of the state above; a series load fills them from the server's raw values, and a
     * feedback reply sets them to 1 or 0.
     */
    var playLiked: Int? = 0
    var playInsightful: Int? = 0
    var txtLike: AppCompatTextView? = null
    var txtInsightful: AppCompatTextView? = null
    var andExoPlayerView: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_series)
        setSupportActionBar(findViewById(R.id.toolbar_EditProfile))
        prefManager = PrefManager(this)
        assert(supportActionBar != null)
        // The non-null assertions assume the toolbar set just above became the support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        // Records that the series screen was opened, as a select-content event with a fixed item
        // id and name.
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Series")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val extras = intent
        extras.extras
        val bundle = extras.extras
        // getInt returns 0 for a missing key, so videoId holds a number after this line; the !!
        // requires that the intent carries extras at all.
        videoId = bundle!!.getInt("videoId")

        prefManager = PrefManager(this)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Registered before the data observers, so the loading flags they push into progressDialog
        // are turned into show and dismiss calls on the dialog.
        viewModel.progressDialog?.observe(this, Observer { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        txtSeriesTitle = findViewById(R.id.txtSeriesTitle)
        txtVideoTitle = findViewById(R.id.txtVideoTitle)
        txtSeriesDesc = findViewById(R.id.txtSeriesDesc)
        viewDesc = findViewById(R.id.viewDesc)
        imgSeriesExpert = findViewById(R.id.imgSeriesExpert)
        txtSeriesExpertTitle = findViewById(R.id.txtSeriesExpertTitle)
        txtSeriesViewFullProfile = findViewById(R.id.txtSeriesViewFullProfile)
        rvSeriesEpisode = findViewById(R.id.rvSeriesEpisode)
        txtSeriesEpisodeLbl = findViewById(R.id.txtSeriesEpisodeLbl)
        txtShare = findViewById(R.id.txtShare)
        txtLike = findViewById(R.id.txtLike)
        txtInsightful = findViewById(R.id.txtInsightful)
        andExoPlayerView = findViewById(R.id.andExoPlayerView)

        if (videoId != null) {
            // The reply arrives on obsSeriesModelData. The observer is attached a few lines later,
            // but LiveData still delivers the latest value once it is registered. memberId must
            // already be stored in preferences.
            viewModel.seriesDetailsData(prefManager.memberId!!, videoId!!)
        } else {
            loadSeriesData()
        }

        // Plain icons are shown until the server reports this member's reactions.
        txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
        txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
        txtShare?.leftDrawable(R.mipmap.share, R.dimen._20sdp)
        videosFeedback()
        seriesDetailsDataObsever()
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so a square of the given dimension is
     * set first; the icon is placed in the right-hand slot, and a null drawable clears that slot.
     */
    fun TextView.leftDrawable(id: Int = 0, sizeRes: Int) {
        val drawable: Drawable? = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(null, null, drawable, null)
    }

    private fun videosFeedback() {
        // Handles replies to like and insightful toggles. The reply's like and insightful values
        // decide both the icon and the state that the next click tests.
        viewModel.obsFeeback.observe(this, Observer { response ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.setValue(response.loading)
            when {
                response.error != null -> when {
                    // An error whose code is 200 shows nothing. Any other code shows a toast that
                    // reads " null" when the reply has no body.
                    response.error!!.code != 200 -> {
                        val feedbackResponse = response.data
                        Toast.makeText(
                            this,
                            " " + if (feedbackResponse != null) feedbackResponse.message else null,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                else -> {
                    val feedbackResponse = response.data
                    if (feedbackResponse != null) {
                        // Only status 1 updates the state. For any other status the server message
                        // is shown, and the icons keep their previous look.
                        if (feedbackResponse.status == 1) {
                            insightful = feedbackResponse.data.insightful
                            like = feedbackResponse.data.like

                            // A value of exactly 1 counts as set. For example, like = 1 gives
                            // like_a and playLiked = 1, while 0 or null gives the plain icon and
                            // playLiked = 0.
                            if (insightful != null && insightful == 1.toInt()) {
                                playInsightful = 1
                                txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                            } else {
                                playInsightful = 0
                                txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                            }
                            if (like != null && like == 1.toInt()) {
                                playLiked = 1
                                txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                            } else {
                                playLiked = 0
                                txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                            }
                        } else Toast.makeText(
                            this,
                            " " + feedbackResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    private fun seriesDetailsDataObsever() {
        // Handles the series-details reply. It stores the image paths and the three lists, then
        // sets the reaction state, wires the buttons and finally calls loadSeriesData to fill the
        // rest of the screen.
        viewModel.obsSeriesModelData.observe(this, Observer { response ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.setValue(response.loading)
            when {
                response.error != null -> when {
                    response.error!!.code != 200 -> {
                        val seriesModelList = response.data
                        Toast.makeText(
                            this,
                            " " + if (seriesModelList != null) seriesModelList.message else null,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                else -> {
                    val seriesModelList = response.data
                    if (seriesModelList != null) {
                        // Index 0 of seriesInfo is read directly below, so a status-1 reply must
                        // carry at least one series entry, or an IndexOutOfBoundsException
                        // follows.
                        if (seriesModelList.status == 1) {
                            expertImagePath = seriesModelList.seriesModelPlain.expertImagePath
                            videoImagePath = seriesModelList.seriesModelPlain.videoImagePath
                            seriesImagePath = seriesModelList.seriesModelPlain.seriesImagePath
                            lstExpertInfo = seriesModelList.seriesModelPlain.expertInfo
                            lstSeriesInfo = seriesModelList.seriesModelPlain.seriesInfo
                            lstSeriesVideo = seriesModelList.seriesModelPlain.seriesVideos
                            txtVideoTitle?.text = lstSeriesInfo[0].title
                            // The image URL is the base imageUrl, then the series path, then the
                            // file name. For example, path "series/" and name "a.jpg" load
                            // imageUrl + "series/a.jpg".
                            val videoImage = seriesImagePath + lstSeriesInfo[0].imageName
                            val playerView = andExoPlayerView
                            if (playerView != null) {
                                Glide.with(this)
                                    .load(RetrofitObject.imageUrl + videoImage)
                                    .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
                                    .into(playerView)
                            }
                            L.l("___________txtVideoTitle:" + lstSeriesInfo[0].title)

                            // The !! below requires the series entry to carry both counts.
                            playInsightful = lstSeriesInfo[0].insightful
                            playLiked = lstSeriesInfo[0].like

                            // Any count of 1 or more is treated as set, so a raw value of 3 still
                            // stores insightful = 1 and shows the active icon.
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
                            // insightful is set at load and updated by each feedback reply, so
                            // this test follows the current state.
                            txtInsightful!!.setOnClickListener {
                                // When the current state is 1, the click asks for removal with
                                // false. Any other value, null included, asks to set it with true.
                                if (insightful == 1) {
                                    feedback_action = false
                                } else {
                                    if (insightful == null || insightful != 1) {
                                        feedback_action = true
                                    } else {
                                        feedback_action = false
                                    }
                                }
                                // The reply comes back through obsFeeback, where videosFeedback
                                // updates the state and the icon. Until then a second click sends
                                // the same direction again.
                                viewModel.videoFeedback(
                                    prefManager.memberId!!.toInt(),
                                    videoId!!,
                                    "insightful",
                                    "series",
                                    feedback_action!!
                                )

                            }

                            // Uses the same toggle rule as insightful, applied to like.
                            txtLike!!.setOnClickListener {
                                if (like == 1) {
                                    feedback_action = false
                                } else {
                                    if (like == null || like != 1) {
                                        feedback_action = true
                                    } else {
                                        feedback_action = false
                                    }
                                }
                                viewModel.videoFeedback(
                                    prefManager.memberId!!.toInt(),
                                    videoId!!,
                                    "like",
                                    "series",
                                    feedback_action!!
                                )
                            }

                            // The share text is fixed when the details arrive, with the member's
                            // first and last name from preferences and the first series entry's
                            // title.
                            val message = "Dr. ${prefManager.firstName} ${prefManager.lastName} " +
                                    "would like you to watch this series, " +
                                    "\"${lstSeriesInfo[0].title}\". Download the Healnote app to watch "
                            // Each tap builds a fresh link. Nothing is shared until the shortening
                            // call succeeds.
                            txtShare!!.setOnClickListener {
                                createReffrerLink(
                                    "" + videoImageUrl,
                                    "" + message,
                                    "" + videoId
                                )
                            }
                            // Runs after the fields above are stored, because it reads
                            // seriesImagePath, expertImagePath, videoImagePath and the three
                            // lists.
                            loadSeriesData()
                        } else Toast.makeText(
                            this,
                            " " + seriesModelList.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Fills the title, description, expert and episode list from the stored lists. It reads
     * element 0 of lstSeriesInfo and lstExpertInfo, so both must be non-empty.
     */
    private fun loadSeriesData() {
        if (imgSeriesVideoCover != null) {
            Glide.with(this)
                .load("" + RetrofitObject.imageUrl + seriesImagePath + lstSeriesInfo[0].imageName)
                .apply(
                    RequestOptions().placeholder(R.mipmap.ic_logo_new).error(
                        R.mipmap.ic_logo_new
                    )
                )
                .into(imgSeriesVideoCover!!)
        }
        L.l("___________txtVideoTitle__:" + lstSeriesInfo[0].title)
        txtVideoTitle?.visibility = View.VISIBLE
        txtSeriesTitle?.visibility = View.VISIBLE
        txtVideoTitle?.text = lstSeriesInfo[0].title
        txtSeriesTitle?.text = lstSeriesInfo[0].title
        // A null or empty description hides both the text and its divider. Otherwise the text is
        // rendered as HTML in legacy mode.
        if (lstSeriesInfo[0].description != null) {
            if (lstSeriesInfo[0].description != "") {
                txtSeriesDesc?.visibility = View.VISIBLE
                viewDesc?.visibility = View.VISIBLE
                txtSeriesDesc?.text =
                    HtmlCompat.fromHtml("" + lstSeriesInfo[0].description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                txtSeriesDesc?.visibility = View.GONE
                viewDesc?.visibility = View.GONE
            }
        } else {
            txtSeriesDesc?.visibility = View.GONE
            viewDesc?.visibility = View.GONE
        }
        // The expert picture URL is built the same way as the cover: imageUrl, then
        // expertImagePath, then the expert's file name.
        if (imgSeriesExpert != null) {
            Glide.with(this)
                .load("" + RetrofitObject.imageUrl + expertImagePath + lstExpertInfo[0].imageName)
                .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
                .into(imgSeriesExpert!!)
        }
        txtSeriesExpertTitle?.text = lstExpertInfo[0].name.toString()
        rvSeriesEpisode?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the series videos and the video image path. The !! requires the reply
        // to have supplied videoImagePath, and the cast requires the list to be an ArrayList.
        val adapter = TrendingAdapter(this, lstSeriesVideo as ArrayList<SliderModel>, "Series", videoImagePath!!)
        adapter.setOnItemClickListener(object : TrendingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@SeriesActivity, FullScreenVideoActivity::class.java)
                // The tapped episode's id goes under the same "videoId" key that this screen
                // reads, for FullScreenVideoActivity.
                intent.putExtra("videoId", lstSeriesVideo[position].id)
                startActivity(intent)

            }
        })
        rvSeriesEpisode?.adapter = adapter
    }

    /**
     * Builds a long Firebase Dynamic Link whose target path is the series id followed by the image
     * URL. Firebase shortens it, and the header plus the short link are sent as plain text through
     * ACTION_SEND.
     */
    private fun createReffrerLink(imageCompleteUrl: String, header: String, seriesId: String?) {
        val apn = packageName
        val link = "https://www.healnote.example" + "/elearning?series" + "/$seriesId" + "/" + imageCompleteUrl
        val domain = "https://links.healnote.example"
        // The target link, the social title and the social image are each URI-encoded, so spaces
        // and quotes in the message survive as query parameters; apn is this app's package name.
        val shareLink =
            "$domain/?link=${Uri.encode(link)}&apn=$apn&st=${Uri.encode(header)}&si=${Uri.encode(imageCompleteUrl)}"
        Log.d("main", "shareLink:$shareLink")
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val shortLink = task.result!!.shortLink
                    val flowchartLink = task.result!!.previewLink

                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "$header" + "\n" + shortLink
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Healnote Application")
                    startActivity(intent)
                }
            }

    }

    /**
     * Set proper back with arrow on actionbar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Any other menu item goes to the default handling.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
