/*
 * Shows a searchable list of suggestion terms in a dialog and hands the tapped one back through
 * the constructor callback before dismissing. onCreate sets up the ViewModel, the progress dialog
 * and the preferences, and reads the arguments. onCreateView then either asks the ViewModel to
 * fetch keywords, when the last successful fetch is at least a day old, or reads the stored list
 * straight away. A successful fetch records the time and rereads the stored list, and a failed one
 * falls back to it. Each stored-list emission refreshes specializationList, which the text watcher
 * filters by case-insensitive substring. onCreate must run before onCreateView, since the latter
 * uses viewModel and prefManager.
 */
package com.fenriren.medisageapp.modules.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import android.widget.TextView

/**
 * The callback receives the suggestion the user tapped. It defaults to a no-op, so a dialog built
 * without one still dismisses on selection.
 */
class MyDialogFragment(val searchSuggestionsSelectedCallback: (searchSuggestionsList: SearchSuggestionsList) -> Unit = {}) :
    DialogFragment() {

    // Rebuilt as a new copy of the stored list on every emission from the local source.
    private var suggestionsList: ArrayList<SearchSuggestionsList>? = null

    private lateinit var adapter: SearchSuggestionsAdapter
    private lateinit var viewModel: SearchViewModel
    internal lateinit var view: View
    private lateinit var prefManager: PrefManager
    var customProgressDialog: CustomProgressDialog? = null
    var etSearch: EditText? = null
    var imgSearchClear: ImageView? = null

    // The full list that every filter reads from. Empty input restores the adapter to this whole
    // list.
    var specializationList: List<SearchSuggestionsList> = ArrayList()
    var lstSearchSuggestionsList: List<SearchSuggestionsList> = ArrayList()
    var lstSearchSuggestionsListTemp: List<SearchSuggestionsList> = ArrayList()
    // Filled from the "searchText" argument. When it is not empty, each stored-list emission puts
    // it into the search box and filters by it.
    var searchText = ""
    private var keywordsRequested = false
    // Kept so getListFromDb can detach the observers of the previous LiveData before it observes a
    // new one. Without this, repeated calls would stack observers.
    private var dbSuggestionsLiveData: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_search_selection, container, false)
        view.findViewById<RecyclerView>(R.id.rvSearchItem).layoutManager = LinearLayoutManager(requireActivity())

        val now = System.currentTimeMillis()
        L.l("___________now:$now")


        // If lastCheckedMillis is 0 (never set, or reset after an empty read), diffMillis equals
        // the current epoch time, far above one day, so a fetch is made.
        val diffMillis = now - prefManager.lastCheckedMillis
        L.l("___________diffMillis:$diffMillis")
        // One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
        val diffMillisCal = 1000 * 60 * 60 * 24
        L.l("___________diffMillisCal:$diffMillisCal")

        // refresh the stored keywords at most once a day, otherwise read them from the local db
        if (diffMillis >= diffMillisCal) {
            L.l("______store now")
            keywordsRequested = true
            viewModel.searchKeyWords()
        } else {
            L.l("______store not")
            getListFromDb()
        }

        L.l("sadadadada" + viewModel.user)
        // The response observer is registered after the request is made. Because LiveData delivers
        // only to started observers, the response is still handled.
        searchSugetionObsever()
        etSearch = view.findViewById<EditText>(R.id.etSearch)
        imgSearchClear = view.findViewById<ImageView>(R.id.imgSearchClear)
        etSearch?.hint = "Search Videos, Cases, Articles"
        imgSearchClear?.setOnClickListener {
            etSearch?.setText("")
        }
        // A tap clears focus from the search box, passes the item to the caller's callback, and
        // closes the dialog.
        adapter = SearchSuggestionsAdapter {
            etSearch?.clearFocus()
            searchSuggestionsSelectedCallback(it)
            dismiss()
        }


        // filter the suggestions as the user types
        etSearch?.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {

                // The forced unwrap throws if the watcher ever receives a null sequence.
                val textLength: Int = cs?.toString()?.length!!
                if (textLength >= 1) {
                    // Trimming means input of only spaces, such as "  ", becomes "". Every term
                    // contains "", so the whole list is shown.
                    val text = cs.toString().trim()

                    adapter.list.clear()
                    val filteredLists = ArrayList<SearchSuggestionsList>()

                    filteredLists.addAll(specializationList.filter {
                        it.term.contains(text, true)
                    })

                    if (filteredLists.isEmpty()) {

                        filteredLists.addAll(specializationList.filter {
                            it.term.contains(text, true)
                        })
                    }
                    // The adapter's list is replaced rather than refilled, so the list cleared
                    // above is no longer used after this point.
                    adapter.list = filteredLists
                    adapter.notifyDataSetChanged()

                    // No match swaps the list for the empty-state message. A match restores the
                    // list and hides the message.
                    if (filteredLists.isEmpty()) {
                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.GONE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).text =
                            resources.getString(R.string.PleasecheckEnteredName)
                    } else {
                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                    }

                } else if (cs.isEmpty()) {
                    view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                    adapter.list.clear()
                    adapter.list!!.addAll(specializationList)
                    adapter.notifyDataSetChanged()
                }

                // The clear icon is shown for any non-empty input, including spaces only.
                if (cs!!.isNotEmpty()) {
                    imgSearchClear!!.visibility = View.VISIBLE
                } else {
                    imgSearchClear!!.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapterView = view.findViewById<RecyclerView>(R.id.rvSearchItem)
        // The adapter is created in onCreateView, which runs before this, so it is initialised by
        // the time it is attached.
        adapterView.adapter = adapter

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customProgressDialog = CustomProgressDialog(requireContext())
        viewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // Shows or hides the progress dialog as the ViewModel's flag changes. The response
        // observer writes each response's loading state into this flag.
        viewModel.progressDialog?.observe(this, Observer {
            if(it!!) customProgressDialog?.show()
            else customProgressDialog?.dismiss()
        })

        prefManager = PrefManager(requireContext())

        var fullScreenStyle = false
        // Without arguments, the dialog keeps its default style and an empty searchText.
        if(arguments!=null){
            fullScreenStyle = requireArguments().getBoolean("fullScreen")
            searchText = requireArguments().getString("searchText")!!
        }

        // A full-screen style is applied only when the caller passes fullScreen = true. setStyle
        // must be called here in onCreate, before the dialog is created.
        if(fullScreenStyle) setStyle(STYLE_NORMAL, R.style.AppThemeTwo)

    }

    private fun searchSugetionObsever() {
        // This is observed against this dialog's lifecycle.
        viewModel.obsSearchSuggetionResponse.observe(this, Observer { response ->
            viewModel.progressDialog?.value = response.loading

            // On any error, the dialog shows whatever the local source already holds.
            if(response.error != null){
                val error = response.error?.code
                getListFromDb()
            }else{
                response.data?.let {
                    // Storing the current time means that another opening within a day reads the
                    // local list instead of fetching again.
                    val now = System.currentTimeMillis()
                    prefManager.lastCheckedMillis = now

                    L.l("_______search_ListSize_1:${it.searchSuggestionsList}")
                    it.searchSuggestionsList?.let {it15->
                        L.l("_______search_ListSize_:${it.searchSuggestionsList}")
                        // The stored list is reread only when the response carries a non-null
                        // list.
                        getListFromDb()
                    }
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getListFromDb(){
        dbSuggestionsLiveData?.removeObservers(this)
        val searchSuggestionsList = viewModel.getSearchSuggestionsList(requireActivity())
        dbSuggestionsLiveData = searchSuggestionsList
        // The observer is bound to this fragment's lifecycle, so emissions arrive only once it has
        // started. By then onCreateView has assigned adapter, etSearch and imgSearchClear, even
        // though the first call happens before they exist.
        searchSuggestionsList?.observe(this, Observer {list->
            suggestionsList = ArrayList()
            lstSearchSuggestionsList = list
            specializationList = list
            suggestionsList?.addAll(lstSearchSuggestionsList)


            if (searchText.isNotEmpty()) {
                imgSearchClear!!.visibility = View.VISIBLE
                // Setting the text fires the watcher, which already filters with the trimmed text.
                // The block below then replaces that result with a filter on the untrimmed
                // searchText.
                etSearch?.setText("" + searchText)

                adapter.list.clear()

                L.l("_______specializationListSize_1:${specializationList.size}")

                // For example, searchText "card" matches a term "Cardiology" because the
                // comparison ignores case.
                val filteredLists = ArrayList<SearchSuggestionsList>()
                filteredLists.addAll(specializationList.filter {
                    it.term.contains(searchText, true)
                })

                if (filteredLists.isEmpty()) {

                    filteredLists.addAll(specializationList.filter {
                        it.term.contains(searchText, true)
                    })
                }

                L.l("_______filteredListsSize:${filteredLists.size}")
                adapter.list = filteredLists
                adapter.notifyDataSetChanged()
            } else {
                imgSearchClear!!.visibility = View.GONE
            }

            // nothing stored locally yet: fetch again and reset the last check time, once per
            // opening. A list read while this opening's keywords are still being saved is left
            // to the next emission.
            if (specializationList.size == 0 && !keywordsRequested) {
                keywordsRequested = true
                viewModel.searchKeyWords()
                // Setting 0 makes the next opening fetch again, unless a successful response
                // stores a new time first.
                prefManager.lastCheckedMillis = 0
            }


            L.l("______specializationList_size:${specializationList.size}")
        })
    }


    // Declares a single callback that takes an optional string of entered text.
    interface DialogListener {
        fun onFinishEditDialog(inputText: String?)
    }
}
