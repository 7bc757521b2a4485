/*
 * Runs a search screen where a term comes from a search dialog, a suggestion drop-down or a rerun
 * after filtering, and each new search asks SearchViewModel for page 1 with the member id and a
 * JSON array of content types. The view model's response LiveData drives the rest: results are
 * appended to arrAllItems, which backs the single SearchAdapter on rvVideo, and the response's
 * loading flag drives the progress dialog. Segment taps and the filter dialog replace the shared
 * type array. After each non-empty page a scroll listener requests further pages with pageCount
 * and the same term and types. Tapping a result opens a detail or video screen chosen by the
 * item's table name, and suggestion responses make the fragment observe the database suggestion
 * list and rebuild the drop-down.
 */
package com.fenriren.medisageapp.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ceryle.segmentedbutton.SegmentedButton
import co.ceryle.segmentedbutton.SegmentedButtonGroup

import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CustomAutoCompleteAdapter
import com.fenriren.medisageapp.adapter.SearchAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.PartnersModel
import com.fenriren.medisageapp.model.search.SearchNewModel
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.CommunityViewAllActivity
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.partners.PartnersDetailsActivity
import com.fenriren.medisageapp.under_development.SearchFilterDialogFragment

import org.json.JSONArray

/**
 * Needs a FragmentActivity host (cast in onAttach); all view setup happens in onViewCreated, which
 * ends by opening the search dialog.
 */
class SearchFragment : Fragment() {

    /**
     * Shown and dismissed only by the progressDialog observer set up in onViewCreated.
     */
    private var customProgressDialog: CustomProgressDialog? = null
    /**
     * Scoped to this fragment by ViewModelProviders.of(this), so it outlives a recreated view of
     * the same fragment.
     */
    internal lateinit var viewModel: SearchViewModel

    var tvSearch: TextView? = null

    private var segmentedButtonGroup: SegmentedButtonGroup? = null

    internal var btnClear: AppCompatButton? = null
    private var btnFilter: AppCompatButton? = null

    private var segBtnAll: SegmentedButton? = null
    private var segBtnVideo: SegmentedButton? = null
    private var segBtnCommunity: SegmentedButton? = null
    private var segBtnExpert: SegmentedButton? = null
    private var segBtnPartners: SegmentedButton? = null
    private var rvPartners: RecyclerView? = null
    private var rvCommunity: RecyclerView? = null
    private var rvExpert: RecyclerView? = null
    private var rvVideo: RecyclerView? = null
    private var trExpert: TableRow? = null
    private var trCommunity: TableRow? = null
    private var trPartners: TableRow? = null
    private var trVideo: TableRow? = null

    private var lstSearchSuggestionsList: List<SearchSuggestionsList> = ArrayList()
    /**
     * Holds only the latest non-empty page; arrAllItems is the list that accumulates across pages.
     */
    private var lstSearchNewModel: List<SearchNewModel> = ArrayList()
    /**
     * The same list instance is handed to SearchAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; new searches clear it first and each non-empty page is appended.
     */
    internal val arrAllItems = ArrayList<SearchNewModel>()

    private var partnersModel: PartnersModel? = null

    private var suggestionsList: ArrayList<SearchSuggestionsList>? = null

    /**
     * Set in onAttach; both dialogs are shown on its supportFragmentManager.
     */
    private var myContext: FragmentActivity? = null

    internal lateinit var prefManager: PrefManager

    var firebaseAnalytics: FirebaseAnalytics? = null
    internal var etSearch: AppCompatAutoCompleteTextView? = null
    var useExternalPlayer: String? = null

    var adapter: SearchAdapter? = null
    var mLayoutManager: LinearLayoutManager? = null

    /**
     * Term of the current search, reused by segment taps, the filter rerun and paging; the dialog
     * and suggestion callbacks overwrite it.
     */
    var searchText: String? = ""

    /**
     * Paging gate: cleared when a page is requested and set again when the user starts a new drag,
     * so one drag asks for at most one page.
     */
    private var loading: Boolean = true
    var pastVisibleItem: Int = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    /**
     * Page of the last shown result; the scroll listener increments it before requesting, and each
     * non-empty response resets it to the server's currentPage.
     */
    var pageCount = 1

    /**
     * Content-type filter sent with every search; an empty array is what the All segment and the
     * filter with nothing ticked send.
     */
    var array: JSONArray = JSONArray()

    /** The database list observed last; each getSearchSuggestionsList call returns a new one. */
    private var dbSuggestions: LiveData<List<SearchSuggestionsList>>? = null

    /**
     * Shows the clear button while the field has any text and hides it when empty; registered on
     * etSearch by the suggestion observer.
     */
    private val clearButtonWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length > 0) {
                btnClear?.visibility = View.VISIBLE
            } else {
                btnClear?.visibility = View.GONE
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * The cast throws ClassCastException if the host is not a FragmentActivity.
     */
    override fun onAttach(activity: Activity) {
        myContext = activity as FragmentActivity
        super.onAttach(activity)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customProgressDialog = CustomProgressDialog(requireActivity())
        viewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)

        // The dialog follows this LiveData, which searchNewObserver sets from each response's
        // loading flag.
        viewModel.progressDialog?.observe(viewLifecycleOwner, { it ->
            if (it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        prefManager = PrefManager(requireContext())

        segmentedButtonGroup = view.findViewById(R.id.segmentedButtonGroup)
        tvSearch = view.findViewById(R.id.tvSearchLable)

        segBtnAll = view.findViewById(R.id.segBtnAll)
        segBtnVideo = view.findViewById(R.id.segBtnVideo)
        segBtnCommunity = view.findViewById(R.id.segBtnCommunity)
        segBtnExpert = view.findViewById(R.id.segBtnExpert)
        segBtnPartners = view.findViewById(R.id.segBtnPartners)
        etSearch = view.findViewById(R.id.etSearch)
        btnFilter = view.findViewById(R.id.btnFilter)
        rvVideo = view.findViewById(R.id.rvVideo)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        // The analytics user id is the medi string resource followed by the stored mobile number
        // reversed, e.g. 123 becomes 321 after the prefix; the !! throws if no number is stored.
        val userID: String = getString(R.string.medi) + prefManager.mobileNumber!!.reversed().toString()
        firebaseAnalytics!!.setUserId(userID)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        // Vertical layout manager kept in a field because the scroll listener reads its child
        // count and first visible position.
        mLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        rvVideo!!.layoutManager = mLayoutManager
        // When offline, an alert is shown. The segment listener is still installed, so tab taps
        // search once the device is back online. The search dialog still opens below.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(
                requireActivity(),
                getString(R.string.network)
            )
        }
        // Starts with an empty term and no type filter before the tab listener is installed.
        run {
            searchText = ""
            array = JSONArray()
            // Each tap drops the shown results and searches page 1 again with the current term;
            // position 0 sends an empty type array and positions 1 to 4 send one type name, e.g.
            // position 2 sends ["communities"].
            segmentedButtonGroup?.setOnClickedButtonListener { position ->
                arrAllItems.clear()
                adapter?.notifyDataSetChanged()
                when (position) {
                    0 -> {
                        rvPartners?.visibility = View.VISIBLE
                        trPartners?.visibility = View.VISIBLE
                        rvVideo?.visibility = View.VISIBLE
                        trVideo?.visibility = View.VISIBLE
                        trCommunity?.visibility = View.VISIBLE
                        rvCommunity?.visibility = View.VISIBLE
                        rvExpert?.visibility = View.VISIBLE
                        trExpert?.visibility = View.VISIBLE
                        array = JSONArray()
                        // memberId!!.toInt() throws if the stored member id is missing or not
                        // numeric; the same holds for every search call in this class.
                        viewModel.searchNew(1, searchText!!, prefManager.memberId!!.toInt(), array)
                    }
                    1 -> {
                        array = JSONArray()
                        array.put("videos")
                        viewModel.searchNew(1, searchText!!, prefManager.memberId!!.toInt(), array)
                    }
                    2 -> {
                        array = JSONArray()
                        array.put("communities")
                        viewModel.searchNew(1, searchText!!, prefManager.memberId!!.toInt(), array)
                    }
                    3 -> {
                        array = JSONArray()
                        array.put("experts")
                        viewModel.searchNew(1, searchText!!, prefManager.memberId!!.toInt(), array)
                    }
                    4 -> {
                        array = JSONArray()
                        array.put("partners")
                        viewModel.searchNew(1, searchText!!, prefManager.memberId!!.toInt(), array)
                    }
                }
            }


        }
        // Tapping the search label reopens the search dialog with the current term.
        tvSearch?.setOnClickListener {
            searchDialogFragment()
        }

        btnFilter?.setOnClickListener {
            filterDialogFragment()
        }
        // LiveData delivers to these observers only once the view lifecycle is started, after this
        // method returns, so the adapter created below exists when the first response is handled.
        searchNewObserver()
        searchSuggestionObserver()
        adapter = SearchAdapter(requireActivity(), arrAllItems)
        adapter?.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Dispatches on the item's tableName; a name not listed here, such as
                // partner_divisions from the filter, does nothing on tap.
                when (arrAllItems[position].tableName) {
                    "live_events" -> {
                        // Live events reuse the full-screen player, marked with from=event and an
                        // Int eventId; id.toInt() throws if the id is not numeric.
                        val intentLive = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                        intentLive.putExtra("from", "event")
                        intentLive.putExtra("eventId", arrAllItems[position].id.toInt())
                        startActivity(intentLive)
                    }
                    "experts" -> {
                        // Experts get the id passed as is, while the other types convert it to
                        // Int.
                        val intentExpert = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                        intentExpert.putExtra("expert", "most_watched")
                        intentExpert.putExtra("expertId", arrAllItems[position].id)
                        startActivity(intentExpert)
                    }
                    "communities" -> {
                        val intentC = Intent(requireContext(), CommunityViewAllActivity::class.java)
                        intentC.putExtra("communityId", arrAllItems[position].id.toInt())
                        startActivity(intentC)
                    }
                    "videos" -> {
                        val intentCourse: Intent
                        // The per-item flag picks the player: "1" opens DacastVideoActivity,
                        // anything else, null included, opens FullScreenVideoActivity.
                        if (arrAllItems[position].useExternalPlayer == "1") {
                            intentCourse = Intent(requireActivity(), DacastVideoActivity::class.java)
                        } else {

                            intentCourse = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                        }
                        intentCourse.putExtra("videoId", arrAllItems[position].id.toInt())
                        startActivity(intentCourse)
                    }
                    "partners" -> {
                        // The model is built from the item, then its fields are set again with a
                        // trailing slash added to the document path, e.g. docs becomes docs/; it
                        // travels as a Serializable under lstPartnersModel.
                        partnersModel = PartnersModel(
                            arrAllItems[position].id.toInt(), arrAllItems[position].logoImage,
                            arrAllItems[position].partnerDocumentPath
                        )
                        partnersModel!!.id = arrAllItems[position].id.toInt()
                        partnersModel!!.logoImage = arrAllItems[position].logoImage
                        partnersModel!!.path = arrAllItems[position].partnerDocumentPath.toString() + "/"

                        val i = Intent(requireActivity(), PartnersDetailsActivity::class.java)
                        val bundlePartners = Bundle()
                        bundlePartners.putSerializable("lstPartnersModel", partnersModel)
                        i.putExtras(bundlePartners)
                        startActivity(i)
                    }
                }
            }
        })
        rvVideo?.adapter = adapter
        // Opens the search dialog at once, so the screen starts by asking for a term.
        searchDialogFragment()
    }

    /**
     * Opens the filter dialog with the same arguments and tag as the search dialog.
     */
    private fun filterDialogFragment() {

        // Receives the same arguments as the search dialog. The categories ticked when it closes
        // become the type filter (none ticked: all types), and a chosen term is searched again.
        val myDialog = SearchFilterDialogFragment { checked ->
            val types = mapOf("Video" to "videos", "Community" to "communities", "Expert" to "experts",
                "Partners" to "partners", "Partner Divisions" to "partner_divisions", "Live Event" to "live_events")
            // Labels map to the API's type names, e.g. ticking Video and Expert gives
            // ["videos","experts"].
            array = JSONArray(checked.map { types[it] })
            // With no term yet only the filter is stored, and it applies to the next search.
            if (!searchText.isNullOrEmpty()) {
                arrAllItems.clear()
                viewModel.searchNew(1, searchText!!, prefManager.memberId!!.toInt(), array)
            }
        }
        val bundlee = Bundle()
        bundlee.putString("searchText", searchText)
        bundlee.putBoolean("fullScreen", true)
        bundlee.putBoolean("notAlertDialog", true)
        myDialog.arguments = bundlee
        myDialog.show(myContext!!.supportFragmentManager, "dialog")
    }

    /**
     * Shows MyDialogFragment; its callback starts a new search from page 1 with the chosen term
     * and the current type filter.
     */
    private fun searchDialogFragment() {

        val myDialog = MyDialogFragment {
            arrAllItems.clear()
            // The label shows the term and the search below reads it back from the label, so both
            // carry the same text.
            tvSearch?.text = "" + it.term
            L.l("__________it_term:" + it.term)
            Constant.hideSoftKeyboard(requireActivity())
            searchText = it.term
            viewModel.searchNew(
                1,
                tvSearch!!.text.toString(),
                prefManager.memberId!!.toInt(),
                array
            )
        }
        val bundlee = Bundle()
        bundlee.putString("searchText", searchText)
        bundlee.putBoolean("fullScreen", true)
        bundlee.putBoolean("notAlertDialog", true)
        myDialog.arguments = bundlee
        myDialog.show(myContext!!.supportFragmentManager, "dialog")
    }

    /**
     * Called for each non-empty suggestion response; observes the database list returned by the
     * view model and rebuilds the drop-down on each emission.
     */
    private fun getListFromDb() {

        // Observed with the fragment's view as lifecycle owner, so updates stop when the view is
        // destroyed.
        val listLiveData =
            viewModel.getSearchSuggestionsList(requireActivity())!!
        // Without removing the earlier LiveData's observer, each call would add one more and
        // rebuild the adapter once per older list.
        dbSuggestions?.removeObservers(viewLifecycleOwner)
        dbSuggestions = listLiveData
        listLiveData.observe(viewLifecycleOwner, { it ->

            suggestionsList = ArrayList()
            lstSearchSuggestionsList = it
            suggestionsList?.addAll(it)


            // A fresh adapter over a copy of the emitted list replaces the previous one on every
            // emission.
            val aAdapter = CustomAutoCompleteAdapter(requireActivity(), suggestionsList!!)
            etSearch!!.setAdapter(aAdapter)
            aAdapter.setOnItemClickListener(object : CustomAutoCompleteAdapter.OnItemSelectClickListener {
                override fun onItemSelectClicked(view: View?, position: Int, searchItemClicked: String) {
                    val bundle = Bundle()
                    // The event records the field's text before it is replaced with the picked
                    // suggestion below.
                    bundle.putString("search_name", etSearch!!.text.toString())
                    bundle.putString("search_name", etSearch!!.text.toString())
                    firebaseAnalytics?.logEvent("suggested_search_select", bundle)
                    btnClear?.visibility = View.VISIBLE
                    Constant.hideSoftKeyboard(requireActivity())
                    arrAllItems.clear()
                    // Passing false sets the text without filtering, so the drop-down does not
                    // reopen for the picked term.
                    etSearch?.setText(searchItemClicked, false)
                    searchText = searchItemClicked
                    etSearch?.dismissDropDown()
                    // Moves the cursor to the end of the inserted term.
                    etSearch!!.setSelection(etSearch!!.text.length)

                    // Searches page 1 with the picked term and whatever type filter is active.
                    viewModel.searchNew(
                        1,
                        etSearch!!.text.toString(),
                        prefManager.memberId!!.toInt(),
                        array
                    )

                }


            })

            // Removing first keeps a single watcher registered although this runs on every
            // emission.
            etSearch!!.removeTextChangedListener(clearButtonWatcher)
            etSearch!!.addTextChangedListener(clearButtonWatcher)
        })
    }

    private fun searchNewObserver() {
        // Handles every search response, first pages and later pages alike.
        viewModel.obsSearchNewResponse.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            // Pushes the response's loading flag to progressDialog, which shows or dismisses the
            // dialog through the observer in onViewCreated.
            viewModel.progressDialog?.value = it.loading

            if (it.error != null) {
                // An error with code 200 is ignored; any other error code shows a long toast.
                if (it.error?.code == 200) {
                } else {
                    Toast.makeText(requireContext(), " ", Toast.LENGTH_LONG).show()
                }
            } else {
                val searchNewResponse = it.data
                if (searchNewResponse != null) {
                    // Only a non-empty page is appended; callers clear arrAllItems before a new
                    // search, so page 1 replaces earlier results and later pages extend them.
                    if (searchNewResponse.searchNewModel != null && searchNewResponse.searchNewModel!!.isNotEmpty()) {
                        lstSearchNewModel = searchNewResponse.searchNewModel!!
                        useExternalPlayer = searchNewResponse.useExternalPlayer

                        if (lstSearchNewModel.isNotEmpty()) {
                            segmentedButtonGroup!!.visibility = View.VISIBLE
                        }
                        // Image and document base paths come once per response and are copied onto
                        // each item, so the adapter and click handler can read them from the item.
                        for (searchNewModel in lstSearchNewModel) {
                            searchNewModel.videoImagePath = searchNewResponse.videoImagePath
                            searchNewModel.expertImagePath = searchNewResponse.expertImagePath
                            searchNewModel.communityImagePath = searchNewResponse.communityImagePath
                            searchNewModel.partnerDocumentPath = searchNewResponse.partnerDocumentPath
                            searchNewModel.liveEventBannerPath = searchNewResponse.liveEventBannerPath
                            searchNewModel.thumbnailImagePath = searchNewResponse.thumbnailImagePath
                        }
                        arrAllItems.addAll(lstSearchNewModel)
                        // The next page follows the one shown, so a new search starts paging again.
                        pageCount = searchNewResponse.currentPage
                        L.l("__________arrAllItems:" + arrAllItems.size)
                        // Pooled row views are discarded before the full refresh.
                        rvVideo?.recycledViewPool?.clear()
                        adapter!!.notifyDataSetChanged()
                        val lasttotalount = searchNewResponse.totalItems
                        // The server's total goes to a new scroll listener, which stops paging
                        // once the loaded count reaches it.
                        loadSearchNewData(lasttotalount)
                    } else {
                        L.l("__________arrAllItems_else:" + arrAllItems.size)
                        // An empty first page clears the list, so a search without hits shows
                        // nothing; an empty later page, e.g. page 3, leaves pages 1 and 2 shown.
                        if (searchNewResponse.currentPage <= 1) arrAllItems.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    // Requests the next page once the list has been scrolled to its last item
    private fun loadSearchNewData(lasttotalount: Int) {
        // Only the latest search's listener pages; an earlier one holds an older total.
        rvVideo?.clearOnScrollListeners()

        rvVideo?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // A new drag re-arms paging after a request has been made.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Upward scrolls are ignored.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = mLayoutManager!!.childCount
                    // getItemCount is the adapter's count, the rows loaded so far.
                    totalItemCount = mLayoutManager!!.getItemCount()
                    pastVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition()

                    // Paging stops when every row the server reported is loaded, e.g. with a total
                    // of 45 and 45 rows shown nothing is requested.
                    if (lasttotalount != totalItemCount) {
                        if (loading) {
                            // The last row is reached when the first visible position plus the
                            // visible child count equals the row count, e.g. position 15 with 5
                            // rows on screen out of 20; then page pageCount+1 is requested, once
                            // until the next drag.
                            if (visibleItemCount + pastVisibleItem == totalItemCount) {
                                loading = false
                                pageCount++

                                viewModel.searchNew(
                                    pageCount, searchText!!,
                                    prefManager.memberId!!.toInt(), array
                                )
                            }
                        }
                    }


                    if (loading) {
                        if (visibleItemCount + pastVisibleItem == totalItemCount) {
                            loading = false
                            loading = true
                        }
                    }
                }
            }
        })


    }


    private fun searchSuggestionObserver() {
        // Suggestion responses serve only as a signal: a non-empty list triggers a reload from the
        // database through getListFromDb, and errors other than code 200 show a toast.
        viewModel.obsSearchSuggetionResponse.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            if (it.error != null) {
                if (it.error?.code == 200) {
                } else {
                    Toast.makeText(requireContext(), " ", Toast.LENGTH_LONG).show()
                }
            } else {
                val searchSuggestionsResponse = it.data
                if (searchSuggestionsResponse != null) {
                    if (searchSuggestionsResponse.searchSuggestionsList != null && searchSuggestionsResponse.searchSuggestionsList!!.isNotEmpty()) {
                        getListFromDb()
                    }
                }
            }
        })
    }


    /**
     * Replaces the content of frameDashbord with the given fragment, tagged with its simple class
     * name and added to the back stack so Back returns here; nothing happens when the fragment has
     * no activity.
     */
    fun loadFragment(fragment: Fragment) {

        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(
                R.id.frameDashbord,
                fragment,
                fragment.javaClass.simpleName
            )
            ?.addToBackStack("tag")
            ?.commit()
    }

}
