/*
 * Holds the pick-list flow shared by the college, speciality and state sheets. Subclasses supply
 * the label, an optional code and the search hint, and this class does the rest. onCreate reads
 * and sorts the list once. onCreateView fills a ListCellAdapter with a copy and refilters that
 * copy on every keystroke. The show listener then stretches the dialog to the screen's height.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Full-height bottom sheet (fragment_country_selection_b_s) listing the items its arguments hold
 * under listKey, sorted by label and filtered by the search text; picking one hands it to
 * selectedCallback and closes the sheet. An absent list shows an empty sheet.
 */
abstract class ListSelectionSheet<T : Parcelable>(
    private val listKey: String,
    private val selectedCallback: (T) -> Unit
) : BottomSheetDialogFragment() {

    /**
     * The full sorted list. Searches always filter from it, so the adapter's list can be cleared
     * without losing any item.
     */
    private var items: List<T> = ArrayList()
    private lateinit var adapter: ListCellAdapter<T>

    abstract fun label(item: T): String

    /** The code column (e.g. a phone code); null hides it. */
    open fun code(item: T): String? = null

    abstract fun searchHint(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sorting uses the lowercased label, so labels "b", "A", "c" come out as A, b, c.
        items = (arguments?.getParcelableArrayList<T>(listKey) ?: ArrayList<T>()).sortedBy { label(it).lowercase() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A tap outside no longer closes the sheet.
        dialog?.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.fragment_country_selection_b_s, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvSearchItem)
        val edtSearch = view.findViewById<EditText>(R.id.edtSearchCountry)
        val txtEmptyMsg = view.findViewById<TextView>(R.id.txtEmptyMsg)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        edtSearch.hint = searchHint()
        // The code column shows only if at least one item has a code; items without one then show
        // an empty string. The default code() returns null for every item, which hides the column.
        val codeOf: ((T) -> String)? = if (items.any { code(it) != null }) { item -> code(item) ?: "" } else null
        // On a pick, focus leaves the search box first, then the callback runs, and the sheet is
        // dismissed last.
        adapter = ListCellAdapter({ label(it) }, codeOf) {
            edtSearch.clearFocus()
            selectedCallback(it)
            dismiss()
        }
        // The adapter's own list gets copies of the items, not the items list itself, so clearing
        // it during a search leaves items unchanged.
        adapter.getList().addAll(items)
        recyclerView.adapter = adapter

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The match is a trimmed, case-insensitive substring of the label, so "  del "
                // matches "New Delhi". An empty query brings back every item.
                val query = s?.toString()?.trim() ?: ""
                adapter.getList().clear()
                adapter.getList().addAll(items.filter { label(it).contains(query, true) })
                adapter.notifyDataSetChanged()
                // An empty result replaces the list with the no-match message, and any match
                // brings the list back.
                if (adapter.getList().isEmpty()) {
                    recyclerView.visibility = View.GONE
                    txtEmptyMsg.visibility = View.VISIBLE
                    txtEmptyMsg.text = getString(R.string.no_match_found)
                } else {
                    recyclerView.visibility = View.VISIBLE
                    txtEmptyMsg.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet's container exists only once the dialog shows.
            setOnShowListener { (it as BottomSheetDialog).setupFullHeight() }
        }
    }

    /**
     * Sets the sheet's container to the full display height and expands it, so the list does not
     * stop at the peek height.
     */
    private fun BottomSheetDialog.setupFullHeight() {
        // If the container is not found, the sheet keeps its default size.
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        val layoutParams = bottomSheet.layoutParams
        layoutParams?.height = bottomSheet.resources.displayMetrics.heightPixels
        bottomSheet.layoutParams = layoutParams
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/**
 * A pick-list sheet a screen keeps while it is shown.
 */
typealias PendingSheet = ListSelectionSheet<*>
