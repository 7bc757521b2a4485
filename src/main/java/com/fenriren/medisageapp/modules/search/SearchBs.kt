/*
 * Full-height bottom sheet for choosing one search suggestion from a list handed in through the
 * fragment arguments. The list is read in onCreate, and the adapter is built in onCreateView and
 * attached in onViewCreated, so that order must hold for the lateinit adapter. Each keystroke
 * refilters that full list into the adapter, switching between the results list and an
 * empty-result message. Tapping a row clears focus, passes the item to the constructor callback
 * and closes the sheet.
 */
package com.fenriren.medisageapp.modules.search

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import java.io.IOException
import java.io.InputStream

/**
 * Argument key under which the caller must put a parcelable ArrayList of SearchSuggestionsList
 * before the sheet is created.
 */
val KEY_SPECIALIZATION_LIST = "specialization_list"

/**
 * The callback defaults to a no-op, so a sheet built without one still closes on selection but
 * reports nothing.
 */
class SearchBs(val specializationSelectedCallback: (SearchSuggestionsList) -> Unit = {}) : BottomSheetDialogFragment() {

    private var suggestionsList: java.util.ArrayList<SearchSuggestionsList>? = null

    // Unfiltered source list; every filter pass starts from it, so earlier searches never narrow
    // later ones.
    var specializationList: List<SearchSuggestionsList> = ArrayList()

    companion object {
        val TAG = "SpecializationSelectionBS"
    }

    var lstSearchSuggestionsList: List<SearchSuggestionsList> = ArrayList()
    private lateinit var viewModel: com.fenriren.medisageapp.modules.search.SearchViewModel
    private lateinit var adapter: SpecializationViewAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the arguments are missing or lack the list under
        // KEY_SPECIALIZATION_LIST, so the sheet cannot be shown without one.
        specializationList =
            arguments?.getParcelableArrayList<SearchSuggestionsList>(KEY_SPECIALIZATION_LIST)!!
        viewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Taps outside the sheet no longer dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        val view: View = inflater.inflate(R.layout.fragment_country_selection_b_s, container, false)

        view.findViewById<RecyclerView>(R.id.rvSearchItem).layoutManager =
            LinearLayoutManager(requireActivity())
        view.findViewById<EditText>(R.id.edtSearchCountry).hint = "" + resources.getString(R.string.enterSpecializationName)
       // On selection, focus leaves the search field before the callback runs, and dismiss comes
       // last so the callback sees the sheet still attached.
       adapter = SpecializationViewAdapter {
            view.findViewById<EditText>(R.id.edtSearchCountry).clearFocus()
            specializationSelectedCallback(it)
            dismiss()
        }

        view.findViewById<EditText>(R.id.edtSearchCountry).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Matching is a case-insensitive substring test on the trimmed text, so "card" matches
            // "Cardiology". A whitespace-only entry such as " " trims to an empty string, which
            // every term contains, so the full list is shown.
            override fun onTextChanged(enteredText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (enteredText != null && enteredText.toString().isNotEmpty() && enteredText.toString().length >= 1) {
                    val searchText = enteredText.toString().trim()
                    adapter.list.clear()
                    var filteredList = ArrayList<SearchSuggestionsList>()

                    filteredList.addAll(specializationList.filter { it.term.contains(searchText, true) })

                    if (filteredList.isEmpty()) {
                        filteredList.addAll(specializationList.filter { it.term.contains(searchText, true) })
                    }

                    // If nothing matches, the list is hidden and the message is shown in its
                    // place; otherwise the list is shown and the message hidden.
                    adapter.list = filteredList
                    adapter.notifyDataSetChanged()

                    if (filteredList.isEmpty()) {
                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.GONE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).text = resources.getString(R.string.PleasecheckEnteredCityName)
                    } else {
                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                    }
                } else if (enteredText!!.isEmpty()) {
                    view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                    adapter.list.clear()
                    adapter.list.addAll(specializationList)
                    adapter.notifyDataSetChanged()
                }
            }

        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvSearchItem).adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing is done in the show listener so the dialog's bottom-sheet container can be looked
        // up once it is on screen.
        dialog.setOnShowListener { setupFullHeight(it as BottomSheetDialog) }
        return dialog
    }

    // Makes the sheet as tall as the window and forces the expanded state, so it opens at full
    // height rather than at its peek height.
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.setLayoutParams(layoutParams)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    // The cast needs the fragment's context to be an Activity; any other host context throws a
    // ClassCastException.
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    // Reads countryCodes.json from the assets in one read, sizing the buffer from available(), and
    // decodes the bytes as UTF-8. An IOException is printed and yields null.
    fun getAssetJsonData(): String? {
        var json: String? = null
        try {
            val input: InputStream? = activity?.getAssets()?.open("countryCodes.json")
            val size: Int = input?.available() ?: 0
            val buffer = ByteArray(size)
            input.use { input?.read(buffer) }

            json = String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return json

    }

}
