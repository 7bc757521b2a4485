/*
 * Shows a partner division's detail screen for the division id passed in the intent, with its
 * header image, up-next, trending and newsletter lists, and an embedded DacastPlayer when the
 * details carry a playVideo. PartnersViewModel loads the details, and
 * partnersDivisionDetailsObsever redraws everything from each result. Tapping an up-next item
 * sends a "stop" report and reloads the details for that video through the same path, which swaps
 * the player. Like and insightful taps go through HomeViewModel.videoFeedback, and videosFeedback
 * applies the answer. Back press sends a "stop" report, and isExist lets videoPlayBackObsever
 * close the screen when it answers.
 */
package com.fenriren.medisageapp.modules.partners

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EpisodesAdapter
import com.fenriren.medisageapp.adapter.JournalArticlesAdapter
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.DacastPlayer
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.division.PartnersDivisionModelList
import com.fenriren.medisageapp.model.division.PlayVideo
import com.fenriren.medisageapp.model.partnersDetails.PartnerDivision
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import com.fenriren.medisageapp.model.video.UpNext
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.home.PDFActivity

class PartnerDivisionDetailDacastVideoActivity : AppCompatActivity() {

    var trUpNext : TableRow? = null
    var trLikeInsightfull : TableRow? = null
    var viewLikeInsightfull : View? = null
    var txtShare : AppCompatTextView? = null
    var txtLike : AppCompatTextView? = null
    var txtInsightful : AppCompatTextView? = null
    lateinit var partners_id : String
    var rvReadingMaterials : RecyclerView? = null
    lateinit var partnerDivisionModel: PartnerDivision
    var lstTrendingExpertModel: List<SliderModel> = ArrayList()
    var lstNewslettersModel: List<JournalArticlesModel> = ArrayList()
    var imgPartnersDetails : ImageView? = null
    var rvTrendingVideo : RecyclerView? = null
    var rvLatestNewsletter : RecyclerView? = null
    var liTop:LinearLayout? = null
    var rvUpNext : RecyclerView? = null
    /**
     * Set from the details response before loadPartnersDivisionData passes it to the up-next and
     * trending adapters. Being lateinit, reading it before the first successful load throws.
     */
    lateinit var video_image_path:String
    var tvReadingMaterialsLbl : AppCompatTextView? = null
    var tvTrendingVideoLbl : AppCompatTextView? = null
    var tvLatestNewsletterLbl : AppCompatTextView? = null
    var tvPartnersDtlLatestVideoLbll : AppCompatTextView? = null
    /**
     * Replaced on each details load. The up-next click handler indexes into this field, so it must
     * still hold the list the adapter was built from.
     */
    var lstUpNext: List<UpNext> = ArrayList()
    lateinit var extra_path:String
    /**
     * Division id from the intent extra "partners_id". It is parsed with toInt on every details
     * request, so it must hold an integer in text form.
     */
    lateinit var extra_id:String
    lateinit var extra_preLoginImage:String
    private lateinit var viewModel: PartnersViewModel
    private lateinit var viewModelHome: HomeViewModel
    private lateinit var prefManager: PrefManager
    var fullscreenButton: ImageView? = null
    var playerView: PlayerView? = null
    var fullscreen = false
    var customProgressDialog: CustomProgressDialog? = null
    var video_layout : RelativeLayout? = null
    /**
     * On/off value sent with the last like or insightful request. It is assigned just before each
     * videoFeedback call.
     */
    var feedback_action: Boolean? = null
    private var imgClose: AppCompatImageView? = null
    var mainLayout:ConstraintLayout? = null
    private var videoView: VideoView? = null
    private var playVideo: PlayVideo? = null
    /**
     * Local insightful state. A details load sets it to 0 or 1, and a feedback response sets it to
     * whatever the server sends, null included. The tap handler treats anything but 1 as not set.
     */
    var insightful : Int? =0
    var like : Int? =0
    /**
     * Copied from playVideo on each load and compared with 1 there. Feedback responses rewrite it
     * to 0 or 1 to match the icon.
     */
    var playInsightful : Int? =0
    var playLiked : Int? =0
    /**
     * Passed as a string in each "stop" playback report, so it is sent as "0" while it keeps its
     * initial value.
     */
    var startTime: Long? =0
    private var videoTotalDuration: Int? =0
    var isPartOfSeries:Int? =null
    var videoId: Int? =null
    var txtVideoTitle: AppCompatTextView? = null
    /**
     * Set only by onBackPressed. The playback observer reads it to decide whether an answer to a
     * "stop" report should close the screen.
     */
    var isExist:Boolean = false


    /**
     * Current embedded player. It stays null until a details load carries a playVideo, so the
     * lifecycle forwards use safe calls.
     */
    var player: DacastPlayer? = null
    private var strVideoUrl: String? = null


    var exo_pause:ImageButton? = null
    var exo_duration: TextView? = null
    var exo_position: TextView? = null

    var dataSourceFactory: DataSource.Factory? = null

    /**
     * The first details request is sent before the three result observers register. LiveData hands
     * an already-set value to an observer when it registers, so a result that is ready early is
     * still handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_division_detail_dacast_video)
        this.setSupportActionBar(findViewById<View>(R.id.toolbar_EditProfile) as Toolbar)
        prefManager = PrefManager(this)

        assert(supportActionBar != null)   //null check
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        // Obtain the FirebaseAnalytics instance.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Logs one select-content event each time the screen is created, with a fixed item id and
        // this screen's name as the item name.
        val bundle = bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to 7,
            FirebaseAnalytics.Param.ITEM_NAME to "PartnerDivisionDetailVideo"
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        val extraData = intent.extras
        // The !! throws if the intent has no "partners_id" string, so every caller must supply it.
        extra_id = extraData?.getString("partners_id")!!

        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        // Both view models drive this one dialog. A false from either one dismisses it, even if
        // the other is still loading.
        viewModel.progressDialog?.observe(
            this,
            Observer { isShow ->
                if (isShow) {
                    customProgressDialog?.let { it.show() }
                } else {
                    customProgressDialog?.let { it.dismiss() }
                }
            }
        )
        viewModelHome = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModelHome.progressDialog?.observe(
            this,
            Observer { isShow ->
                if (isShow) {
                    customProgressDialog?.let { it.show() }
                } else {
                    customProgressDialog?.let { it.dismiss() }
                }
            }
        )


        // Only logs the orientation the screen was created in; nothing else here depends on it.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.l("____________orientation_landscape")
        } else {
            L.l("____________orientation_portrait")

        }

        prefManager = PrefManager(this)
        imgPartnersDetails = findViewById(R.id.imgPartnersDetails)
        liTop = findViewById(R.id.liTop)
        rvReadingMaterials = findViewById(R.id.rvReadingMaterials)
        tvReadingMaterialsLbl = findViewById(R.id.tvReadingMaterialsLbl)
        tvPartnersDtlLatestVideoLbll = findViewById(R.id.tvPartnersDtlLatestVideoLbll)
        rvLatestNewsletter = findViewById(R.id.rvLatestNewsletter)
        tvLatestNewsletterLbl = findViewById(R.id.tvLatestNewsletterLbl)
        rvTrendingVideo = findViewById(R.id.rvTrendingVideo)
        tvTrendingVideoLbl = findViewById(R.id.tvTrendingVideoLbl)
        rvUpNext = findViewById(R.id.rvUpNext)
        trUpNext = findViewById(R.id.trUpNext)
        trLikeInsightfull = findViewById(R.id.trLikeInsightfull)
        viewLikeInsightfull = findViewById(R.id.viewLikeInsightfull)
        txtShare = findViewById(R.id.txtShare)
        txtLike = findViewById(R.id.txtLike)
        txtInsightful = findViewById(R.id.txtInsightful)
        imgClose = findViewById(R.id.img_VideoPlayer_Close)
        txtVideoTitle = findViewById(R.id.txtVideoTitle)
        mainLayout = findViewById(R.id.mainLayout)

        // Starts with the inactive icons. The details observer swaps them once the video's like
        // and insightful state is known.
        txtInsightful?.leftDrawable(R.mipmap.insightful,R.dimen._20sdp)
        txtLike?.leftDrawable(R.mipmap.like,R.dimen._20sdp)
        txtShare?.leftDrawable(R.mipmap.share,R.dimen._20sdp)

        // The second argument is the video id slot: the first load passes 0, and up-next taps pass
        // the tapped item's id. The memberId !! requires a stored member id.
        viewModel.partnersDivisionDetailsData(extra_id.toInt(), 0, prefManager.memberId!!.toInt())
        partnersDivisionDetailsObsever()
        videoPlayBackObsever()
        videosFeedback()

    }

    /**
     * Renders each details result: an error ends handling, status 1 fills the screen, and any
     * other status shows the response message.
     */
    private fun partnersDivisionDetailsObsever() {
        viewModel.obsPartnersDivisionData.observe(
            this,
            Observer { result ->
                Constant.hideSoftKeyboard(this)
                // Pushes the loading flag to the shared progress dialog before any early return,
                // so the dialog is updated for errors too.
                viewModel.progressDialog?.value = result.loading
                // Any error ends handling for this result. A toast is shown only for codes other
                // than 200, with the error's message.
                result.error?.let { error ->
                    if (error.code != 200) {
                        Toast.makeText(this, " " + error.message, Toast.LENGTH_LONG).show()
                    }
                    return@Observer
                }
                result.data?.let { data ->
                    if (data.status == 1) {
                        // Example: with partnerDivisionImagePath "div" and imageName "x.png",
                        // Glide loads RetrofitObject.imageUrl followed by "div/x.png", with the
                        // logo as placeholder and error image.
                        val imageUrl = data.data.partnerDivisionImagePath+"/"+data.data.partnerDivision.imageName
                        L.l("________RetrofitObject_imageUrl:"+RetrofitObject.imageUrl+imageUrl)

                        imgPartnersDetails?.let {
                            Glide.with(this)
                                .load(RetrofitObject.imageUrl + imageUrl)
                                .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
                                .into(it)
                        }

                        // Null lists become empty, so the isEmpty checks in
                        // loadPartnersDivisionData hide those sections.
                        lstTrendingExpertModel = data.data.trendingVideos ?: emptyList()
                        lstNewslettersModel = data.data.newsletters ?: emptyList()
                        // Example: with newsletterImagePath "n", every article gets image_path
                        // "n/" and the shared document path. The article objects with these fields
                        // go to the adapter and, on tap, to PDFActivity.
                        for (i in 0 until lstNewslettersModel.size) {
                            lstNewslettersModel[i].image_path = data.data.newsletterImagePath+"/"
                            lstNewslettersModel[i].path = data.data.newsletterDocumentPath
                        }
                        lstUpNext = data.data.videos ?: emptyList()
                        video_image_path = data.data.videoImagePath
                        L.l("___________playVideo:"+data?.data?.playVideo)
                        // Only a response with a playVideo shows the title, reactions, share
                        // action and player; otherwise the video label, player area and reaction
                        // row are hidden.
                        if(data?.data?.playVideo != null) {
                            playVideo = data?.data?.playVideo
                            txtVideoTitle?.text = playVideo?.title
                            L.l("___________playVideo_title_1:"+RetrofitObject.imageUrl+video_image_path+playVideo?.imageName)

                            playInsightful = playVideo?.insightful
                            playLiked = playVideo?.like
                             // Any count of 1 or more counts as set, so a like of 5 becomes like =
                             // 1 with the active icon. The !! requires the server to send both
                             // fields.
                             if(playInsightful!! >= 1) {
                                insightful = 1
                                txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                            }else{
                                insightful = 0
                                txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                            }
                            if(playLiked!! >= 1) {
                                like = 1
                                txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)
                            }else{
                                like = 0
                                txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)
                            }
                            // The text combines the member's stored first and last names with the
                            // video title. It becomes both the shared message header and a
                            // parameter of the link.
                            val strMessage =
                                "Dr. ${prefManager.firstName} ${prefManager.lastName} would like you to watch this lecture, \"" + playVideo?.title + "\". Download the Clinicly app to watch "

                            // The listener captures this load's message and reads playVideo only
                            // when tapped.
                            txtShare!!.setOnClickListener {
                                createReffrerLink(
                                    "" + RetrofitObject.imageUrl + video_image_path + playVideo?.imageName + "",
                                    "" + strMessage,
                                    "" + playVideo?.id + "",
                                )
                            }

                        }
                        else{
                            // No code here sets these views back to visible, so they stay hidden
                            // for any later load on this screen.
                            tvPartnersDtlLatestVideoLbll?.visibility = View.GONE
                            mainLayout?.visibility = View.GONE
                            trLikeInsightfull?.visibility = View.GONE
                            viewLikeInsightfull?.visibility = View.GONE
                        }

                        // Must run after the list fields and video_image_path above are assigned,
                        // since it reads them.
                        loadPartnersDivisionData()
                        // Registered again on every successful load, and each registration
                        // replaces the previous listener.
                        txtInsightful!!.setOnClickListener {
                            // playVideo holds the state from the last details load and is not
                            // changed by feedback responses; the local flag is. Example: if it
                            // loaded with insightful 0, the first tap sends true, the response
                            // sets insightful to 1, and the next tap sends false. If it loaded
                            // with 1, the first tap sends false and the next tap sends true.
                            if (insightful != 1) {
                                feedback_action = if (insightful !=null && insightful == 1) {
                                    false
                                } else {
                                    true
                                }

                            } else{
                                feedback_action = false
                            }
                            // The icons are not changed here. They change when the obsFeeback
                            // observer in videosFeedback gets a successful response.
                            viewModelHome?.videoFeedback(prefManager.memberId!!.toInt(),playVideo?.id!!,"insightful","video",feedback_action!!)


                        }
                        txtLike!!.setOnClickListener {
                            // Same toggle rule as insightful: the local like flag from the last
                            // load or feedback response picks the value.
                            if (like != 1) {
                                feedback_action = if (like !=null && like == 1) {
                                    false
                                } else {
                                    true
                                }

                            } else{
                                feedback_action = false
                            }
                            viewModelHome?.videoFeedback(prefManager.memberId!!.toInt(),playVideo?.id!!,"like","video",feedback_action!!)

                        }


                        // Playback starts last, after the reaction state and lists are in place. A
                        // later load for an up-next item comes here again and replaces the player.
                        if(data?.data?.playVideo != null) {
                            prepareVideo(playVideo!!.videoLink)
                        }
                    } else {
                        (result.data as? PartnersDivisionModelList)?.let { data ->
                            Toast.makeText(this, " " + data.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds a long link from the id, the message and the image URL, then asks Firebase Dynamic
     * Links for a short link. Example: seriesId "42" gives the path segment "video/42/42".
     */
    private fun createReffrerLink(imageCompleteUrl:String,header:String,seriesId:String){
        // seriesId appears twice in the deep link. The header and image URL are appended URL
        // encoded.
        val shareLink = "https://links.clinicly.example/?link=https://www.clinicly.example/elearning?video/"+seriesId+"/$seriesId&apn="+packageName+"&st="+Uri.encode(header)+"&si="+Uri.encode(imageCompleteUrl)
        Log.d("main", "shareLink:$shareLink")
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(shareLink))

            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    // On success the shared text is the header, a newline, then the short link,
                    // offered through a chooser. On failure only a toast appears and nothing is
                    // shared.
                    val shortLink = task.result.shortLink
                    val flowchartLink = task.result.previewLink

                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_TEXT,header+"\n"+shortLink)
                    startActivity(Intent.createChooser(i,"Clinicly Application"))
                } else {
                    Toast.makeText(this, "Unable to create share link", Toast.LENGTH_LONG).show()
                }
            }
    }

    /**
     * Builds each section's adapter from the fields set by the details observer. A section with an
     * empty list has its label and list hidden, and reading materials are hidden on every load.
     */
    private fun loadPartnersDivisionData() {


        rvReadingMaterials!!.visibility = View.GONE
        tvReadingMaterialsLbl!!.visibility = View.GONE
        if (lstUpNext.isEmpty()) {
            trUpNext!!.visibility = View.GONE
            rvUpNext!!.visibility = View.GONE
        }else
        {
            L.l("_______lstUpNext:"+lstUpNext?.size)

            rvUpNext?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            // The cast needs an ArrayList at runtime. The emptyList fallback never reaches it,
            // because empty lists take the hiding branch above.
            val episodesAdapter = EpisodesAdapter(
                this,
                lstUpNext as ArrayList<UpNext>, "Series",video_image_path)

            episodesAdapter.setOnItemClickListener(@SuppressLint("NotifyDataSetChanged")
                object : EpisodesAdapter.OnItemClickListener {
                    override fun onItemClick(
                        view: View,
                        pos: Int
                    ) {

                        // Sends "stop" for the video now playing, then asks for the same division
                        // with the tapped item's id. That result returns through
                        // partnersDivisionDetailsObsever, which redraws the screen and swaps the
                        // player.
                        viewModelHome.videoPlayback(prefManager.memberId!!.toInt(),playVideo!!.id.toString(),"stop",startTime.toString(),"0.0",videoTotalDuration.toString())
                        viewModel.partnersDivisionDetailsData(extra_id.toInt(), lstUpNext[pos].id, prefManager.memberId!!.toInt())

                    }
                })

            rvUpNext?.adapter = episodesAdapter
        }

        if (lstTrendingExpertModel.isEmpty()) {
            tvTrendingVideoLbl!!.visibility = View.GONE
            rvTrendingVideo!!.visibility = View.GONE
        }else
        {
            rvTrendingVideo?.layoutManager = ( LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false))

            // Same cast rule as up-next: only reached when the list is non-empty.
            val trendingAdapter = TrendingAdapter(
                this,
                (lstTrendingExpertModel) as ArrayList<SliderModel>, "Partner",video_image_path)

            trendingAdapter.setOnItemClickListener(@SuppressLint("NotifyDataSetChanged")
            object : TrendingAdapter.OnItemClickListener {
                override fun onItemClick(
                    view: View?,
                    pos: Int
                ) {
                    // A useExternalPlayer of exactly "1" opens DacastVideoActivity. Any other
                    // value, null included, opens FullScreenVideoActivity.
                    val intent = when {
                        lstTrendingExpertModel[pos].useExternalPlayer == "1" -> {
                            Intent(this@PartnerDivisionDetailDacastVideoActivity, DacastVideoActivity::class.java)
                        }
                        else ->
                            Intent(this@PartnerDivisionDetailDacastVideoActivity, FullScreenVideoActivity::class.java)
                    }

                    // Only the item's id is passed, under the key "videoId".
                    intent.putExtra("videoId", lstTrendingExpertModel[pos].id)
                    startActivity(intent)

                }
            })

            rvTrendingVideo?.adapter = trendingAdapter
        }
        if (lstNewslettersModel.isEmpty()) {
            rvLatestNewsletter!!.visibility = View.GONE
            tvLatestNewsletterLbl!!.visibility = View.GONE
        }else
        {
            rvLatestNewsletter?.layoutManager = ( LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false))

            // Reached only with a non-empty list, so the ArrayList cast applies to the parsed
            // response list.
            val journalArticlesAdapter = JournalArticlesAdapter(
                this,
                (lstNewslettersModel) as ArrayList<JournalArticlesModel>)

            journalArticlesAdapter.setOnItemClickListener(@SuppressLint("NotifyDataSetChanged")
            object : JournalArticlesAdapter.OnItemClickListener {
                override fun onItemClick(
                    view: View,
                    pos: Int
                ) {

                    val intent  =
                    Intent(
                        this@PartnerDivisionDetailDacastVideoActivity,
                        PDFActivity::class.java
                    )
                    val bundle = Bundle()
                    // Passes the whole article, including the image_path and path set during the
                    // load. putSerializable requires JournalArticlesModel to be Serializable.
                    bundle.putSerializable("lstJournalArticlesModel", lstNewslettersModel[pos])
                    intent.putExtras(bundle) //pass bundle to your intent

                    startActivity(intent)

                }
            })

            rvLatestNewsletter?.adapter = journalArticlesAdapter
        }


    }


    private fun prepareVideo(videoLink: String) {
        // Stops and releases any earlier player and removes its view before the reference is
        // replaced, so an up-next switch does not leave two streams playing.
        player?.let { mainLayout?.removeView(it.view) }
        player?.stop()
        player?.onDestroy()
        // Dacast content ids are the account id followed by "_f_" and the video link
        player  = DacastPlayer(this, "000000_f_" + videoLink)
        // The new player view is sized to match mainLayout in both directions.
        val param = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        val viewNew = player!!.view
        viewNew.layoutParams = param
        mainLayout!!.addView(viewNew)
        // Playback starts as soon as the view is attached, without waiting for a tap.
        player!!.play()

    }

    /**
     * Handles answers to "stop" playback reports. A successful status only logs the returned data.
     */
    private fun videoPlayBackObsever() {
        viewModelHome?.obsSuccessModel?.observe(
            this,
            Observer { result ->
                Constant.hideSoftKeyboard(this)
                // Feeds the loading flag to the shared progress dialog, as the other observers do.
                viewModelHome?.progressDialog?.value = result.loading
                result.error?.let { error ->
                    if (error.code != 200) {
                        Toast.makeText(this, " " + error.message, Toast.LENGTH_LONG).show()
                    }
                    if(isExist){
                        super.onBackPressed()
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    }
                    return@Observer
                }
                result.data?.let { data ->
                    if (data.status == 1) {

                        L.l("______VideoPlayback:" + data.data)

                    }
                    L.l("______isExist:" + isExist)

                    // This closes the screen only for a back press. The same observer also gets
                    // the "stop" sent from an up-next tap, where isExist is still false and the
                    // screen stays. An error result closes the screen above when isExist is set.
                    if(isExist){
                        super.onBackPressed()
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    }
                }

            }
        )
    }


    /**
     * Applies the server's like and insightful state after each reaction tap.
     */
    private fun videosFeedback() {
        viewModelHome?.obsFeeback?.observe(
            this,
            Observer { result ->
                Constant.hideSoftKeyboard(this)
                viewModelHome?.progressDialog?.value = result.loading
                result.error?.let { error ->
                    if (error.code != 200) {
                        Toast.makeText(this, " " + error.message, Toast.LENGTH_LONG).show()
                    }
                    return@Observer
                }
                result.data?.let { data ->
                    if (data.status == 1) {
                        // Both flags are taken from the response, so a like tap also refreshes the
                        // insightful icon.
                        insightful = data.data.insightful
                        like = data.data.like

                        // Here only exactly 1 counts as set, unlike the >= 1 check on load. A
                        // value of 2 or null shows the inactive icon, and the next tap then sends
                        // true.
                        if (insightful !=null && insightful == 1) {
                            playInsightful = 1
                            txtInsightful?.leftDrawable(R.mipmap.insightful_a, R.dimen._20sdp)
                        }
                        else
                        {
                            playInsightful = 0
                            txtInsightful?.leftDrawable(R.mipmap.insightful, R.dimen._20sdp)
                        }

                        if (like !=null && like == 1) {
                            playLiked = 1
                            txtLike?.leftDrawable(R.mipmap.like_a, R.dimen._20sdp)

                        }else{
                            playLiked = 0
                            txtLike?.leftDrawable(R.mipmap.like, R.dimen._20sdp)

                        }



                    } else {
                        // A status other than 1 leaves both flags and icons as they were and shows
                        // the server message.
                        Toast.makeText(this, " " + data.message, Toast.LENGTH_LONG).show()
                    }

                }

            }
        )
    }

    /**
     * Back sends a "stop" playback report first and leaves the screen open; isExist tells the
     * playback observer to close it once that call answers, with data or an error. Without a current video
     * there is nothing to report, so it closes at once.
     */
    override fun onBackPressed() {
        isExist = true
        if(playVideo != null) {
            val memberId = prefManager.memberId
            viewModelHome.videoPlayback(memberId!!.toInt(),playVideo!!.id.toString(),"stop",startTime.toString(),"0.0",videoTotalDuration.toString())

        }
        else
        {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

        }


    }
    /**
     * Sizes the drawable to a square of the given dimension. setCompoundDrawables takes left, top,
     * right, bottom, so the drawable goes in the right-hand slot, and any other compound drawables
     * on the view are cleared.
     */
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, @DimenRes sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(null, null, drawable, null)
    }
    /**
     * The toolbar up arrow goes through onBackPressed, so it also sends the "stop" report before
     * the screen closes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }
    /**
     * Forwards pause to the player. The safe call skips it while no video has been prepared.
     */
    override fun onPause() {
        super.onPause()
        player?.onPause()
    }
    /**
     * Forwards resume to the player. The safe call skips it while no video has been prepared.
     */
    override fun onResume() {
        super.onResume()
        player?.onResume()
    }

    /**
     * Releases the current player when the activity ends. prepareVideo releases the earlier player
     * when one is replaced.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.onDestroy()
    }
}
