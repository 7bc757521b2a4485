/*
 * Builds the home screen: it binds the views, asks HomeViewModel for each content section and
 * renders the replies as lists, an auto-scrolling slider and status badges. Data moves one way.
 * callAllAPI, pull to refresh or onResume start view-model requests, and each observer registered
 * in onViewCreated receives a response wrapper. The observer stores the list in a field and calls
 * the matching load method, which builds a fresh adapter with click routing to other screens.
 * Every observer writes its loading flag into the shared progressDialog LiveData, whose observer
 * swaps the shimmer placeholder and the content. Section lists live on the fragment instance, so a
 * rebuilt view rebinds cached data, and the slider timer started in loadSlider must be cancelled
 * in onDestroyView.
 */
package com.fenriren.medisageapp.modules.home

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CommunityHeaderAdapter
import com.fenriren.medisageapp.adapter.JournalArticlesAdapter
import com.fenriren.medisageapp.adapter.KnowledgeAdapter
import com.fenriren.medisageapp.adapter.NewReleasesAdapter
import com.fenriren.medisageapp.adapter.SliderAdapter
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.adapter.TrendingExpertsAdapter
import com.fenriren.medisageapp.adapter.WhatsNewHeaderAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.CommunityDataSingle
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.SimpleSingleList
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.TrendingExpertModel
import com.fenriren.medisageapp.model.community.CommunityTop
import com.fenriren.medisageapp.model.community.temp.TestCommunityData
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesModel
import com.fenriren.medisageapp.model.partnersDetails.ForumsSubscribed
import com.fenriren.medisageapp.model.whats_new.WhatsNewHeader
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.cases.CasesListActivity
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.experts.MeetTheExpertActivity
import com.fenriren.medisageapp.modules.news.NewsActivity
import com.fenriren.medisageapp.modules.news.NewsDetailActivity
import com.fenriren.medisageapp.modules.partners.PartnerDivisionDetailVideoActivity
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerForumDeatilsActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Hilt injects into this fragment through the generated Hilt_HomeFragment base class, while the
 * view model is still obtained by hand in onViewCreated.
 */
@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment() {

    private var pbTemp: ProgressBar? = null
    private var liNonShimmer: LinearLayout? = null
    /**
     * Placeholder shown while requests are loading. showShimmer and hideShimmer toggle it against
     * liNonShimmer, and both use !!, so onViewCreated must bind these views before any loading
     * value arrives.
     */
    private var shimmerLayout: ShimmerFrameLayout? = null
    private var customProgressDialog: CustomProgressDialog?= null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var viewModel: HomeViewModel
    private var tvEventLive: TextView? = null
    private var tvNewsActive: TextView? = null
    private var tvCasesActive: TextView? = null
    private var imgHomeDiscussions: ImageView? = null
    private var imgHomeEvents: ImageView? = null
    private var imgHomeNews: ImageView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * These flags are filled from the home-flags response and stay null until the first successful
     * reply, which is why they are only read with !! inside that observer.
     */
    private var isAEventActive: Boolean? = null
    private var newNewsArticles: Int? = null
    private var somethingWentWrong: Boolean? = null
    private var profileIncomplete: Boolean? = null
    private lateinit var prefManager: PrefManager
    private var rvTrending: RecyclerView? = null
    private var rvNewReleases: RecyclerView? = null
    private var rvTrendingExpert: RecyclerView? = null
    private var rvRecommended: RecyclerView? = null
    private var rvJournalArticles: RecyclerView? = null
    private var rvPFFollowing: RecyclerView? = null
    private var rvForumWhatsNew: RecyclerView? = null
    private var rvKnowledgeCategory: RecyclerView? = null
    private var rvMyCommunityTypesDetails: RecyclerView? = null
    private var tvLblJournalArticle: TextView? = null
    private var tvExpertViewAll: TextView? = null
    private var tvForumsViewAll: TextView? = null
    /**
     * Next slider page index, advanced by each timer tick and wrapped by the auto-scroll runnable.
     * It is not reset when a new slider list arrives; the wrap check handles a shorter list.
     */
    private var currentPageFlashSale = 0
    /**
     * Auto-scroll timer, replaced on each loadSlider call and cancelled in onDestroyView.
     */
    private var timer: Timer? = null
    private var casesCount: Int? = null
    /**
     * Section caches: callAllAPI requests a section only while its list is empty, and otherwise
     * rebinds it from here without a network call.
     */
    private var lstSliderModel: List<SliderModel> = ArrayList()
    private var lstTrendingModel: List<SliderModel> = ArrayList()
    private var lstNewReleasesModel: List<SliderModel> = ArrayList()
    private var lstTrendingExpertModel: List<TrendingExpertModel> = ArrayList()
    private var lstJournalArticlesModel: List<JournalArticlesModel> = ArrayList()
    private var lstKnowledgeCategoriesModel: List<KnowledgeCategoriesModel> = ArrayList()
    /**
     * Assigned in onViewCreated. loadSlider uses it, so every path into loadSlider must run after
     * that binding.
     */
    lateinit var viewpagerSlider: ViewPager
    /**
     * The first auto-scroll tick fires 700 ms after loadSlider and then every 5000 ms.
     */
    private val delayMs: Long = 700
    private val periodMs: Long = 5000
    private var notificationsCount: Boolean? = false
    private var actionIdExtra: String? = ""

    /**
     * lstTestCommunityDataMode holds every community video sorted by name.
     * lstTestCommunityDataModelSorted keeps one representative entry per community name and drives
     * the grouping loop.
     */
    private var lstTestCommunityDataMode: List<TestCommunityData> = ArrayList()
    private var lstCommunityTop: List<CommunityTop> = ArrayList()
    private var lstTestCommunityDataModelSorted : java.util.ArrayList<TestCommunityData> = ArrayList()
    private var lstForumsSubscribed: List<ForumsSubscribed> = ArrayList()
    private var lstWhatsNewHeader: List<WhatsNewHeader> = ArrayList()

    /**
     * Grouped rows for the community adapter. The list is declared val and cleared before each
     * rebuild, so loadCommunity always hands the adapter this same list instance.
     */
    private val lstSimpleSingleListModel = ArrayList<SimpleSingleList>()

    /**
     * Compared with the latest version reported by the home-flags response to decide whether to
     * offer an update.
     */
    private val versionCode = 14

    /**
     * onResume reads prefManager, and onCreate runs before it, so the field is ready even though
     * onViewCreated creates another instance later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(requireContext())
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lateinit analytics field must be assigned before setAnalytics runs on the next line,
        // because that method uses it.
        firebaseAnalytics = Firebase.analytics
        setAnalytics()
        return inflater.inflate(R.layout.fragment_home2, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shimmerLayout = view.findViewById(R.id.shimmer_view_container)
        liNonShimmer = view.findViewById(R.id.liNonShimmer)
        customProgressDialog = CustomProgressDialog(requireActivity())
        // ViewModelProviders.of(this) scopes the view model to the fragment, so its LiveData and
        // cached results outlive a rebuilt view.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        shimmerLayout = view.findViewById(R.id.shimmer_view_container)
        // Shared loading flag: each section observer writes apiResponse.loading here, so the
        // latest value written decides whether the shimmer or the content is visible, even while
        // other requests are still pending. The !! throws if a null value is posted.
        viewModel.progressDialog?.observe(viewLifecycleOwner) { t ->
            if (t!!) {
                showShimmer()
            } else {
                hideShimmer()
            }
        }
        // Optional arguments. An isOpenEventPage value of live_event_page suppresses the initial
        // data load below.
        actionIdExtra = arguments?.getString("actionId")
        L.l("___________actionIdExtra:" + actionIdExtra)

        val eventing = arguments?.getString("isOpenEventPage")
        L.l("____________eventing:" + eventing)

        prefManager = PrefManager(requireContext())
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        // The analytics user id is the prefix followed by the stored mobile number reversed, so
        // 12345 gives medi54321. This replaces the id set in setAnalytics and throws if no number
        // is stored.
        firebaseAnalytics.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        refreshLayout = view.findViewById<View>(R.id.refresh_All_List) as SwipeRefreshLayout
        rvTrending = view.findViewById(R.id.rvTrending)
        rvNewReleases = view.findViewById(R.id.rvNewReleases)
        rvMyCommunityTypesDetails = view.findViewById(R.id.rvMyCommunityTypesDetails)

        rvTrendingExpert = view.findViewById(R.id.rvTrendingExpert)
        tvExpertViewAll = view.findViewById(R.id.tvExpertViewAll)
        tvForumsViewAll = view.findViewById(R.id.tvForumsViewAll)
        tvEventLive = view.findViewById(R.id.tvEventLive)
        tvCasesActive = view.findViewById(R.id.tvCasesActive)
        tvNewsActive = view.findViewById(R.id.tvNewsActive)
        rvRecommended = view.findViewById(R.id.rvRecommended)
        rvJournalArticles = view.findViewById(R.id.rvJournalArticles)
        rvPFFollowing = view.findViewById(R.id.rvPFFollowing)
        rvForumWhatsNew = view.findViewById(R.id.rvForumWhatsNew)
        rvKnowledgeCategory = view.findViewById(R.id.rvKnowledgeCategory)
        tvLblJournalArticle = view.findViewById(R.id.tvLblJournalArticle)
        imgHomeDiscussions = view.findViewById(R.id.img_home_discussions)
        imgHomeEvents = view.findViewById(R.id.imgHomeEvents)
        imgHomeNews = view.findViewById(R.id.img_home_news)

        viewpagerSlider = view.findViewById(R.id.viewpagerSlider)

        // Full turn about the view's centre. repeatCount 2 means three passes of 300 ms each
        // before the end listener runs.
        val rotate = RotateAnimation(
            0F,
            359F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        rotate.duration = 300
        rotate.repeatCount = 2

        // Adding a listener for animation
        // completion
        rotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // nextInt(50) returns 0 to 49, so adding 1 gives a toast value from 1 to 50.
                val status = Random().nextInt(50) + 1
                Toast.makeText(context, "ballHit : " + status, Toast.LENGTH_SHORT).show()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })


        pbTemp?.progressDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.white_tail_circular_progress
        )

        // Only the value 1 in the eventDeepLink preference triggers this. It sends the user
        // straight to the event screen with an empty bundle each time this view is created.
        if (prefManager.eventDeepLink == "1"){
            val bundle = Bundle()
            findNavController().navigate(R.id.action_homeFragment_to_eventFragment,bundle)
        }

        // Quick links: discussions and news start activities directly, while events and the forums
        // list move through the navigation graph.
        imgHomeDiscussions?.setOnClickListener {
            val intent = Intent(requireActivity(), CasesListActivity::class.java)
            startActivity(intent)
        }

        imgHomeEvents?.setOnClickListener {
            val bundle = Bundle()
            findNavController().navigate(R.id.action_homeFragment_to_eventFragment,bundle)
        }

        tvForumsViewAll?.setOnClickListener {
            val bundle = Bundle()
            findNavController().navigate(R.id.action_homeFragment_to_partnerFragment,bundle)

        }

        imgHomeNews?.setOnClickListener {
            val intent = Intent(requireActivity(), NewsActivity::class.java)
            startActivity(intent)
        }
        tvExpertViewAll?.setOnClickListener {
            val intent = Intent(requireActivity(), MeetTheExpertActivity::class.java)
            intent.putExtra("from", "home")
            startActivity(intent)
        }


        // When offline, the code shows an alert, hides the content area and fetches nothing. When
        // online, it loads every section unless the arguments ask for the live event page. The
        // observers below are registered in every case, so later requests from refresh or onResume
        // still render.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
            liNonShimmer?.visibility = View.GONE
        } else if (eventing != "live_event_page") {
            callAllAPI()
        }


        // Each observer is tied to viewLifecycleOwner, so it detaches when the view is destroyed
        // and is registered again when the view is recreated.
        homeFlagsObserver()
        sliderObserver()
        loadKnowledgeCategoriesObserver()
        trendingVideoObserver()
        newReleasesVideoObserver()
        trendingExpertObserver()
        journalArticlesObserver()
        communityListObserver()
        forumWhatsNewObserver()



        refreshLayout?.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        // Pull to refresh re-requests the home flags. callAllAPI then refetches only sections
        // whose lists are still empty; sections already loaded are rebound from their cached
        // lists.
        refreshLayout?.setOnRefreshListener {
            NetworkUtil.getConnectivityStatus(requireActivity())
            if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
                MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                refreshLayout!!.isRefreshing = false
            } else {
                viewModel.homePageFlags(prefManager.memberId!!.toInt())
                callAllAPI()
            }
            // Nothing in the response handlers resets the spinner, so it is cleared 1.5 s after
            // the pull whatever the requests do. When offline it has already been cleared above.
            val someTime = 1500L
            Handler(Looper.getMainLooper()).postDelayed({
                refreshLayout!!.isRefreshing = false
            }, someTime)
        }
    }

    /**
     * Spins the view from 180 degrees back to 0. repeatCount 10 gives 11 passes of 500 ms, about
     * 5.5 s in total.
     */
    fun rotate_Clockwise(view: View) {
        val animation = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f)
        animation.repeatCount = 10
        animation.duration = 500
        animation.start()
    }

    /**
     * Turns the flat community video list into one row per community name, with that community's
     * videos nested. For example, entries A/x, B/y, A/z sort to A/x, A/z, B/y. The dedupe keeps
     * A/x and B/y, and the loop then gives A with [x, z] and B with [y]. sortedBy is stable, so
     * videos inside a community keep their server order. A response with an error only updates the
     * loading flag.
     */
    private fun communityListObserver() {
        viewModel.obscommunityTestData.observe(viewLifecycleOwner) { apiResponse ->
            viewModel.progressDialog?.value = apiResponse.loading
            if (apiResponse.error == null) {
                val data = apiResponse.data
                if (data != null) {
                    if (data.status == 1) {
                        // Both lists are cleared first, so a repeated response replaces the rows
                        // instead of appending to them.
                        lstSimpleSingleListModel.clear()
                        lstTestCommunityDataModelSorted.clear()
                        // lstCommunityTop is only stored here. callAllAPI uses its emptiness to
                        // decide whether to fetch the community data again.
                        lstCommunityTop = data.dataTest.communitiesTop
                        lstTestCommunityDataMode = data.dataTest.testCommunityData.sortedBy { it.communityName }

                        // keep only the first entry of each community
                        val alreadyAdded: MutableSet<Any?> = HashSet()
                        val result = lstTestCommunityDataMode.filterTo(ArrayList()) { alreadyAdded.add(it.communityName) }
                        for (i in result){
                            lstTestCommunityDataModelSorted.add(i)
                        }
                        // Each unique community scans the whole sorted list, so the work grows
                        // with the number of communities times the number of videos.
                        for (k in 0 until lstTestCommunityDataModelSorted.size) {

                            val simpleSingle = SimpleSingleList()
                            // The row id is the community id as a string. The header click in
                            // loadCommunity converts it back with toInt.
                            simpleSingle.id = lstTestCommunityDataModelSorted[k].communityId.toString()
                            simpleSingle.name = lstTestCommunityDataModelSorted[k].communityName

                            val lstTempLabTestAvailable = ArrayList<CommunityDataSingle>()

                            for (i in 0 until lstTestCommunityDataMode.size) {
                                if (lstTestCommunityDataModelSorted[k].communityName == lstTestCommunityDataMode[i].communityName) {
                                    val communityDataSingle = CommunityDataSingle()
                                    communityDataSingle.id = lstTestCommunityDataMode[i].id
                                    communityDataSingle.title = lstTestCommunityDataMode[i].title
                                    communityDataSingle.videoLink = lstTestCommunityDataMode[i].videoLink
                                    communityDataSingle.imageName = lstTestCommunityDataMode[i].imageName
                                    communityDataSingle.path = lstTestCommunityDataMode[i].path
                                    communityDataSingle.communityName = lstTestCommunityDataMode[i].communityName
                                    communityDataSingle.communityId = lstTestCommunityDataMode[i].communityId
                                    communityDataSingle.useExternalPlayer = lstTestCommunityDataMode[i].useExternalPlayer
                                    lstTempLabTestAvailable.add(communityDataSingle)
                                }
                            }
                            simpleSingle.communityDataSingle = lstTempLabTestAvailable
                            lstSimpleSingleListModel.add(simpleSingle)
                        }

                        lstSimpleSingleListModel.forEachIndexed { _, _ -> }

                        // A new adapter over lstSimpleSingleListModel is built on every successful
                        // response.
                        loadCommunity()


                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Binds the grouped community rows to a vertical list. A header click opens the community's
     * full list by its numeric id. A child click opens the video by id, and a useExternalPlayer
     * value of 1 picks the external-player activity while any other value picks the full-screen
     * player.
     */
    private fun loadCommunity(){
        L.l("lstSimpleSingleListModel:" + lstSimpleSingleListModel.size)
        rvMyCommunityTypesDetails?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL,
            false
        )
        val adapter =  CommunityHeaderAdapter(
            requireActivity(), lstSimpleSingleListModel)
        adapter.setOnItemClickListener(object :
            CommunityHeaderAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                //load particular page
                val intent = Intent(requireActivity(), CommunityViewAllActivity::class.java)
                val id = lstSimpleSingleListModel[position].id
                intent.putExtra("communityId", id.toInt())
                startActivity(intent)
            }

            override fun onChildClick(view: View, position: Int, positionChild: Int) {
                //load particular page
                val intent: Intent= if (lstSimpleSingleListModel[position].communityDataSingle[positionChild].useExternalPlayer == "1"){
                    Intent(requireActivity(), DacastVideoActivity::class.java)
                }else{
                    Intent(requireActivity(), FullScreenVideoActivity::class.java)
                }
                intent.putExtra("videoId", lstSimpleSingleListModel[position].communityDataSingle[positionChild].id)
                startActivity(intent)
            }

        })
        rvMyCommunityTypesDetails?.adapter = adapter
    }



    /**
     * Binds the forum what's-new headers to a vertical list. A header click opens that partner
     * division's forum details, passing the header id as a string.
     */
    private fun loadForumWhatsNew(){

        rvForumWhatsNew?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL,
            false
        )
        val adapter =  WhatsNewHeaderAdapter(
            requireActivity(), lstWhatsNewHeader)
        adapter.setOnItemClickListener(object :
            WhatsNewHeaderAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                //load particular page
                val intent = Intent(requireContext(), PartnerForumDeatilsActivity::class.java)
                intent.putExtra("partnerDivisionId", lstWhatsNewHeader[position].id.toString())
                startActivity(intent)

            }

            // Child routing by type. A newsletter is wrapped in a JournalArticlesModel carrying
            // id, file name and path, so PDFActivity receives it under the same extra key the
            // journal list uses. A video picks the player the same way as the community list, and
            // articles open the news detail with the item's link as news_id. Any other type does
            // nothing, because the when has no else branch.
            override fun onChildClick(view: View, position: Int, positionChild: Int) {
                //load particular page
                when (lstWhatsNewHeader[position].whatsNew[positionChild].type){
                    "newsletter" -> {
                        val singleJournal =  JournalArticlesModel()
                        singleJournal.id = lstWhatsNewHeader[position].whatsNew[positionChild].id
                        singleJournal.file_name = lstWhatsNewHeader[position].whatsNew[positionChild].fileName
                        singleJournal.path = lstWhatsNewHeader[position].whatsNew[positionChild].path
                        val intent = Intent(requireActivity(), PDFActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("lstJournalArticlesModel", singleJournal)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    "video" -> {
                        val intent: Intent = if (lstWhatsNewHeader[position].whatsNew[positionChild].useExternalPlayer == "1"){
                            Intent(requireActivity(), DacastVideoActivity::class.java)
                        }else{
                            Intent(requireActivity(), FullScreenVideoActivity::class.java)
                        }
                        intent.putExtra("videoId", lstWhatsNewHeader[position].whatsNew[positionChild].id)
                        startActivity(intent)
                    }
                    "articles" -> {
                        val intent = Intent(requireActivity(), NewsDetailActivity::class.java)
                        intent.putExtra("live_event_link", "app")
                        intent.putExtra("news_id", lstWhatsNewHeader[position].whatsNew[positionChild].link)
                        startActivity(intent)
                    }


                }

            }
        })
        rvForumWhatsNew?.adapter = adapter

    }

    /**
     * Runs a cache check for each section. An empty list triggers a view-model request whose reply
     * arrives through the matching observer, and a non-empty list is rebound straight away.
     * memberId is read with !! and, for most calls, toInt, so a missing or non-numeric id throws.
     * The trending-experts request alone receives memberId as a string.
     */
    private fun callAllAPI(){

        if (lstSliderModel.isEmpty()){
            viewModel.sliderData()
        }else{
            loadSlider()
        }

        if (lstTrendingModel.isEmpty()){
            viewModel.trendingData(prefManager.memberId!!.toInt())
        }else{
            loadTrendingVideo()
        }

        if (lstNewReleasesModel.isEmpty()){
            viewModel.newReleasesData(prefManager.memberId!!.toInt())
        }else{
            loadNewReleasesVideo()
        }

        if (lstTrendingExpertModel.isEmpty()){
            viewModel.trendingExpertsData(prefManager.memberId!!)
        }else{
            loadTrendingExpert()
        }

        if (lstJournalArticlesModel.isEmpty()){
            viewModel.journalArticlesData()
        }else{
            loadJournalArticles()
        }

        // The community section is keyed on lstCommunityTop, which the community observer sets at
        // the same time as the grouped rows.
        if (lstCommunityTop.isEmpty()){
            viewModel.communityData(prefManager.memberId!!.toInt())
        }else{
            loadCommunity()
        }
        if (lstForumsSubscribed.isEmpty()){
            viewModel.forumWhatsNew(prefManager.memberId!!.toInt())
        }else{
            loadForumWhatsNew()
        }
    }

    /**
     * Rebuilds the category adapter from lstKnowledgeCategoriesModel. callAllAPI makes no request
     * for this section, so it fills only when obsknowledgeCategoriesResponse posts data.
     */
    private fun loadKnowledgeCategories(){
        rvKnowledgeCategory?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        val adapter =  KnowledgeAdapter(
            requireActivity(), lstKnowledgeCategoriesModel,"")
        rvKnowledgeCategory?.adapter = adapter
    }

    /**
     * Follows the common response pattern. The loading value goes to the shared flag, an error
     * whose code is not 200 shows the network alert, status 1 stores the headers and binds them,
     * and any other status shows the server message as a toast. A response with neither error nor
     * data does nothing.
     */
    private fun forumWhatsNewObserver(){
        viewModel.obsWhatsNewResponceResponse.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    L.l("__________message_6:" + error.code)
                    somethingWentWrong = false
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = true
                    if (data.status == 1) {
                        lstWhatsNewHeader = data.whatsNewHeader
                        loadForumWhatsNew()

                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * On success the label and the list are hidden together when no articles come back and shown
     * together otherwise, so an empty section leaves no header behind.
     */
    private fun journalArticlesObserver(){
        viewModel.obsJournalArticlesData.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    L.l("__________message_6:" + error.code)
                    somethingWentWrong = false
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = true
                    if (data.status == 1) {
                        lstJournalArticlesModel = data.journalPlaneData.dataList
                        if (lstJournalArticlesModel.isEmpty()){
                            tvLblJournalArticle?.visibility = View.GONE
                            rvJournalArticles?.visibility = View.GONE
                        }else{
                            tvLblJournalArticle?.visibility = View.VISIBLE
                            rvJournalArticles?.visibility = View.VISIBLE
                        }
                        L.l("______lstJournalArticlesModelSize:" + lstJournalArticlesModel.size)
                        loadJournalArticles()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * An error whose code is not 200 hides the whole content container, not just this section,
     * before the network alert. A status of 1 replaces the expert list and rebinds it.
     */
    private fun trendingExpertObserver() {
        viewModel.obsTrendingExpertData.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    L.l("__________message_5:" + error.code)
                    somethingWentWrong = true
                    liNonShimmer!!.visibility = View.GONE
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = false
                    if (data.status == 1) {
                        lstTrendingExpertModel = data.trendingExpertList.dataList
                        L.l("______lstTrendingExpertModelSize:" + lstTrendingExpertModel.size)
                        loadTrendingExpert()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Stores the new releases from sliderPlainData.dataList, the same wrapper shape the trending
     * response uses, and then rebinds that list.
     */
    private fun newReleasesVideoObserver() {
        viewModel.obsNewReleseData.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    L.l("__________message_4:" + error.code)
                    somethingWentWrong = true
                    liNonShimmer!!.visibility = View.GONE
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = false
                    if (data.status == 1) {
                        lstNewReleasesModel = data.sliderPlainData.dataList
                        L.l("______lstNewReleasesModel:" + lstNewReleasesModel.size)
                        loadNewReleasesVideo()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Same handling as the new-releases observer, feeding lstTrendingModel and the horizontal
     * trending list.
     */
    private fun trendingVideoObserver() {
        viewModel.obsTrendingData.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    L.l("__________message_3:" + error.code)
                    somethingWentWrong = true
                    liNonShimmer!!.visibility = View.GONE
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = false
                    if (data.status == 1) {
                        lstTrendingModel = data.sliderPlainData.dataList
                        L.l("______lstTrendingModelSize:" + lstTrendingModel.size)
                        loadTrendingVideo()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * On success this replaces the category list and rebuilds its adapter. On an error whose code
     * is not 200 it hides the whole content container.
     */
    private fun loadKnowledgeCategoriesObserver() {
        viewModel.obsknowledgeCategoriesResponse.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    L.l("__________message_3:" + error.code)
                    somethingWentWrong = true
                    liNonShimmer!!.visibility = View.GONE
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = false
                    if (data.status == 1) {
                        lstKnowledgeCategoriesModel = data.knowledgeCategoriesModel
                        L.l("______lstTrendingModelSize:" + lstKnowledgeCategoriesModel.size)
                        loadKnowledgeCategories()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Applies the per-user flags: badges for live events, new news, cases and notifications, the
     * incomplete-profile banner, the stored referral code and member status, and the update
     * prompt. Several values are read with !! after status 1, so the response must carry
     * isAEventActive, newNewsArticles and casesCount.
     */
    private fun homeFlagsObserver() {
        viewModel.obsHomeFlagsData.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                L.l("__________message_2:" + error.code)
                if (error.code != 200) {
                    somethingWentWrong = true
                    liNonShimmer!!.visibility = View.GONE
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = false
                    if (data.status == 1) {
                        isAEventActive = data.data.isAEventActive
                        newNewsArticles = data.data.newNewsArticles
                        profileIncomplete = data.data.profileIncomplete
                        prefManager.referralCode = data.data.referralCode
                        notificationsCount = data.data.notificationsCount
                        casesCount = data.data.casesCount
                        prefManager.aseanMember = data.data.isAseanMember
                        // latestAppVersion is parsed with toInt, so it must be numeric. For
                        // example, 15 against versionCode 14 goes on to the time check, while 14
                        // or lower skips the prompt entirely.
                        if (data.data.latestAppVersion.toInt() > versionCode) {
                            // prompt for the update at most once every 24 hours
                            val now = System.currentTimeMillis()
                            // 24*60*60*1000 is 86,400,000 ms, so with the last check saved at
                            // 1,000,000 the prompt returns at 87,400,000 or later. The timestamp
                            // is saved before the dialog shows, so pressing Later still waits a
                            // full day.
                            if (now - prefManager.lastCheckedMillisAppUpdate >= (24 * 60 * 60 * 1000)) {
                                L.l("_________update_now:" + System.currentTimeMillis())
                                prefManager.lastCheckedMillisAppUpdate = now
                                val valueMessage =
                                    data.data.appVersionMessage?.value
                                showAppUpdateDialog(valueMessage)
                            }
                        }
                        if (isAEventActive!!) {
                            tvEventLive?.visibility = View.VISIBLE
                        } else tvEventLive?.visibility = View.GONE
                        // Any value other than false, including null, shows the banner. Tapping
                        // the banner clears the flag locally and opens the profile screen.
                        if (profileIncomplete == false) {
                            view?.findViewById<RelativeLayout>(R.id.rlUpdateProfile)!!.visibility =
                                View.GONE
                        } else {
                            view?.findViewById<RelativeLayout>(R.id.rlUpdateProfile)!!.visibility =
                                View.VISIBLE
                            view?.findViewById<RelativeLayout>(R.id.rlUpdateProfile)?.setOnClickListener {
                                profileIncomplete = false
                                findNavController().navigate(R.id.action_homeFragment_to_profileFragment)
                            }
                        }

                        if (newNewsArticles!! > 0) {
                            tvNewsActive?.visibility = View.VISIBLE
                        } else tvNewsActive?.visibility = View.GONE
                        if (casesCount!! > 0) {
                            tvCasesActive?.visibility = View.VISIBLE
                        } else tvCasesActive?.visibility = View.GONE

                        // The notification dot lives in the hosting HomeActivity's layout, so the
                        // lookup needs that activity and view. notificationsCount holds a Boolean,
                        // and true shows the dot.
                        if (notificationsCount == true) {
                            (requireActivity() as HomeActivity?)?.findViewById<TextView>(R.id.tvNotificationActive)!!.visibility =
                                View.VISIBLE
                        } else {
                            (requireActivity() as HomeActivity?)?.findViewById<TextView>(R.id.tvNotificationActive)!!.visibility =
                                View.GONE
                        }

                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Two-button dialog: Ok dismisses it and opens the store listing through ACTION_VIEW, while
     * Later only dismisses it.
     */
    private fun showAppUpdateDialog(appVersionMessage: String?) {
        val alert = AlertDialog.Builder(requireContext())
        alert.setTitle(resources.getString(R.string.update_msg))
        alert.setMessage(appVersionMessage)
        alert.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.fenriren.medisageapp")
                )
            )
        }
        alert.setNegativeButton("Later") { dialog, _ ->
            dialog.dismiss()


        }

        var alertDialog = alert.create()

        alertDialog.show()

        // AlertDialog creates its buttons during show(), so the buttons are fetched and recoloured
        // only after that call.
        val button: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val button1: Button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

        button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        button1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        button.setBackgroundColor(Color.WHITE)
        button1.setBackgroundColor(Color.WHITE)

    }

    /**
     * Stores the slider items straight from sliderPlainData, which here is the list itself rather
     * than a wrapper with dataList. It then calls loadSlider, which restarts the auto-scroll
     * timer.
     */
    private fun sliderObserver() {
        viewModel.obsSliderData.observe(viewLifecycleOwner) { apiResponse ->

            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = apiResponse.loading
            val error = apiResponse.error
            if (error != null) {
                if (error.code != 200) {
                    somethingWentWrong = true
                    MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
                    liNonShimmer!!.visibility = View.GONE
                }
            } else {
                val data = apiResponse.data
                if (data != null) {
                    somethingWentWrong = false
                    if (data.status == 1) {
                        lstSliderModel = data.sliderPlainData
                        L.l("______lstSliderModelSize:" + lstSliderModel.size)
                        loadSlider()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Sets a new slider adapter and indicator, then restarts auto-scroll. Clicks route by
     * actionType. news_article opens NewsActivity with the action id, and video converts the
     * action id to Int for the full-screen player. live_event navigates to the event screen with
     * actionId in the bundle, and partner_division opens the partner video screen. A blank or
     * unrecognised action type does nothing.
     */
    private fun loadSlider() {
        val adapter = SliderAdapter(
            requireActivity(), lstSliderModel)
        adapter.setOnItemClickListener(object :
            SliderAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (!lstSliderModel[position].actionType.isNullOrEmpty()) {
                    when (lstSliderModel[position].actionType) {
                        "news_article" -> {
                            val intent = Intent(requireActivity(), NewsActivity::class.java)
                            intent.putExtra("live_event_link", "app")
                            intent.putExtra("news_id", lstSliderModel[position].actionId)
                            startActivity(intent)
                            requireActivity().overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                        }

                        "video" -> {
                            val intent =
                                Intent(requireActivity(), FullScreenVideoActivity::class.java)
                            intent.putExtra("videoId", lstSliderModel[position].actionId.toInt())
                            startActivity(intent)
                            requireActivity().overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                        }
                        "live_event" -> {
                            val bundle = Bundle()
                            bundle.putString("actionId", lstSliderModel[position].actionId)
                            findNavController().navigate(R.id.action_homeFragment_to_eventFragment,bundle)
                        }
                        "partner_division" -> {
                            val intent = Intent(requireActivity(), PartnerDivisionDetailVideoActivity::class.java)
                            intent.putExtra("partners_id", lstSliderModel[position].actionId)
                            startActivity(intent)
                            requireActivity().overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                        }
                    }
                }
            }
        })
        viewpagerSlider.adapter = adapter
        // The indicator lookup uses !!, so loadSlider must run while the view exists. Responses
        // satisfy this because their observers are bound to viewLifecycleOwner.
        view?.findViewById<ScrollingPagerIndicator>(R.id.indicator)!!.attachToPager(viewpagerSlider)
        L.l("size_lstSliderModel:" + lstSliderModel.size)
        // Timer tasks run on a background thread, so each tick posts the page change to the main
        // looper, where view access is allowed.
        val mHandler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            // Auto-scroll index wrap. When the counter reaches or passes the slide count it restarts at 0,
            // and the post-increment shows the current index and then advances it. With 3 slides
            // the pager shows 0, 1, 2, 0, 1, and so on. An empty list resets to 0 on every tick.
            if (currentPageFlashSale >= lstSliderModel.size) {
                currentPageFlashSale = 0
            }
            view?.findViewById<ViewPager>(R.id.viewpagerSlider)
                ?.setCurrentItem(currentPageFlashSale++, true)
        }

        // Cancelling the old timer first stops repeated loadSlider calls, such as on refresh, from
        // stacking several timers that would each advance the page.
        timer?.cancel()
        timer = Timer() // This will create a new Thread
        timer!!.schedule(object : TimerTask() {
            // task to be scheduled
            override fun run() {
                mHandler.post(runnable)
            }
        }, delayMs, periodMs)
    }

    /**
     * The cast to ArrayList must hold at runtime: the initial value is an ArrayList, and otherwise
     * the list is whatever the response model supplied. A click opens the video by id in the
     * external player when useExternalPlayer is 1, and in the full-screen player otherwise.
     */
    private fun loadTrendingVideo() {
        rvTrending?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        val adapter =
            TrendingAdapter(requireActivity(), lstTrendingModel as ArrayList<SliderModel>, from = "Home",strVideoImagePath = "")
        adapter.setOnItemClickListener(object :
            TrendingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent: Intent = if (lstTrendingModel[position].useExternalPlayer == "1"){
                    Intent(requireActivity(), DacastVideoActivity::class.java)
                }else{
                    Intent(requireActivity(), FullScreenVideoActivity::class.java)
                }
                intent.putExtra("videoId", lstTrendingModel[position].id)
                startActivity(intent)
            }
        })
        rvTrending?.adapter = adapter
    }

    /**
     * Same binding and click routing as the trending list, applied to lstNewReleasesModel, with
     * the same runtime ArrayList cast.
     */
    private fun loadNewReleasesVideo() {
        rvNewReleases?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        val adapter = NewReleasesAdapter(
            requireActivity(), lstNewReleasesModel as ArrayList<SliderModel>)
        adapter.setOnItemClickListener(object :
            NewReleasesAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent: Intent = if (lstNewReleasesModel[position].useExternalPlayer == "1"){
                    Intent(requireActivity(), DacastVideoActivity::class.java)
                }else{
                    Intent(requireActivity(), FullScreenVideoActivity::class.java)
                }
                intent.putExtra("videoId", lstNewReleasesModel[position].id)
                startActivity(intent)
            }
        })
        rvNewReleases?.adapter = adapter
    }

    /**
     * A click opens ExpertDetailsActivity with the expert id as a string and the expert extra set
     * to most_watched.
     */
    private fun loadTrendingExpert() {
        rvTrendingExpert?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )

        val adapter = TrendingExpertsAdapter(
            requireActivity(), lstTrendingExpertModel as ArrayList<TrendingExpertModel>, from = "Home","")
        adapter.setOnItemClickListener(object :
            TrendingExpertsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                intent.putExtra("expert", "most_watched")
                intent.putExtra("expertId", lstTrendingExpertModel[position].id.toString())
                startActivity(intent)

            }
        })
        rvTrendingExpert?.adapter = adapter
    }

    /**
     * A click passes the whole article model as a Serializable extra, under the same key the
     * what's-new newsletter branch uses, so both paths give PDFActivity the same kind of extra.
     */
    private fun loadJournalArticles() {
        rvJournalArticles?.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        val adapter =  JournalArticlesAdapter(
            requireActivity(), lstJournalArticlesModel as ArrayList<JournalArticlesModel>)
        adapter.setOnItemClickListener(object :
            JournalArticlesAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(requireActivity(), PDFActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("lstJournalArticlesModel", lstJournalArticlesModel[position])
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        rvJournalArticles?.adapter = adapter
    }


    /**
     * Replaces whatever sits in the host activity's frameDashbord container, tags the new fragment
     * with its simple class name, and pushes the change onto the back stack so Back returns to the
     * previous content.
     */
    fun loadFragment(fragment: Fragment) {
        requireActivity()?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.frameDashbord, fragment, fragment.javaClass.simpleName)
            ?.addToBackStack("tag")?.commit()
    }

    /**
     * Runs from onCreateView, before the view exists. id is this fragment's container id, or 0
     * when it has none, and is sent as the item id of a select-item event. The session timeout is
     * set to 500 ms, and the user id set here is replaced in onViewCreated.
     */
    private fun setAnalytics() {
        val id = id
        val bundle = Bundle()

        bundle.apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, id.toString())
            putString(FirebaseAnalytics.Param.ITEM_NAME, "Name")
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image")
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        firebaseAnalytics.setSessionTimeoutDuration(500)

        firebaseAnalytics.setUserId("60")
        firebaseAnalytics.setUserProperty("Food", "UserFood")
    }

    /**
     * Requests the home flags on every resume, so the badges and the profile banner are
     * re-evaluated each time the user comes back here. The result arrives through
     * homeFlagsObserver.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        } else {
            viewModel.homePageFlags(prefManager.memberId!!.toInt())
        }
    }

    /**
     * Dismisses the custom progress dialog so it is not left showing while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        customProgressDialog?.dismiss()
    }

    /**
     * The timer would otherwise keep running after the view is gone. Cancelling it here stops
     * ticks from posting page changes, and loadSlider creates a new timer when the view returns.
     */
    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    /**
     * Both shimmer helpers use !!, so they rely on onViewCreated having bound the shimmer and
     * content views before the progress observer first fires.
     */
    private fun hideShimmer() {
        shimmerLayout!!.stopShimmer()
        shimmerLayout!!.visibility = View.GONE
        liNonShimmer!!.visibility = View.VISIBLE
    }

    /**
     * Starting the animation and hiding the content together keeps only one of the two areas
     * visible at a time.
     */
    private fun showShimmer() {
        shimmerLayout!!.startShimmer()
        shimmerLayout!!.visibility = View.VISIBLE
        liNonShimmer!!.visibility = View.GONE

    }
}
