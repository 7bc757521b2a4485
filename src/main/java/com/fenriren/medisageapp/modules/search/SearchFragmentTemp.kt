/*
 * Runs a search screen in which a term picked in a search dialog or an autocomplete list is sent
 * to SearchViewModel.searchNew, together with a page number, the member id and a JSONArray
 * category filter. searchNewObsever appends each response page to arrAllItems, which SearchAdapter
 * shows in rvVideo. A scroll listener then requests the following pages. The segmented buttons
 * choose the category filter, clear the results and reset paging to page 1. A successful
 * suggestions response reloads the suggestion list from the local database into the autocomplete
 * field. searchText, myarray, pageCount and arrAllItems are shared by every path, and each new
 * search clears arrAllItems and sets pageCount to 1 before asking for page 1.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ceryle.segmentedbutton.SegmentedButton
import co.ceryle.segmentedbutton.SegmentedButtonGroup

import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CommunitySearchAdapter
import com.fenriren.medisageapp.adapter.CustomAutoCompleteAdapter
import com.fenriren.medisageapp.adapter.PartnersAdapter
import com.fenriren.medisageapp.adapter.SearchAdapter
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.adapter.TrendingExpertsAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.db.AppDatabase
import com.fenriren.medisageapp.model.PartnersModel
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.TrendingExpertModel
import com.fenriren.medisageapp.model.search.Community
import com.fenriren.medisageapp.model.search.SearchNewModel
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.CommunityViewAllActivity
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.partners.PartnersDetailsActivity
import com.fenriren.medisageapp.under_development.SearchFilterDialogFragment

import org.json.JSONArray

class SearchFragmentTemp : Fragment() {
    private lateinit var viewModel: SearchViewModel
    var rvVideo: RecyclerView? = null
    var rvNews: RecyclerView? = null
    var rvCommunity: RecyclerView? = null
    var rvExpert: RecyclerView? = null
    var rvPartners: RecyclerView? = null
    var tvSearch: TextView? = null
    var etSearch: AppCompatAutoCompleteTextView? = null
    var btnClear: AppCompatButton? = null
    var btnFilter: AppCompatButton? = null
    private lateinit var prefManager: PrefManager
    var segmentedButtonGroup: SegmentedButtonGroup? = null
    var segBtnAll: SegmentedButton? = null
    var segBtnVideo: SegmentedButton? = null
    var segBtnCommunity: SegmentedButton? = null
    var segBtnExpert: SegmentedButton? = null
    var segBtnPartners: SegmentedButton? = null
    var trVideo: TableRow? = null
    var trNews: TableRow? = null
    var trCommunity: TableRow? = null
    var trExpert: TableRow? = null
    var trPartners: TableRow? = null
    /**
     * Per-category result lists are filled only by searchObsever and read by loadSearchData. A
     * click position indexes straight into the matching list, so a list must not change while its
     * adapter is shown.
     */
    var lstSearchVideoModel: List<SliderModel> = ArrayList()
    var lstSearchExpertModel: List<TrendingExpertModel> = ArrayList()
    var lstSearchCommunityModel: List<Community> = ArrayList()
    var lstPartnersModel: List<PartnersModel> = ArrayList()

    var lstSearchSuggestionsList: List<SearchSuggestionsList> = ArrayList()
    var lstSearchNewModel: List<SearchNewModel> = ArrayList()
    /**
     * Holds the accumulated pages of the current search. It is cleared and appended in place and
     * never reassigned, because this is the instance handed to SearchAdapter at construction.
     * notifyDataSetChanged follows the changes made in the segment listener and the response
     * observer.
     */
    var arrAllItems: ArrayList<SearchNewModel> = ArrayList()

    private var db: AppDatabase? = null
    private var myContext: FragmentActivity? = null
    /**
     * Keeps the host as a FragmentActivity so the dialog methods can reach its
     * supportFragmentManager. The cast throws if the host is any other kind of Activity.
     */
    override fun onAttach(activity: Activity) {
        myContext = activity as FragmentActivity
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only inflates fragment_search, without attaching it to the container; all view lookups and
     * wiring happen in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false)

    }
    var customProgressDialog: CustomProgressDialog? = null
    private var suggestionsList: ArrayList<SearchSuggestionsList>? = null
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress dialog must exist before the progressDialog observer below can show or
        // dismiss it.
        customProgressDialog = CustomProgressDialog(requireActivity())
        // The ViewModel is scoped to this fragment, so it is shared by every observer and request
        // made here.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)

        // This and the result observers below are bound to the view's lifecycle, so they are
        // removed when the view is destroyed.
        viewModel.progressDialog?.observe(viewLifecycleOwner) { aBoolean: Boolean ->
            if (aBoolean) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }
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
        // The analytics user id is "medi" followed by the stored mobile number reversed. The !!
        // operators throw if the preference manager has no mobile number.
        firebaseAnalytics!!.setUserId("medi" + prefManager!!.mobileNumber!!.reversed().toString())
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        // The scroll listener in loadSearcNewhData reads its counts from this manager, so it must
        // be the one installed on rvVideo.
        mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        if (rvVideo != null) {
            rvVideo?.setLayoutManager(mLayoutManager)
        }
        // When offline at view creation, an alert is shown. The segment listener is still set, so
        // tab clicks search once the device is back online.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        }
        // Sets the starting state: an empty query and an empty category array, which the segment
        // listener treats as the "all" filter.
        run {
            searchText = ""
            myarray = JSONArray()
            // The clicked index picks the filter: 0 sends an empty array, and 1 to 4 send a
            // one-element array with "videos", "communities", "experts" or "partners". Every click
            // clears the shown results and resets pageCount before asking for page 1. For example,
            // index 2 sends page 1 with ["communities"] and the current searchText.
            segmentedButtonGroup?.setOnClickedButtonListener {
                arrAllItems.clear()
                adapter?.notifyDataSetChanged()
                pageCount = 1
                // The "all" segment also makes every section list and header row visible again,
                // undoing any hiding done by loadSearchData.
                if (it == 0) {
                    rvPartners?.setVisibility(View.VISIBLE)
                    trPartners?.setVisibility(View.VISIBLE)
                    rvVideo?.setVisibility(View.VISIBLE)
                    trVideo?.setVisibility(View.VISIBLE)
                    trCommunity?.setVisibility(View.VISIBLE)
                    rvCommunity?.setVisibility(View.VISIBLE)
                    rvExpert?.setVisibility(View.VISIBLE)
                    trExpert?.setVisibility(View.VISIBLE)
                    myarray = JSONArray()
                    // The member id is read from preferences and parsed as an Int. A null id
                    // throws at !!, and a non-numeric id throws NumberFormatException.
                    viewModel.searchNew(
                        1,
                        searchText!!,
                        Integer.parseInt(prefManager!!.memberId!!),
                        myarray
                    )
                } else if (it == 1) {
                    myarray = JSONArray()
                    myarray.put("videos")
                    viewModel.searchNew(
                        1,
                        searchText!!,
                        Integer.parseInt(prefManager!!.memberId!!),
                        myarray
                    )

                } else if (it == 2) {
                    myarray = JSONArray()
                    myarray.put("communities")
                    viewModel.searchNew(
                        1,
                        searchText!!,
                        Integer.parseInt(prefManager!!.memberId!!),
                        myarray
                    )
                } else if (it == 3) {
                    myarray = JSONArray()
                    myarray.put("experts")

                    viewModel.searchNew(
                        1,
                        searchText!!,
                        Integer.parseInt(prefManager!!.memberId!!),
                        myarray
                    )


                } else if (it == 4) {
                    myarray = JSONArray()
                    myarray.put("partners")

                    viewModel.searchNew(
                        1,
                        searchText!!,
                        Integer.parseInt(prefManager!!.memberId!!),
                        myarray
                    )
                }
            }
        }

        // Tapping the search label reopens the full-screen search dialog with the current term.
        tvSearch?.setOnClickListener {
            searchDialogFragment()
        }

        btnFilter?.setOnClickListener {
            filterDialogFragment()
        }

        // Both observers are bound to viewLifecycleOwner. They are registered before the adapter
        // is created, and searchNewObsever reaches the adapter only through a safe call.
        searchNewObsever()
        searchSugetionObsever()

        // One adapter serves every page of results. Pagination only appends to arrAllItems, and
        // the adapter is rebuilt only when the view is created again.
        adapter = SearchAdapter(requireActivity(), arrAllItems)
        adapter?.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Items are routed by tableName: videos, communities, experts and partners open
                // their detail screens, live_events opens nothing, and any other value is ignored.
                if (arrAllItems[position].tableName.equals("videos")) {
                    L.l("___________useExternalPlayer_1:" + useExternalPlayer)
                    val intent: Intent?
                    intent = if (useExternalPlayer.equals("1")
                    ) {
                        Intent(requireActivity(), DacastVideoActivity::class.java)
                    } else {

                        Intent(requireActivity(), FullScreenVideoActivity::class.java)
                    }
                    // The result id is a string and is parsed to Int for videos and communities.
                    // Experts get it unparsed at the "expertId" key.
                    intent.putExtra("videoId", Integer.parseInt(arrAllItems[position].id))
                    startActivity(intent)


                } else if (arrAllItems[position].tableName.equals("communities")) {
                    val intent = Intent(requireContext(), CommunityViewAllActivity::class.java)
                    intent.putExtra("communityId", Integer.parseInt(arrAllItems[position].id))
                    startActivity(intent)
                } else if (arrAllItems[position].tableName.equals("live_events")) {
                    // Live events open nothing from the search results
                } else if (arrAllItems[position].tableName.equals("experts")) {
                    val intent = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                    intent.putExtra("expert", "most_watched")
                    intent.putExtra("expertId", arrAllItems[position].id)
                    startActivity(intent)
                } else if (arrAllItems[position].tableName.equals("partners")) {

                    // Builds the Serializable partner model from the result row and then sets id,
                    // logo and path again. The path gets a trailing "/", so a document path "docs"
                    // becomes "docs/".
                    partnersModel = PartnersModel(
                        Integer.parseInt(arrAllItems[position].id),
                        arrAllItems[position].logoImage,
                        arrAllItems[position].partnerDocumentPath
                    )
                    partnersModel.id = Integer.parseInt(arrAllItems[position].id)
                    partnersModel.logoImage = arrAllItems[position].logoImage
                    partnersModel.path =
                        arrAllItems[position].partnerDocumentPath + "/"
                    val intent = Intent(requireActivity(), PartnersDetailsActivity::class.java)
                    val bundle = Bundle()
                    // The detail screen reads the partner under the "lstPartnersModel" key. The
                    // same key is used for list clicks in loadSearchData.
                    bundle.putSerializable("lstPartnersModel", partnersModel);
                    intent.putExtras(bundle);
                    startActivity(intent)
                }

            }


        })

        rvVideo?.setAdapter(adapter)
        // The search dialog opens at once every time the view is created, so the screen starts by
        // asking for a term.
        searchDialogFragment()
    }

    /**
     * The current query. Segment clicks and pagination resend it, and the dialog and autocomplete
     * selections replace it. The run block sets it to an empty string before any listener can
     * fire, so the !! reads always see a non-null value.
     */
    var searchText: String? = null
    fun SearchFragment() {}

    /**
     * Shows the filter dialog full screen, seeded with the current query. The selection callback
     * leaves the search state untouched.
     */
    private fun filterDialogFragment(

    ) {
        val arguments = Bundle()
        val fragment = SearchFilterDialogFragment { userInput: List<String> ->
            // The chosen filter is not used here
        }
        arguments.putString("searchText", searchText)
        arguments.putBoolean("fullScreen", true)
        arguments.putBoolean("notAlertDialog", true)
        fragment.arguments = arguments
        // Requires the fragment to be attached, since myContext is only set in onAttach.
        fragment.show(myContext?.supportFragmentManager!!, "dialog")
    }

    /**
     * Shows the full-screen search dialog. When a suggestion is picked, the callback clears the
     * results, resets paging, puts the term on the label, hides the keyboard and stores the term.
     * It then requests page 1 with the current category filter.
     */
    private fun searchDialogFragment(
    ) {
        val arguments = Bundle()
        val fragment = MyDialogFragment { userInput: SearchSuggestionsList ->
            arrAllItems.clear()
            pageCount = 1
            tvSearch?.setText("" + userInput.term)
            L.l("__________it_term:" + userInput.term)
            Constant.hideSoftKeyboard(requireActivity())
            searchText = userInput.term
            // The query is read back from the label, which was just set to the picked term, so it
            // matches searchText for a non-null term.
            viewModel.searchNew(
                1,
                tvSearch!!.text.toString(),
                Integer.parseInt(prefManager!!.memberId!!),
                myarray
            )


        }
        arguments.putString("searchText", searchText)
        arguments.putBoolean("fullScreen", true)
        arguments.putBoolean("notAlertDialog", true)
        fragment.arguments = arguments
        fragment.show(myContext?.supportFragmentManager!!, "dialog")
    }

    private fun getListFromDb() {

        // Called on every suggestion response. Each call replaces the previous view-scoped
        // observer. Each emission builds a fresh adapter from the database list and adds another
        // TextWatcher.
        dbSuggestion?.removeObservers(viewLifecycleOwner)
        // The !! throws if the ViewModel returns no LiveData. The returned LiveData is stored so
        // that the next call can detach its observer.
        val db_suggesion = viewModel.getSearchSuggestionsList(requireActivity())!!
        dbSuggestion = db_suggesion
        db_suggesion.observe(viewLifecycleOwner, Observer {
            // Each emission builds a new list and a new CustomAutoCompleteAdapter from the rows in
            // the database. The dropdown therefore always reflects the latest stored suggestions.
            suggestionsList = ArrayList()

            lstSearchSuggestionsList = it
            suggestionsList?.addAll(lstSearchSuggestionsList)
            val adapter = CustomAutoCompleteAdapter(
                requireActivity(),
                suggestionsList!!
            )

            etSearch!!.setAdapter(adapter)

            adapter.setOnItemClickListener(object :
                CustomAutoCompleteAdapter.OnItemSelectClickListener {
                override fun onItemSelectClicked(
                    view: View?,
                    position: Int,
                    searchItemClicked: String
                ) {

                    // Logs the selection as a suggested_search_select event, with the field's
                    // current text under "search_name".
                    var bundle = Bundle()
                    bundle.putString("search_name", etSearch!!.getText().toString())
                    bundle.putString("search_name", etSearch!!.getText().toString())
                    firebaseAnalytics?.logEvent("suggested_search_select", bundle)

                    btnClear?.visibility = View.VISIBLE

                    Constant.hideSoftKeyboard(requireActivity())
                    L.l("___________user_click:" + suggestionsList!![position].term)
                    L.l("___________user_click:" + searchItemClicked)
                    L.l("query_user_click:" + searchItemClicked)
                    // A picked suggestion starts a new search. The results are cleared and paging
                    // goes back to page 1, the same as for a dialog pick.
                    arrAllItems.clear()
                    pageCount = 1
                    // Passing false as the filter argument sets the text without filtering again,
                    // so the dropdown does not reopen for the chosen term.
                    etSearch?.setText(searchItemClicked, false)
                    searchText = searchItemClicked
                    etSearch?.dismissDropDown()
                    // Moves the cursor to the end of the chosen term.
                    etSearch!!.setSelection(etSearch!!.getText().length)
                    viewModel.searchNew(
                        1,
                        etSearch!!.text.toString(),
                        Integer.parseInt(prefManager!!.memberId!!),
                        myarray
                    )

                }

            })
            // The watcher only shows the clear button while the field has text and hides it when
            // the field is empty.
            etSearch!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                    if (s.length != 0) {
                        btnClear?.visibility = View.VISIBLE
                    } else {
                        btnClear?.visibility = View.GONE
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        })


    }

    /**
     * Each search response first pushes its loading flag into progressDialog, which shows or hides
     * the dialog. An error with any code other than 200 shows a toast. Otherwise a non-null result
     * list is decorated and appended, and paging is re-armed for that response.
     */
    private fun searchNewObsever() {
        viewModel.obsSearchNewResponse.observe(viewLifecycleOwner, Observer {
            viewModel.progressDialog?.value = it.loading
            it.error?.let {
                if (it.code != 200) {
                    Toast.makeText(
                        requireContext(),
                        " ",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                it.data?.let {
                    if (it.searchNewModel != null) {
                        lstSearchNewModel = it.searchNewModel
                        useExternalPlayer = it.useExternalPlayer
                        // The base paths come once per response and are copied onto every item.
                        // For a page of 10 items, all 10 get the same six path strings before they
                        // are appended.
                        for (i in 0..lstSearchNewModel.size - 1) {
                            lstSearchNewModel[i].videoImagePath = it.videoImagePath
                            lstSearchNewModel[i].expertImagePath = it.expertImagePath
                            lstSearchNewModel[i].communityImagePath = it.communityImagePath
                            lstSearchNewModel[i].partnerDocumentPath = it.partnerDocumentPath
                            lstSearchNewModel[i].liveEventBannerPath = it.liveEventBannerPath
                            lstSearchNewModel[i].thumbnailImagePath = it.thumbnailImagePath
                        }
                        // Pages accumulate here. Results are reset only where arrAllItems.clear()
                        // runs: segment clicks, dialog picks and autocomplete picks.
                        arrAllItems.addAll(lstSearchNewModel)
                        adapter?.notifyDataSetChanged()
                        // Each response sets a scroll listener that captures that response's
                        // totalItems. It replaces the listener from the previous response.
                        loadSearcNewhData(it.totalItems, it.lastPage)
                        L.l("___________size_suggestionsList:" + it.searchNewModel.size)
                        L.l("___________size_arrAllItems:" + arrAllItems.size)
                    }


                }
            }

        })
    }

    /**
     * Paging follows four rules. A drag re-arms the loading flag. A downward scroll reads the
     * counts from mLayoutManager. A request goes out only while the adapter holds fewer items than
     * totalItem and the last loaded item is visible. For example, with totalItem 45 and 20 items
     * loaded, 5 visible from position 15 gives 5 + 15 = 20, so the next page is requested.
     */
    private fun loadSearcNewhData(totalItem: Int, items: Int) {

        // Requests the next page once the last loaded item scrolls into view
        rvVideo?.clearOnScrollListeners()
        rvVideo?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A new drag re-arms paging after a request has cleared the flag.
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can trigger paging, because dy is positive when the
                // content moves up toward later items.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager!!.getChildCount()
                    totalItemCount = mLayoutManager!!.getItemCount()
                    pastVisiblesItem = mLayoutManager!!.findFirstVisibleItemPosition()


                    // Paging stops once the adapter count equals the total reported by the server.
                    // With 45 of 45 items loaded, no more requests are made.
                    if (totalItem != totalItemCount) {

                        if (loading) {
                            if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                                // Clearing the flag stops further scroll events from firing
                                // duplicate requests for the same page until the user drags again.
                                loading = false

                                //Do pagination.. i.e. fetch new data
                                pageCount = pageCount + 1
                                viewModel.searchNew(
                                    pageCount,
                                    searchText!!,
                                    Integer.parseInt(prefManager!!.memberId!!),
                                    myarray
                                )


                            }
                        }

                    }
                    if (loading) {
                        if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                            loading = false
                            loading = true
                        }
                    }

                }
            }


        })


    }

    /**
     * The page most recently requested. It starts at 1 and is reset to 1 by every new search.
     */
    var pageCount = 1

    var pastVisiblesItem = 0
    /**
     * Gates paging requests. Drags set it and a sent request clears it.
     */
    private var loading = true
    var mLayoutManager: LinearLayoutManager? = null

    var visibleItemCount = 0
    var totalItemCount = 0


    var adapter: SearchAdapter? = null
    /**
     * Set from each search response and read by the video click handlers when they choose the
     * player activity.
     */
    var useExternalPlayer: String? = null
    /**
     * The suggestions LiveData observed now, kept so that getListFromDb can remove its observer
     * before it observes a new one.
     */
    private var dbSuggestion: LiveData<*>? = null

    /**
     * The suggestions response is used only as a trigger. When it succeeds with a non-null list,
     * the shown suggestions are reloaded from the database instead of being taken from the
     * response.
     */
    private fun searchSugetionObsever() {
        viewModel.obsSearchSuggetionResponse.observe(viewLifecycleOwner, Observer {
            it.error?.let {
                if (it.code != 200) {
                    Toast.makeText(
                        requireContext(),
                        " ",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                it.data?.let {
                    if (it.searchSuggestionsList != null) {

                        getListFromDb()


                    }
                }
            }

        })
    }

    /**
     * The category filter sent with every search. It is empty for all categories or holds one
     * category name. Segment clicks replace it with a new array, and the other searches reuse it
     * as it is.
     */
    var myarray: JSONArray = JSONArray()

    /**
     * Handles the record-style response on obsSearchRecord. Status 1 splits the data into four
     * category lists, using an empty list wherever a category is null. It then renders them with
     * the response's base paths. Any other status shows the response message.
     */
    private fun searchObsever() {
        viewModel.obsSearchRecord.observe(viewLifecycleOwner, Observer { result ->
            result.error?.let {
                if (it.code != 200) {
                    Toast.makeText(
                        requireActivity(),
                        " " + result.data?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                result.data?.let {
                    if (it.status == 1) {


                        if (it.data.videos != null) {
                            lstSearchVideoModel = it.data.videos
                        } else {
                            lstSearchVideoModel = emptyList()
                        }

                        if (it.data.communities != null) {
                            lstSearchCommunityModel = it.data.communities
                        } else {
                            lstSearchCommunityModel = emptyList()
                        }

                        if (it.data.experts != null) {
                            lstSearchExpertModel = it.data.experts
                        } else {
                            lstSearchExpertModel = emptyList()
                        }

                        if (it.data.partners != null) {
                            lstPartnersModel = it.data.partners
                        } else {
                            lstPartnersModel = emptyList()
                        }



                        loadSearchData(
                            it.data.videoImagePath,
                            it.data.partnerDocumentPath,
                            it.data.expertImagePath,
                            it.data.communityImagePath
                        )

                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + it.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }


                }
            }

        })
    }


    /**
     * Renders each of the four sections the same way. An empty list hides the section's list and
     * header row. A non-empty list shows them and installs a new vertical layout manager and an
     * adapter with its own click handler.
     */
    private fun loadSearchData(
        strVideoImagePath: String?,
        strPartnerDocumentPath: String?,
        strExpertImagePath: String?,
        strCommunityImagePath: String?,
    ) {

        if (lstSearchVideoModel.isEmpty()) {
            rvVideo?.setVisibility(View.GONE)
            trVideo?.setVisibility(View.GONE)
        } else {
            rvVideo?.setVisibility(View.VISIBLE)
            trVideo?.setVisibility(View.VISIBLE)
            rvVideo?.setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.VERTICAL, false
                )
            )
            var adapterSearch: TrendingAdapter = TrendingAdapter(
                requireActivity(),
                lstSearchVideoModel as ArrayList<SliderModel>,
                "Search",
                strVideoImagePath.toString()
            )
            adapterSearch!!.setOnItemClickListener(object : TrendingAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {

                    L.l("___________useExternalPlayer_2:" + useExternalPlayer)
                    val intent: Intent?
                    intent = if (useExternalPlayer.equals("1")
                    ) {
                        Intent(requireActivity(), DacastVideoActivity::class.java)
                    } else {
                        Intent(requireActivity(), FullScreenVideoActivity::class.java)
                    }
                    // Here the video id is passed as the model holds it, while the combined
                    // results parse a string id at the same "videoId" key.
                    intent.putExtra("videoId", lstSearchVideoModel[position].id)
                    startActivity(intent)
                }

            })


            rvVideo?.setAdapter(adapterSearch)
        }


        if (lstSearchCommunityModel.isEmpty()) {
            rvCommunity?.setVisibility(View.GONE)
            trCommunity?.setVisibility(View.GONE)
        } else {
            rvCommunity?.setVisibility(View.VISIBLE)
            trCommunity?.setVisibility(View.VISIBLE)
            rvCommunity?.setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.VERTICAL, false
                )
            )
            var adapterSearch: CommunitySearchAdapter = CommunitySearchAdapter(
                requireActivity(),
                lstSearchCommunityModel as ArrayList<Community>,
                strCommunityImagePath
            )
            adapterSearch!!.setOnItemClickListener(object : CommunitySearchAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(requireContext(), CommunityViewAllActivity::class.java)
                    intent.putExtra("communityId", lstSearchCommunityModel[position].id)
                    startActivity(intent)
                }

            })


            rvCommunity?.setAdapter(adapterSearch)
        }

        if (lstSearchExpertModel.isEmpty()) {
            rvExpert?.setVisibility(View.GONE)
            trExpert?.setVisibility(View.GONE)
        } else {
            rvExpert?.setVisibility(View.VISIBLE)
            trExpert?.setVisibility(View.VISIBLE)
            rvExpert?.setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.VERTICAL, false
                )
            )
            var adapterSearch: TrendingExpertsAdapter = TrendingExpertsAdapter(
                requireActivity(),
                lstSearchExpertModel as ArrayList<TrendingExpertModel>,
                "Search",
                strExpertImagePath.toString()
            )
            adapterSearch!!.setOnItemClickListener(object : TrendingExpertsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                    intent.putExtra("expert", "most_watched")
                    // The expert id is turned into a string so that "expertId" carries a string,
                    // as it does for clicks on combined results.
                    intent.putExtra("expertId", lstSearchExpertModel[position].id.toString())
                    startActivity(intent)
                }

            })


            rvExpert?.setAdapter(adapterSearch)
        }

        if (lstPartnersModel.isEmpty()) {
            rvPartners?.setVisibility(View.GONE)
            trPartners?.setVisibility(View.GONE)
        } else {
            rvPartners?.setVisibility(View.VISIBLE)
            trPartners?.setVisibility(View.VISIBLE)
            rvPartners?.setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.VERTICAL, false
                )
            )
            var adapterSearch: PartnersAdapter = PartnersAdapter(
                requireActivity(),
                lstPartnersModel as ArrayList<PartnersModel>,
                "Search",
                strPartnerDocumentPath.toString()
            )
            adapterSearch!!.setOnItemClickListener(object : PartnersAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {

                    val intent = Intent(requireActivity(), PartnersDetailsActivity::class.java)
                    val bundle = Bundle()
                    // The partner model is passed as received, without the trailing "/" added to
                    // the path for combined results.
                    bundle.putSerializable("lstPartnersModel", lstPartnersModel[position]);
                    intent.putExtras(bundle);
                    startActivity(intent)

                }
            })

            rvPartners?.setAdapter(adapterSearch)
        }

    }

    /**
     * Assigned in the partners branch of the result click handler just before it is read, so it is
     * never read uninitialised.
     */
    private lateinit var partnersModel: PartnersModel


    /**
     * Replaces the content of frameDashbord with the given fragment, tagged by its simple class
     * name, and adds the change to the back stack under "tag". Nothing happens when the fragment
     * has no activity.
     */
    fun loadFragment(fragment: Fragment) {
        activity?.apply {
            supportFragmentManager?.let {
                var fm = it.beginTransaction()?.replace(
                    R.id.frameDashbord,
                    fragment,
                    fragment.javaClass.simpleName
                )
                fm?.addToBackStack("tag")?.commit()

            }
        }
    }
}
