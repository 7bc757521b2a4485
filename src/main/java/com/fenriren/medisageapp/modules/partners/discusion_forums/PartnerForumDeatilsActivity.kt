/*
 * Shows one partner division's discussion forum. It reads a division id, an optional tab name and
 * an event type from the launching intent, asks PartnersViewModel for the forum overview, and on a
 * status-1 reply fills a tabbed ViewPager2, the banner, the follower count and a follow button.
 * Both request observers feed each result's loading flag into the view model's progressDialog
 * LiveData, whose observer shows or dismisses the dialog. Follow clicks go through the view model,
 * and a successful reply flips the local state. Share builds a dynamic link, shortens it and opens
 * the system share sheet.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.StickyScrollView.ui.StickyScrollView
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.partnersDetails.ForumTabs
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscusionForumOverviewResponce
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscussionForumOverviewData
import com.fenriren.medisageapp.model.partnersDetails.PartnerDivisionForum
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.PartnerForumViewPagerAdapter

/**
 * Implements the overview fragment's tab-change callback, but onItemClick only writes a log line.
 * Tab switching on selection is driven by the ItemViewModel observer set up in onCreate.
 */
class PartnerForumDeatilsActivity : AppCompatActivity(),
    PartnerOverviewFragment.OnItemChangeTabListener {
    private lateinit var prefManager: PrefManager
    var imgPartnerForumDeatilsBanner: AppCompatImageView? = null
    var tvPartnerForumDeatilsFollow: AppCompatTextView? = null
    var tvPartnerForumDeatilsShare: AppCompatTextView? = null
    var tabsPartnerForumDeatils: TabLayout? = null
    var vpPartnerForumDeatils: ViewPager2? = null

    /**
     * Must hold a numeric string, because callPartnerDivisionDetailsDetails converts it with
     * toInt.
     */
    lateinit var partnerDivisionId: String
    lateinit var extarPara: String

    private lateinit var viewModel: PartnersViewModel
    private var scrollView: StickyScrollView? = null
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Both overview fields are assigned only when an overview reply has status 1. loadForumData,
     * the click handlers and the subscribe observer read them, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var partnerDiscussionForumOverviewData: PartnerDiscussionForumOverviewData
    private lateinit var partnerDivisionForun: PartnerDivisionForum

    /**
     * openTab and eventType start as empty strings and are replaced only by non-empty extras, so
     * the eventType!! in loadForumData does not meet null.
     */
    var openTab: String? = ""
    var eventType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_partner_forum_deatils)


        val bundle = intent.extras
        // Throws if the extras or the partnerDivisionId key is missing. Once this line passes,
        // bundle is smart-cast to non-null, so the next getString calls need no safe call.
        partnerDivisionId = bundle?.getString("partnerDivisionId")!!
        val openTab_ = bundle.getString("openTab")
        if (!openTab_.isNullOrEmpty()) {
            openTab = openTab_
        }

        val eventType_ = bundle.getString("eventType")
        if (!eventType_.isNullOrEmpty()) {
            eventType = eventType_
        }

        customProgressDialog = CustomProgressDialog(this)

        // ViewModelProviders.of(this) scopes PartnersViewModel to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        // Each true value shows the dialog and each false value dismisses it. A null value would
        // throw at the !!.
        viewModel.progressDialog?.observe(this, { aBoolean: Boolean? ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        prefManager = PrefManager(this)

        initToolbar()

        imgPartnerForumDeatilsBanner = findViewById(R.id.imgPartnerForumDeatilsBanner)
        tvPartnerForumDeatilsFollow = findViewById(R.id.tvPartnerForumDetailsFollow)
        tvPartnerForumDeatilsShare = findViewById(R.id.tvPartnerForumDeatilsShare)
        tabsPartnerForumDeatils = findViewById(R.id.tabsPartnerForumDeatils)
        vpPartnerForumDeatils = findViewById(R.id.vpPartnerForumDeatils)


        // The request is sent before its observer is attached. The observer still gets a result
        // posted in between, because LiveData passes its latest value to an observer when that
        // observer becomes active.
        callPartnerDivisionDetailsDetails()
        partnersDivisionDetailsObsever()

        subscribeForumObsever()

        // Switches to the discussion forum tab when an item is selected elsewhere
        viewModelClick.selectedItem.observe(
            this,
            {
                // Before the overview arrives the list is empty and nothing happens. The loop does
                // not break, so if two tabs share the name, the last one wins.
                val size = lstForumTabs.size
                if (size > 0) {
                    for (i in 0 until size) {
                        if ("discussion_forum" == lstForumTabs[i].name) {

                            vpPartnerForumDeatils?.setCurrentItem(i, false)
                        }
                    }
                }
            })


    }

    private fun callPartnerDivisionDetailsDetails() {
        // Both ids become Ints here. A non-numeric partnerDivisionId throws NumberFormatException,
        // and an unset memberId throws at the !!.
        val id = partnerDivisionId.toInt()
        val memberId = prefManager.memberId!!.toInt()

        viewModel.partnerDivisionDetailsDetailsNewData(
            id,
            memberId,
            ""
        )
    }

    private fun partnersDivisionDetailsObsever() {



        viewModel.obsPartnerDiscusionForumOverviewResponce.observe(
            this,
            { result: ApiResult<PartnerDiscusionForumOverviewResponce> ->
                Constant.hideSoftKeyboard(this)

                // The loading flag goes back into progressDialog, so the dialog observer in
                // onCreate opens it while the request runs and closes it afterwards.
                viewModel.progressDialog?.value = result.loading

                val errorModel = result.error
                // On the error path a toast appears only when the code is not 200. Its text comes
                // from result.data, not from the error model.
                if (errorModel != null) {
                    if (errorModel.code != 200) {

                        var resultData: PartnerDiscusionForumOverviewResponce? = result.data
                        Toast.makeText(this, " ${resultData?.message}", Toast.LENGTH_LONG).show()

                    }
                } else {
                    val resultData: PartnerDiscusionForumOverviewResponce? = result.data
                    if (resultData != null) {
                        // Status 1 is the only success value. The three fields are set in this
                        // order before loadForumData runs, because it reads all of them.
                        if (resultData.status == 1) {

                            partnerDiscussionForumOverviewData =
                                resultData.partnerDiscussionForumOverviewData

                            partnerDivisionForun =
                                partnerDiscussionForumOverviewData.partnerDivisionForum

                            lstForumTabs =
                                partnerDiscussionForumOverviewData.partnerDivisionForum.forumTabs

                            loadForumData()


                        } else {

                            Toast.makeText(
                                this,
                                " ${resultData.message}",
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    }
                }
            })
    }


    /**
     * Starts empty and is replaced by the overview's forumTabs. The adapter, the tab labels and
     * both tab-index lookups read this list.
     */
    var lstForumTabs: List<ForumTabs> = ArrayList()

    private fun loadForumData() {

        // Swiping is turned off, so pages change only through tab taps or setCurrentItem.
        vpPartnerForumDeatils?.isUserInputEnabled = false
        vpPartnerForumDeatils?.adapter = createCardAdapter(partnerDivisionId, eventType!!)
        // The mediator labels each tab from the label of the list entry at the same position, so
        // the adapter's page count has to match the list.
        TabLayoutMediator(
            tabsPartnerForumDeatils!!,
            vpPartnerForumDeatils!!,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                L.l("_________zzzzzzzzz:$position")
                L.l("_________lstForumTabs:" + lstForumTabs.size)
                tab.text = lstForumTabs[position].label
            }).attach()


        // Matches openTab against each tab's name. For example, with tabs [overview,
        // discussion_forum] and openTab "discussion_forum", index 1 is selected without animation.
        if (!openTab.isNullOrEmpty()) {

            val size = lstForumTabs.size
            if (size > 0) {
                for (i in 0 until size) {

                    if (openTab.equals(lstForumTabs[i].name)) {

                        vpPartnerForumDeatils?.setCurrentItem(i, false)
                    }
                }
            }
        }

        // The path is joined as base URL, then image path, then a slash, then the image name. No
        // separator is added between the base URL and the image path.
        val imagePath = "${RetrofitObject.imageUrl}${partnerDiscussionForumOverviewData.partnerDivisionImagePath}/${partnerDivisionForun.imageName}"
        imgPartnerForumDeatilsBanner?.let {
            // Glide shows the app logo while the image loads and also when loading fails.
            Glide
                .with(this)
                .load(imagePath)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_logo_new)
                        .error(R.mipmap.ic_logo_new)
                )
                .into(it)
        }

        val tvPartnerForumDeatilsFollowers =
            findViewById<AppCompatTextView>(R.id.tvPartnerForumDeatilsFollowers)
        // For example, 12 followers shows as "12 Followers."
        tvPartnerForumDeatilsFollowers.text =
            partnerDiscussionForumOverviewData.followers.toString() + " Followers."

        // The button label and the action for the next click both come from forumSubscribed. A
        // subscribed member sees "Unfollow", and the next click sends "unsubscribe".
        if (partnerDiscussionForumOverviewData.forumSubscribed) {
            tvPartnerForumDeatilsFollow?.text = "Unfollow"
            forumSubscribedUnsubscribed = "unsubscribe"
            isForumFollowed = false
        } else {
            tvPartnerForumDeatilsFollow?.text = "Follow"
            forumSubscribedUnsubscribed = "subscribe"
            isForumFollowed = true
        }

        // Sends whatever action is stored at click time. Clicks made before the reply arrives
        // repeat the same action, because only the success handler flips it.
        tvPartnerForumDeatilsFollow?.setOnClickListener {
            val memberId = prefManager.memberId!!.toInt()
            viewModel.subscribeForum(
                memberId, partnerDivisionForun.id,
                forumSubscribedUnsubscribed
            )
        }

        // The share header and the banner URL both come from the overview that was already loaded.
        tvPartnerForumDeatilsShare?.setOnClickListener {
            val header =
                "I would like you to share this interesting forum with you , \"" + partnerDivisionForun.name + "\". Download the Healwise app to read "
            createLinks(imagePath, header, partnerDivisionForun)
        }

    }

    var isForumFollowed: Boolean? = false
    /**
     * Holds the action the next follow click sends, either "subscribe" or "unsubscribe". It is set
     * in loadForumData and flipped after each successful reply.
     */
    var forumSubscribedUnsubscribed: String = ""

    private fun subscribeForumObsever() {


        viewModel.obsSuccessModel.observe(
            this,
            { result: ApiResult<SuccessModel> ->
                Constant.hideSoftKeyboard(this)

                // Feeds the loading flag into progressDialog in the same way as the overview
                // observer.
                viewModel.progressDialog?.value = result.loading

                val errorModel = result.error
                if (errorModel != null) {
                    if (errorModel.code != 200) {
                        var resultData: SuccessModel? = result.data
                        Toast.makeText(this, " ${resultData?.message}", Toast.LENGTH_LONG).show()

                    }
                } else {
                    val resultData: SuccessModel? = result.data
                    if (resultData != null) {
                        // Only status 1 flips the state. Any other status shows the server message
                        // and leaves the label and action unchanged.
                        if (resultData.status == 1) {

                            isForumFollowed
                            L.l("__________")
                            // On success the local forumSubscribed flag, the button label and the
                            // next click's action are flipped without fetching the overview again.
                            if (partnerDiscussionForumOverviewData.forumSubscribed) {
                                partnerDiscussionForumOverviewData.forumSubscribed = false
                                tvPartnerForumDeatilsFollow?.text = "Follow"
                                forumSubscribedUnsubscribed = "subscribe"

                            } else {
                                partnerDiscussionForumOverviewData.forumSubscribed = true
                                tvPartnerForumDeatilsFollow?.text = "Unfollow"
                                forumSubscribedUnsubscribed = "unsubscribe"

                            }

                        } else {
                            Toast.makeText(
                                this,
                                " ${resultData.message}",
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    }
                }
            })
    }


    /**
     * Activity-scoped ItemViewModel, created lazily by the viewModels delegate on its first access
     * in onCreate.
     */
    private val viewModelClick by viewModels<ItemViewModel>()

    /**
     * The adapter gets the current lstForumTabs reference and receives eventType as its last
     * argument.
     */
    private fun createCardAdapter(partnerDivisionId: String, extarPara: String): PartnerForumViewPagerAdapter {


        return PartnerForumViewPagerAdapter(
            this,
            partnerDivisionId,
            lstForumTabs,
            extarPara
        )
    }

    private fun createLinks(
        imageCompleteUrl: String,
        header: String,
        partnerDivisionForun: PartnerDivisionForum
    ) {
        // This long link is built only so it can be logged. The link that gets shortened and
        // shared is shareLink below.
        val dynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.healwise.example/")
            domainUriPrefix = "https://links.healwise.example"
            androidParameters {
            }
            // Adds iOS parameters for the given bundle id, with no further options.
            iosParameters("com.example.ios") {
            }
        }
        val dynamicLinkUri = dynamicLink.uri
        Log.d("main", "Long link:" + dynamicLinkUri.toString())

        // The header and image URL go into the st and si query parameters percent-encoded, so
        // characters from the forum name cannot split the query.
        val shareLink =
            "https://links.healwise.example/?link=https://www.healwise.example/elearning?forum/${partnerDivisionForun.id}/${partnerDivisionForun.id}&apn=com.fenriren.medisage&st=${Uri.encode(header)}&si=${Uri.encode(imageCompleteUrl)}"
        Log.d("main", "shareLink:$shareLink")

        // Shortening runs asynchronously. The share sheet opens only when it succeeds, and a
        // failed task shows a short message.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task: Task<ShortDynamicLink> ->
                if (task.isSuccessful) {

                    val shortLink = task.result.shortLink
                    val flowchartLink = task.result.previewLink
                    Log.d("main", "shortLink:" + shortLink.toString())
                    // Sends plain text made of the header, a newline and the short link, together
                    // with a fixed subject.
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, "$header\n$shortLink")
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_SUBJECT,
                            "Healwise Application"
                        );
                    }
                    startActivity(sendIntent)
                } else {
                    // A failed shortening leaves the share sheet closed and shows only this
                    // message.
                    Toast.makeText(this, "Unable to create share link", Toast.LENGTH_LONG).show()
                }
            }
    }


    /**
     * Makes the layout's toolbar the action bar, hides its title and sets a custom back arrow. It
     * also logs a SELECT_CONTENT analytics event for this screen.
     */
    private fun initToolbar() {
        val toolbar =
            findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        // Kotlin's assert runs only when JVM assertions are enabled. Without an action bar, the !!
        // calls below throw.
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val analyticsBundle = Bundle()
        analyticsBundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PartnerForumDeatils")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's back arrow has the same effect as pressing the system back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemClick() {

        L.l("_______ok_something_happened")
    }
}
