/*
 * Shows a partner division's overview as horizontal strips: experts, videos, what's new items,
 * reading material, trending cases and upcoming live events. Each tap opens the matching screen.
 * onViewCreated requests the overview through a fragment-scoped PartnersViewModel, and the
 * response observer copies each non-empty section into its list. loadOverviewData then builds one
 * adapter per non-empty list and hides the labels of empty ones. Case bookmarks and useful votes
 * go through CasesViewModel, live event invites are shared as Firebase dynamic links, and the post
 * button publishes to the activity-scoped ItemViewModel.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesAdapter
import com.fenriren.medisageapp.adapter.CasesAdapterDF
import com.fenriren.medisageapp.adapter.EventsAdapter
import com.fenriren.medisageapp.adapter.ExpertsPartnerDiscussionForumAdapter
import com.fenriren.medisageapp.adapter.ReadingMaterialPartnerDiscusionForumAdapter
import com.fenriren.medisageapp.adapter.TrendingVideoPartnerDiscusionForumAdapter
import com.fenriren.medisageapp.adapter.WhatsNewAdapter
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.LinearLayoutManagerWithSmoothScroller
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.cases.CasesListData
import com.fenriren.medisageapp.model.events.ActiveEvent
import com.fenriren.medisageapp.model.partnersDetails.Expert
import com.fenriren.medisageapp.model.partnersDetails.ForumTabs
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscusionForumOverviewResponce
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscussionForumOverviewData
import com.fenriren.medisageapp.model.partnersDetails.ReadingMaterial
import com.fenriren.medisageapp.model.partnersDetails.TrendingVideo
import com.fenriren.medisageapp.model.partnersDetails.WhatsNew
import com.fenriren.medisageapp.modules.cases.CasesDetailsActivity
import com.fenriren.medisageapp.modules.cases.CasesViewModel
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.EventDetailsActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.home.LiveEventActivity
import com.fenriren.medisageapp.modules.home.PDFActivity
import com.fenriren.medisageapp.modules.news.NewsDetailActivity
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PartnerOverviewFragment : Fragment() {
    /**
     * Starts true, so the post button shows unless the forum tabs list is non-empty and has no
     * discussion_forum entry.
     */
    var isDiscussionForumActive = true
    var customProgressDialog: CustomProgressDialog? = null

    private var mItemClickListener: OnItemChangeTabListener? = null
    var viewModel: PartnersViewModel? = null
    var caseViewModel: CasesViewModel? = null
    var homeViewModel: HomeViewModel? = null
    /**
     * Passed to CasesAdapterDF for the trending cases strip.
     */
    private val isShareOptionEnable = true
    private var rvPDFExpert: RecyclerView? = null
    private var rvPDFWhatNew: RecyclerView? = null
    private var rvPDFTrendingVideo: RecyclerView? = null
    private var rvPDFReadingMaterial: RecyclerView? = null
    private var rvPDFTrendingCase: RecyclerView? = null
    private var rvPDFUpcomingLiveEvent: RecyclerView? = null
    /**
     * Each lst field holds its section from the last response. The fields stay filled when only
     * the view is rebuilt, so onViewCreated can redraw without a new request.
     */
    var lstExpert = mutableListOf<Expert>()
    var lstTrendingVideo = mutableListOf<TrendingVideo>()
    var lstReadingMaterial = mutableListOf<ReadingMaterial>()
    var lstCases = mutableListOf<CasesListData>()
    var lstUpcomingLiveEvents = mutableListOf<ActiveEvent>()
    var lstWhatsNew = mutableListOf<WhatsNew>()
    var lstForumTabs = mutableListOf<ForumTabs>()
    private var tvLblPOExpert: TextView? = null
    private var tvLblPOWhatNew: TextView? = null
    private var tvLblPOTrendingVideo: TextView? = null
    private var tvLblPOTrendingCase: TextView? = null
    private var tvLblPOReadingMaterial: TextView? = null
    private var tvLblPOUpcomingLiveEvent: TextView? = null
    private var tvCasePostAnswer: TextView? = null
    private var viewExpert: View? = null
    private var viewTrendingVideo: View? = null
    private var viewUpcomingLiveEvent: View? = null
    private var viewTrendingCase: View? = null
    private var viewWhatNew: View? = null
    var tvNoRecordFound: TextView? = null
    private lateinit var prefManager: PrefManager
    var adapter: CasesAdapter? = null
    /**
     * loadOverviewData sets each of these six flags to true when its section is empty. No shown
     * code sets them back to false. Together they decide whether the no-record text shows.
     */
    private var isExpertListEmpty: Boolean? = false
    private var isTrendingVideoListEmpty: Boolean? = false
    private var isReadingMaterialListEmpty: Boolean? = false
    private var isWhatsNewListEmpty: Boolean? = false
    private var isCaseListEmpty: Boolean? = false
    private var isUpcomingLiveEventsListEmpty: Boolean? = false
    /**
     * Set on a successful response. loadOverviewData reads image and document paths from it, so it
     * must be set before any non-empty list is drawn.
     */
    private lateinit var partnerDiscussionForumOverviewData: PartnerDiscussionForumOverviewData
    private var caseUseFull: Boolean? = false
    /**
     * Rebuilt on each newsletter or reading material tap and passed to PDFActivity as a
     * Serializable extra.
     */
    private lateinit var journalArticlesModel: JournalArticlesModel

    /**
     * Activity-scoped through activityViewModels, so the host activity and sibling fragments see
     * the same selectedItem.
     */
    private val viewModelClick: ItemViewModel by activityViewModels()


    fun setOnItemClickListener(mItemClickListener: OnItemChangeTabListener) {
        this.mItemClickListener = mItemClickListener
    }

    private var param1: String? = null
    private var partnerDivisionId: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
            partnerDivisionId = param1
            L.l("___________param1:$partnerDivisionId")
        }
        // Scoped to this fragment, so these ViewModels and their LiveData belong to this fragment
        // instance and are not shared with the other tabs.
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        caseViewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_partner_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog belongs to the activity; PartnersViewModel's progress flag shows and hides
        // it.
        customProgressDialog = CustomProgressDialog(requireActivity())
        // Observed with the view as owner, so this observer is tied to the view's lifecycle,
        // not the fragment's.
        viewModel?.progressDialog?.observe(viewLifecycleOwner, { loading ->
            if (loading) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        prefManager = PrefManager(requireContext())
        rvPDFExpert = view.findViewById(R.id.rvPDFExpert)
        rvPDFWhatNew = view.findViewById(R.id.rvPDFWhatNew)
        rvPDFTrendingVideo = view.findViewById(R.id.rvPDFTrendingVideo)
        rvPDFReadingMaterial = view.findViewById(R.id.rvPDFReadingMaterial)
        rvPDFTrendingCase = view.findViewById(R.id.rvPDFTrendingCase)
        rvPDFUpcomingLiveEvent = view.findViewById(R.id.rvPDFUpcomingLiveEvent)
        tvLblPOExpert = view.findViewById(R.id.tvLblPOExpert)
        tvLblPOWhatNew = view.findViewById(R.id.tvLblPOWhatNew)
        tvLblPOTrendingVideo = view.findViewById(R.id.tvLblPOTrendingVideo)
        tvLblPOTrendingCase = view.findViewById(R.id.tvLblPOTrendingCase)
        tvLblPOReadingMaterial = view.findViewById(R.id.tvLblPOReadingMaterial)
        tvLblPOUpcomingLiveEvent = view.findViewById(R.id.tvLblPOUpcomingLiveEvent)
        tvCasePostAnswer = view.findViewById(R.id.tvCasePostAnswer)
        viewExpert = view.findViewById(R.id.viewExpert)
        viewTrendingVideo = view.findViewById(R.id.viewTrendingVideo)
        viewUpcomingLiveEvent = view.findViewById(R.id.viewUpcomingLiveEvent)
        viewTrendingCase = view.findViewById(R.id.viewTrendingCase)
        viewWhatNew = view.findViewById(R.id.viewWhatNew)
        tvNoRecordFound = view.findViewById(R.id.tvNoRecordFound)

        // lstCases serves as the sign of an earlier load: when it is empty the overview is
        // requested, otherwise the kept lists are drawn again. A division with no trending cases
        // is therefore requested again each time the view is created.
        if (lstCases.isEmpty()) {
            viewModel?.partnerDivisionDetailsDetailsNewData(
                partnerDivisionId!!.toInt(),
                prefManager.memberId!!.toInt(),
                ""
            )
        } else {
            loadOverviewData()
        }
        // Registered after the request. The observer is tied to the view, so the response is
        // handled once the view is started.
        partnersDivisionDetailsObserver()
        feedbackDataObserver()
    }

    private fun partnersDivisionDetailsObserver() {
        viewModel?.obsPartnerDiscusionForumOverviewResponce?.observe(
            viewLifecycleOwner,
            Observer {
                viewModel?.progressDialog?.value = it.loading
                // A response with an error is dropped without a message; only a status other than
                // 1 is reported.
                if (it.error == null) {
                    val loginResponse =
                        it.data
                    loginResponse?.let { itt ->
                        if (itt.status == 1) {
                            partnerDiscussionForumOverviewData =
                                loginResponse.partnerDiscussionForumOverviewData
                            // Each section is copied into a new mutable list only when it has
                            // items, and its container is shown or hidden to match.
                            if (partnerDiscussionForumOverviewData.experts != null && partnerDiscussionForumOverviewData.experts.isNotEmpty()
                            ) {
                                lstExpert =
                                    partnerDiscussionForumOverviewData.experts.toMutableList()
                                viewExpert?.visibility = View.VISIBLE
                            } else {
                                viewExpert?.visibility = View.GONE
                            }

                            if (partnerDiscussionForumOverviewData.trendingVideos != null && partnerDiscussionForumOverviewData.trendingVideos.isNotEmpty()
                            ) {
                                lstTrendingVideo =
                                    partnerDiscussionForumOverviewData.trendingVideos.toMutableList()
                                viewTrendingVideo?.visibility = View.VISIBLE
                            } else {
                                viewTrendingVideo?.visibility = View.GONE
                            }

                            // Reading material sets no container visibility here; loadOverviewData
                            // toggles only its label.
                            if (partnerDiscussionForumOverviewData.readingMaterial != null && partnerDiscussionForumOverviewData.readingMaterial.isNotEmpty()
                            ) {
                                lstReadingMaterial =
                                    partnerDiscussionForumOverviewData.readingMaterial.toMutableList()
                            }

                            if (partnerDiscussionForumOverviewData.whatsNew != null && partnerDiscussionForumOverviewData.whatsNew.isNotEmpty()
                            ) {
                                lstWhatsNew =
                                    partnerDiscussionForumOverviewData.whatsNew.toMutableList()
                                viewWhatNew?.visibility = View.VISIBLE
                            } else {
                                viewWhatNew?.visibility = View.GONE
                            }

                            if (partnerDiscussionForumOverviewData.trendingCase != null && partnerDiscussionForumOverviewData.trendingCase.isNotEmpty()
                            ) {
                                lstCases =
                                    partnerDiscussionForumOverviewData.trendingCase.toMutableList()
                                viewTrendingCase?.visibility = View.VISIBLE
                            } else {
                                viewTrendingCase?.visibility = View.GONE
                            }

                            if (partnerDiscussionForumOverviewData.upcomingLiveEvents != null && partnerDiscussionForumOverviewData.upcomingLiveEvents.isNotEmpty()
                            ) {
                                lstUpcomingLiveEvents =
                                    partnerDiscussionForumOverviewData.upcomingLiveEvents.toMutableList()
                                viewUpcomingLiveEvent?.visibility = View.VISIBLE
                            } else {
                                viewUpcomingLiveEvent?.visibility = View.GONE
                            }

                            //set Forum tabs
                            lstForumTabs =
                                partnerDiscussionForumOverviewData.partnerDivisionForum.forumTabs
                            loadOverviewData()
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                " " + it.data.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Draws the sections from their lists in a fixed order, then sets the post button and the
     * no-record text. Adapters are created new on every call, and the click handlers index the
     * same lists the adapters were given.
     */
    private fun loadOverviewData() {
        //set Expert
        if (lstExpert.isNotEmpty()) {
            tvLblPOExpert?.visibility = View.VISIBLE
            rvPDFExpert?.layoutManager =
                LinearLayoutManager(
                    requireActivity(),
                    RecyclerView.HORIZONTAL,
                    false
                )
            // The cast holds because toMutableList returns an ArrayList on the JVM, as does the
            // initial mutableListOf.
            val adapter = ExpertsPartnerDiscussionForumAdapter(
                requireActivity(), lstExpert as ArrayList<Expert>,
                partnerDiscussionForumOverviewData.expertImagePath
            )
            adapter.setOnItemClickListener(object :
                ExpertsPartnerDiscussionForumAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                    intent.putExtra(
                        "expert",
                        "most_watched"
                    )
                    // The expert id goes as a string extra, together with the most_watched marker.
                    intent.putExtra("expertId", lstExpert[position].id.toString())
                    startActivity(intent)
                }
            })
            rvPDFExpert?.adapter = adapter
        } else {
            isExpertListEmpty = true
            tvLblPOExpert?.visibility = View.GONE
        }

        //set trending video
        if (lstTrendingVideo.isNotEmpty()) {
            tvLblPOTrendingVideo?.visibility = View.VISIBLE
            // viewExpert's visibility follows the video strip here, overriding what the response
            // observer set for experts.
            viewExpert?.visibility = View.VISIBLE
            rvPDFTrendingVideo?.layoutManager =
                LinearLayoutManager(
                    requireActivity(),
                    RecyclerView.HORIZONTAL,
                    false
                )
            val adapter = TrendingVideoPartnerDiscusionForumAdapter(
                requireActivity(), lstTrendingVideo as ArrayList<TrendingVideo>,
                partnerDiscussionForumOverviewData.videoImagePath
            )
            adapter.setOnItemClickListener(object :
                TrendingVideoPartnerDiscusionForumAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // useExternalPlayer "1" opens DacastVideoActivity; any other value opens
                    // FullScreenVideoActivity.
                    val i: Intent = if (lstTrendingVideo[position].useExternalPlayer == "1") {
                        Intent(requireActivity(), DacastVideoActivity::class.java)
                    } else {
                        Intent(requireActivity(), FullScreenVideoActivity::class.java)
                    }
                    i.putExtra("videoId", lstTrendingVideo[position].id)
                    startActivity(i)
                }

            })
            rvPDFTrendingVideo?.adapter = adapter
        } else {
            tvLblPOTrendingVideo?.visibility = View.GONE
            viewExpert?.visibility = View.GONE
            isTrendingVideoListEmpty = true
        }

        //set what's new
        if (lstWhatsNew.isNotEmpty()) {
            tvLblPOWhatNew?.visibility = View.VISIBLE
            rvPDFWhatNew?.layoutManager =
                LinearLayoutManager(
                    requireActivity(),
                    RecyclerView.HORIZONTAL,
                    false
                )
            // What's new thumbnails use the overview's video image path.
            val adapter = WhatsNewAdapter(
                requireActivity(), lstWhatsNew as ArrayList<WhatsNew>,
                partnerDiscussionForumOverviewData.videoImagePath
            )
            adapter.setOnItemClickListener(object :
                WhatsNewAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Only the video, newsletter and articles types open a screen; a tap on any
                    // other type does nothing.
                    when (lstWhatsNew[position].type) {
                        "video" -> {
                            val i2: Intent =
                                if (lstWhatsNew[position].useExternalPlayer == "1") {
                                    Intent(requireActivity(), DacastVideoActivity::class.java)
                                } else {
                                    Intent(requireActivity(), FullScreenVideoActivity::class.java)
                                }
                            i2.putExtra("videoId", lstWhatsNew[position].id)
                            startActivity(i2)
                        }
                        "newsletter" -> {
                            journalArticlesModel = JournalArticlesModel()
                            journalArticlesModel.id = lstWhatsNew[position].id
                            journalArticlesModel.file_name =
                                lstWhatsNew[position].fileName
                            // A newsletter takes its path from the item's imagePath, while reading
                            // material below uses the overview's newsletter document path.
                            journalArticlesModel.path = lstWhatsNew[position].imagePath
                            val intent =
                                Intent(requireActivity(), PDFActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable(
                                "lstJournalArticlesModel",
                                journalArticlesModel
                            )
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        "articles" -> {
                            val intent = Intent(requireActivity(), NewsDetailActivity::class.java)
                            intent.putExtra(
                                "live_event_link",
                                "app"
                            )
                            // For articles, the item's link is sent in the news_id extra.
                            intent.putExtra("news_id", lstWhatsNew[position].link)
                            startActivity(intent)
                        }
                    }
                }
            })
            rvPDFWhatNew?.adapter = adapter
        } else {
            tvLblPOWhatNew?.visibility = View.GONE
            isWhatsNewListEmpty = true
        }

        //set Reading Material
        if (lstReadingMaterial.isNotEmpty()) {
            tvLblPOReadingMaterial?.visibility = View.VISIBLE
            rvPDFReadingMaterial?.layoutManager =
                LinearLayoutManager(
                    requireActivity(),
                    RecyclerView.HORIZONTAL,
                    false
                )

            val adapter = ReadingMaterialPartnerDiscusionForumAdapter(
                requireActivity(), lstReadingMaterial as ArrayList<ReadingMaterial>,
                partnerDiscussionForumOverviewData.newsletterImagePath
            )
            adapter.setOnItemClickListener(object :
                ReadingMaterialPartnerDiscusionForumAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    journalArticlesModel = JournalArticlesModel()
                    journalArticlesModel.id = lstReadingMaterial[position].id
                    journalArticlesModel.path =
                        partnerDiscussionForumOverviewData.newsletterDocumentPath
                    journalArticlesModel.file_name = lstReadingMaterial[position].fileName
                    val intent = Intent(requireActivity(), PDFActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "lstJournalArticlesModel",
                        journalArticlesModel
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
            rvPDFReadingMaterial?.adapter = adapter
        } else {
            tvLblPOReadingMaterial?.visibility = View.GONE
            isReadingMaterialListEmpty = true
        }

        //set Trending Case
        if (lstCases.isNotEmpty()) {
            tvLblPOTrendingCase?.visibility = View.VISIBLE
            rvPDFTrendingCase?.layoutManager =
                LinearLayoutManager(
                    requireActivity(),
                    RecyclerView.HORIZONTAL,
                    false
                )
            // Trending cases use CasesAdapterDF with sharing enabled; profile-name and share taps
            // do nothing here.
            val adapter = CasesAdapterDF(
                requireActivity(), lstCases as ArrayList<CasesListData>,
                isShareOptionEnable
            )
            adapter.setOnItemClickListener(object : CasesAdapterDF.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(requireActivity(), CasesDetailsActivity::class.java)
                    intent.putExtra("caseId", lstCases[position].id)
                    startActivity(intent)
                }

                override fun onItemImageClick(view: View?, position: Int, position_child: Int) {
                    val intent = Intent(requireActivity(), CasesDetailsActivity::class.java)
                    intent.putExtra("caseId", lstCases[position].id)
                    startActivity(intent)
                }

                // Flips isBookmark between 1 and 0 on the row; storeBookmark is sent the member,
                // the case id and the cases type, not the new value.
                override fun onItemBookmarkClick(view: View?, position: Int) {
                    if (lstCases[position].isBookmark == 1) {
                        lstCases[position].isBookmark = 0
                    } else {
                        lstCases[position].isBookmark = 1
                    }

                    caseViewModel?.storeBookmark(
                        prefManager.memberId!!.toInt(),
                        lstCases[position].id,
                        "cases"
                    )
                }

                override fun onItemClickProfileName(view: View?, position: Int) {
                }

                // Flips useful and sends the new state. For example, useful 0 becomes 1 and
                // caseFeedback gets true.
                override fun onItemUsefulClick(view: View?, position: Int) {
                    if (lstCases[position].useful == 1) {
                        lstCases[position].useful = 0
                        caseUseFull = false

                    } else {
                        lstCases[position].useful = 1
                        caseUseFull = true
                    }
                    L.l("_______click_:$caseUseFull")
                    caseViewModel?.caseFeedback(
                        prefManager.memberId!!.toInt(),
                        lstCases[position].id, caseUseFull!!
                    )
                }

                override fun onItemShareClick(view: View?, position: Int) {
                }

            })
            rvPDFTrendingCase?.adapter = adapter
        } else {
            isCaseListEmpty = true
        }

        //set Upcoming Live Events
        if (lstUpcomingLiveEvents.isNotEmpty()) {
            L.l("_________lstActiveEventModelSize:" + lstUpcomingLiveEvents.size)
            // The event strip is shown and the no-record text hidden as soon as there are events,
            // before the all-empty check at the end.
            rvPDFUpcomingLiveEvent?.visibility = View.VISIBLE
            tvNoRecordFound?.visibility = View.GONE
            rvPDFUpcomingLiveEvent?.layoutManager =
                LinearLayoutManagerWithSmoothScroller(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
            // The first event's thumbnail path serves every row; the list is non-empty in this
            // branch.
            val adapter = EventsAdapter(
                requireActivity(), lstUpcomingLiveEvents as ArrayList<ActiveEvent>,
                lstUpcomingLiveEvents[0].thumbnailImagePath, "Active"
            )
            adapter.setOnItemClickListener(object : EventsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // With no banner video id, details open only when registerImage1 is set, with
                    // playVideo false. With a video id they always open, with playVideo true and
                    // that id.
                    if (lstUpcomingLiveEvents[position].banner_vimeo_video_id == null || lstUpcomingLiveEvents[position].banner_vimeo_video_id!!.isEmpty()
                    ) {
                        if (lstUpcomingLiveEvents[position].registerImage1 != null && lstUpcomingLiveEvents[position].registerImage1.isNotEmpty()
                        ) {
                            val intent =
                                Intent(
                                    requireActivity(),
                                    EventDetailsActivity::class.java
                                )
                            intent.putExtra("playVideo", false)
                            intent.putExtra("videoId", "")
                            intent.putExtra(
                                "bannerImage",
                                "liveEventsBannerPath/" +
                                        lstUpcomingLiveEvents[position].registerImage1
                            )
                            startActivity(intent)
                        }
                    } else {
                        val intent =
                            Intent(requireActivity(), EventDetailsActivity::class.java)
                        intent.putExtra("playVideo", true)
                        intent.putExtra(
                            "videoId",
                            lstUpcomingLiveEvents[position].banner_vimeo_video_id
                        )
                        intent.putExtra(
                            "bannerImage",
                            "liveEventsBannerPath/" +
                                    lstUpcomingLiveEvents[position].registerImage1
                        )
                        startActivity(intent)
                    }
                }

                // The invite text names the event's title, date and time. The thumbnail URL
                // becomes the link's social image.
                override fun onInviteClick(view: View?, position: Int) {
                    val header = ("I am attending \""
                            + lstUpcomingLiveEvents[position].title
                            + "\" on "
                            + lstUpcomingLiveEvents[position].eventDate
                            + " at "
                            + lstUpcomingLiveEvents[position].eventTime
                            + ". It should be an informative session. You should join too! ")
                    createLinks(
                        RetrofitObject.imageUrl +
                                "thumbnailImagePath/" +
                                lstUpcomingLiveEvents[position].thumbnailImage,
                        header,
                        lstUpcomingLiveEvents[position]
                    )
                }

                override fun onWatchNowClick(view: View?, position: Int) {

                    val intent = Intent(requireActivity(), LiveEventActivity::class.java)
                    intent.putExtra(
                        "live_event_link",
                        "app"
                    )
                    // The watch link joins the base URL, the event's live URL, the member id, a
                    // slash and the event's linkId.
                    intent.putExtra(
                        "news_id",
                        RetrofitObject.imageUrl +
                                lstUpcomingLiveEvents[position].active_live_event_url +
                                prefManager.memberId + "/" +
                                lstUpcomingLiveEvents[position].linkId
                    )
                    intent.putExtra(
                        "live_event_id", lstUpcomingLiveEvents[position]
                            .id.toString()
                    )
                    startActivity(intent)
                }

                override fun onRegisterClick(view: View?, position: Int) {
                }

            })
            rvPDFUpcomingLiveEvent?.adapter = adapter
        } else {
            isUpcomingLiveEventsListEmpty = true
        }
        // A tab named discussion_forum sets the flag to true and ends the loop; each other tab
        // checked before it sets false. For example, tabs a then discussion_forum end true. An
        // empty list leaves the previous value.
        if (lstForumTabs.size > 0) {
            for (i in lstForumTabs.indices) {
                if (("discussion_forum" == lstForumTabs[i].name)) {
                    isDiscussionForumActive = true
                    break
                } else {
                    isDiscussionForumActive = false
                }
            }
        }
        if (isDiscussionForumActive) {
            tvCasePostAnswer?.visibility = View.VISIBLE
        } else {
            tvCasePostAnswer?.visibility = View.GONE
        }

        // Publishes the first What's New item (a blank one when there is none) to the
        // activity-scoped ItemViewModel; the host only switches to the discussion tab on it.
        tvCasePostAnswer?.setOnClickListener {
            viewModelClick.selectItem(lstWhatsNew.firstOrNull() ?: WhatsNew(0, "", "", "", "", "", "", "", ""))
        }
        // The no-record text shows only when all six flags are true.
        if (isExpertListEmpty ==true && isTrendingVideoListEmpty ==true &&
                isReadingMaterialListEmpty ==true && isWhatsNewListEmpty ==true
                && isCaseListEmpty ==true  && isUpcomingLiveEventsListEmpty ==true
        ) {
            tvNoRecordFound!!.visibility = View.VISIBLE
        } else {
            // Hides viewExpert when experts and reading material are empty but videos are not,
            // undoing the VISIBLE set in the video branch.
            if (isExpertListEmpty ==true && isTrendingVideoListEmpty ==false && isReadingMaterialListEmpty ==true) {
                viewExpert?.visibility = View.GONE
            }
        }
    }


    /**
     * Builds and logs a generic long link only; createRefererLink does the sharing.
     */
    private fun createLinks(
        imageCompleteUrl: String,
        header: String,
        activeEventModel: ActiveEvent
    ) {
        val dynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.healthapp.example/")
            domainUriPrefix = "https://links.healthapp.example"

            // Open links with the Android app.
            androidParameters { }
            // Open links with com.example.ios on iOS
            iosParameters("com.example.ios") { }
        }

        // Create a long dynamic link.
        val dynamicLinkUri = dynamicLink.uri
        Log.d("main", "Long link:$dynamicLinkUri")

        // Generate long dynamic link in app
        createRefererLink(imageCompleteUrl, header, activeEventModel)
    }


    private fun createRefererLink(
        imageCompleteUrl: String,
        header: String,
        activeEventModel: ActiveEvent
    ) {
        // Manual long dynamic link. link is the deep link (forum/<partnerDivisionId>/<event id>),
        // apn is the Android package, st the social title and si the social image. The header and
        // image URL are URL-encoded.
        val shareLink = ("https://links.healthapp.example"
                + "/?link=https://www.healthapp.example/elearning"
                + "?forum/" + "${partnerDivisionId}"
                + "/${activeEventModel.id}"
                + "&apn=" + "com.example.healthapp"
                + "&st=" + Uri.encode(header)
                + "&si=" + Uri.encode(imageCompleteUrl))
        Log.d("main", "shareLink:$shareLink")
        // Shortening runs asynchronously. The isAdded check skips both the share sheet and the
        // toast once the fragment is detached.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (!isAdded) return@addOnCompleteListener
                if (task.isSuccessful) {
                    // Short link created
                    val shortLink = task.result.shortLink
                    Log.d("main", "shortLink:$shortLink")

                    // The share text is the invite header followed by the short link on its own
                    // line.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "$header\n$shortLink"
                    )
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HealthApp Application")
                    startActivity(shareIntent)
                } else {
                    Log.e("main", "Short link creation failed", task.exception)
                    Toast.makeText(
                        requireActivity(),
                        "Unable to create invite link",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }

    /**
     * newInstance stores both strings as arguments, and onCreate turns param1 into
     * partnerDivisionId.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PartnerOverviewFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Callback type accepted by setOnItemClickListener.
     */
    interface OnItemChangeTabListener {
        fun onItemClick()
    }

    /**
     * Handles responses on caseViewModel's obsSuccessModel: success is only logged, and errors or
     * failed statuses show nothing.
     */
    private fun feedbackDataObserver() {
        caseViewModel?.obsSuccessModel?.observe(
            viewLifecycleOwner,
            Observer {
                // The loading flag goes to PartnersViewModel's progressDialog, the flag that
                // controls the dialog.
                viewModel?.progressDialog?.value = it.loading
                if (it.error == null) {
                    val loginResponse =
                        it.data
                    loginResponse?.let { itt ->
                        if (itt.status == 1) {
                            L.l("_________fcmNotificationFeedback:$loginResponse")

                        }
                    }
                }
            })
    }
}
