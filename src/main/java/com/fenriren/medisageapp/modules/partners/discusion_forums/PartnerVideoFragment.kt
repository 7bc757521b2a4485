/*
 * Shows a partner division's trending videos in a searchable list whose rows can switch between
 * list and thumbnail style. The division id arrives as the first fragment argument, and once the
 * view exists, init asks PartnersViewModel for the division's "video" data and observes the
 * response. The response handler stores the trending video list and hands it to loadVideoData,
 * which builds a VideoPDfAdapter from that stored list and the current isList flag, or shows the
 * no-record text when the list is empty. The radio group reruns loadVideoData on each change. Both
 * view models report loading through LiveData that drives one shared progress dialog, and tapping
 * a video opens one of two player activities.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.CommunityDataSingle
import com.fenriren.medisageapp.model.SimpleSingleList
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscusionForumOverviewResponce
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscussionForumOverviewData
import com.fenriren.medisageapp.model.partnersDetails.TrendingVideo
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.under_development.partner.VideoPDfAdapter
import kotlin.jvm.JvmStatic

class PartnerVideoFragment : Fragment() {

    /**
     * Set only on a successful response with status 1. loadVideoData reads its videoImagePath only
     * when lstTrendingVideo is non-empty, which can only happen after this assignment, so the
     * lateinit is initialized by then.
     */
    private lateinit var partnerDiscussionForumOverviewData: PartnerDiscussionForumOverviewData
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Copied from param1. init converts it with toInt(), so the first argument must be a numeric
     * string or init throws.
     */
    private var partnerDivisionId: String? = null
    private lateinit var viewModel: HomeViewModel
    private lateinit var viewModelPartner: PartnersViewModel
    private lateinit var prefManager: PrefManager
    /**
     * Starts empty, so calling loadVideoData before any response shows the no-record state. A
     * response replaces it with its trending videos or a fresh empty list.
     */
    private var lstTrendingVideo: List<TrendingVideo>? = arrayListOf()
    private var listDataHeader: ArrayList<SimpleSingleList> = arrayListOf()
    private var listDataChild: HashMap<SimpleSingleList, List<CommunityDataSingle>>? = null
    private var rvPDFVideo: RecyclerView? = null
    var adapter: VideoPDfAdapter? = null
    /**
     * Set by the radio group and passed to each new adapter to choose list or thumbnail rows.
     */
    private var isList = true
    private var radioGroup: RadioGroup? = null
    private var trOverviewVideoHeader: TableRow? = null
    /**
     * Read after loadVideoData's activity check to decide whether the empty-state views are shown.
     */
    private var isTrendingVideoListEmpty: Boolean? = false
    private var etSearch: EditText? = null
    var customProgressDialog: CustomProgressDialog? = null
    var layout: LinearLayout? = null
    var tvNoRecordFound: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            // The first argument doubles as the partner division id used for the request.
            partnerDivisionId = param1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_partner_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    /*method to initialize resources*/
    private fun init(view: View) {
        customProgressDialog = CustomProgressDialog(requireActivity())
        // Both view models are scoped to this fragment, and each progressDialog LiveData toggles
        // the same dialog, so whichever emits last decides whether it is visible.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModel.progressDialog?.observe(viewLifecycleOwner, Observer {
            if (it) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })
        viewModelPartner = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        viewModelPartner.progressDialog?.observe(viewLifecycleOwner, Observer {
            if (it) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })
        prefManager = PrefManager(requireActivity())
        listDataHeader = arrayListOf()
        listDataChild = hashMapOf()
        // Throws if partnerDivisionId or the stored member id is null or not a numeric string. The
        // response is handled by the observer that partnersDivisionDetailsObserver registers
        // further down.
        viewModelPartner.partnerDivisionDetailsDetailsNewData(
            partnerDivisionId!!.toInt(), prefManager.memberId!!.toInt(),
            "video"
        )
        etSearch = view.findViewById(R.id.etSearch)
        rvPDFVideo = view.findViewById(R.id.rvPDFVideo)
        radioGroup = view.findViewById(R.id.radioGroup)
        tvNoRecordFound = view.findViewById(R.id.tvNoRecordFound)
        trOverviewVideoHeader = view.findViewById(R.id.trOverviewVideoHeader)
        // Each layout choice rebuilds the adapter from the stored list. Checked ids other than the
        // two buttons are ignored.
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbList -> {
                    isList = true
                    loadVideoData()
                }
                R.id.rbThumbnails -> {
                    isList = false
                    loadVideoData()
                }
            }
        }
        partnersDivisionDetailsObserver()
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The adapter's filter receives the raw, untrimmed text on every change. While
                // adapter is still null, that is before any videos were bound, nothing is
                // filtered.
                if (s?.toString()?.length!! >= 0) {
                    val str: String = s.toString().trim()
                    adapter?.filter?.filter(s)
                }
            }
        })
    }

    /*method to show partner division data*/
    private fun partnersDivisionDetailsObserver() {
        // The lifecycle owner is this fragment's view, so this observer is removed when the view
        // is destroyed.
        viewModelPartner.obsPartnerDiscusionForumOverviewResponce.observe(
            viewLifecycleOwner,
            Observer { resource ->
                viewModel.progressDialog?.setValue(resource.loading)
                // On error only the code is logged. loadVideoData then redraws from whatever list
                // is already stored, which is the empty state if nothing has loaded yet.
                if (resource.error != null) {
                    val error = resource.error!!
                    L.l("__________error_code:" + error.code)
                    loadVideoData()

                } else {
                    val data =
                        resource.data
                    // A response with neither error nor data leaves the screen unchanged.
                    if (data != null) {
                        // Only status 1 counts as success. Any other status shows the server
                        // message in a toast and keeps the current list.
                        if (data.status == 1) {
                            partnerDiscussionForumOverviewData =
                                data.partnerDiscussionForumOverviewData
                            // A null or empty trendingVideos becomes an empty list, so
                            // loadVideoData shows the no-record text.
                            if (!partnerDiscussionForumOverviewData.trendingVideos.isNullOrEmpty()) {
                                lstTrendingVideo = partnerDiscussionForumOverviewData.trendingVideos
                            } else {
                                lstTrendingVideo = arrayListOf()
                            }
                            loadVideoData()
                        } else
                            Toast.makeText(
                                requireActivity(), " " + data.message,
                                Toast.LENGTH_LONG
                            ).show()
                    }
                }
            })
    }

    /**
     * Method to load video data from list and show
     */
    private fun loadVideoData() {
        // If the fragment has no activity, nothing is rebound and isTrendingVideoListEmpty keeps
        // its previous value, so the check below repeats the last empty-state decision.
        activity?.let {
            if (!lstTrendingVideo.isNullOrEmpty()) {
                isTrendingVideoListEmpty = false
                tvNoRecordFound?.visibility = View.GONE
                trOverviewVideoHeader?.visibility = View.VISIBLE
                rvPDFVideo?.layoutManager = LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.VERTICAL, false
                )
                // A new adapter is built on every call with the current isList, so a layout switch
                // rebuilds the rows from the stored list.
                adapter = VideoPDfAdapter(
                    requireActivity(),
                    lstTrendingVideo as ArrayList<TrendingVideo>,
                    partnerDiscussionForumOverviewData.videoImagePath,
                    isList
                )

                adapter?.setOnItemClickListener(object : VideoPDfAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int, useExternalPlayer: String?) {
                        // A useExternalPlayer value of exactly "1" opens DacastVideoActivity. Any
                        // other value, null included, opens FullScreenVideoActivity.
                        var i =
                            if (useExternalPlayer == "1") Intent(
                                requireActivity(),
                                DacastVideoActivity::class.java
                            ) else Intent(
                                requireActivity(),
                                FullScreenVideoActivity::class.java
                            )
                        // VideoPDfAdapter passes the tapped video's id as position.
                        i.putExtra("videoId", position)
                        startActivity(i)
                    }
                })
                rvPDFVideo?.adapter = adapter
            } else {
                // This flag is set to true here and reset to false when data is bound.
                isTrendingVideoListEmpty = true
                // Detaching the adapter clears any rows left from an earlier non-empty list.
                rvPDFVideo?.adapter = null
            }
        }
        // This check sits outside the activity block, so the empty-state views follow the flag
        // even when that block was skipped.
        if (isTrendingVideoListEmpty == true) {
            tvNoRecordFound?.visibility = View.VISIBLE
            trOverviewVideoHeader?.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PartnerVideoFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PartnerVideoFragment().apply {
                // The strings are stored under ARG_PARAM1 and ARG_PARAM2, which onCreate reads
                // back. param1 must be the numeric division id.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}

/**
 * Bundle keys shared by newInstance and onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
