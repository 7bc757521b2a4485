/*
 * Shows a sorted, filterable list of qualifications in a bottom sheet stretched to the window
 * height. onCreate reads the list from the arguments and sorts it; onCreateView inflates the
 * layout and builds the adapter and the search watcher; onViewCreated then fills and attaches that
 * adapter, so the lateinit adapter relies on this lifecycle order. Each keystroke rebuilds the
 * shown list from qualificationList, and the show listener set in onCreateDialog expands the
 * sheet.
 */
package com.fenriren.medisageapp.modules.profile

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.QualificationModel

/**
 * Callers put a parcelable ArrayList of QualificationModel under this key.
 */
val KEY_QUALIFICATION_LIST = "qualification_list"

/**
 * Full-height, searchable bottom sheet listing the qualifications passed in its arguments; picking one
 * hands it to qualificationSelectedCallback and closes the sheet.
 */
class QualificationSelectionBS(val qualificationSelectedCallback: (QualificationModel) -> Unit = {})
    : BottomSheetDialogFragment() {

    companion object {
        val TAG = "QualificationSelectionBS"
    }
    // Sorted list set in onCreate; the search filter always starts from it, so clearing the text
    // brings every entry back.
    var qualificationList: List<QualificationModel> = ArrayList()
    // Created in onCreateView, before onViewCreated and the text watcher use it.
    private lateinit var adapter: QualificationViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // KEY_QUALIFICATION_LIST must be in the arguments or this throws. Qualifications are shown in ascending
        // order by name.
        qualificationList = arguments?.getParcelableArrayList<QualificationModel>(KEY_QUALIFICATION_LIST)!!.sortedBy { it.name }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the back key or a selection closes the sheet; a tap outside does not.
        dialog?.setCanceledOnTouchOutside(false)
        // Reuses the country picker layout, so the ids below are its search field, list and empty
        // message.
        val view: View = inflater.inflate(R.layout.fragment_country_selection_b_s, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvSearchItem)
        val edtSearch = view.findViewById<EditText>(R.id.edtSearchCountry)
        val txtEmptyMsg = view.findViewById<TextView>(R.id.txtEmptyMsg)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        edtSearch.hint = resources.getString(R.string.enterQualificationName)
        // On a pick the field loses focus, then the callback runs, then the sheet closes.
        adapter = QualificationViewAdapter(callback = {
            edtSearch.clearFocus()
            qualificationSelectedCallback(it)
            dismiss()
        })

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Trimming makes "  mba " match like "mba"; a null sequence counts as empty.
                val s: String = p0?.toString()?.trim() ?: ""
                // Empty text shows the whole list; other text keeps the qualifications containing it.
                val filtered = ArrayList<QualificationModel>(qualificationList.filter { it.name.contains(s, true) })
                // The filtered list replaces the one filled in onViewCreated.
                adapter.list = filtered
                // With no match the list is hidden and noMatchFound shown, e.g. "zzz" hides every
                // row.
                if (filtered.isEmpty()) {
                    recyclerView.visibility = View.GONE
                    txtEmptyMsg.visibility = View.VISIBLE
                    txtEmptyMsg.text = resources.getString(R.string.noMatchFound)
                } else {
                    recyclerView.visibility = View.VISIBLE
                    txtEmptyMsg.visibility = View.GONE
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the adapter's list with the sorted qualifications before it is attached; the
        // watcher later swaps that list out.
        adapter.list.addAll(qualificationList)
        view.findViewById<RecyclerView>(R.id.rvSearchItem).adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // design_bottom_sheet only exists once the dialog is shown.
            setOnShowListener { (it as BottomSheetDialog).setupFullHeight() }
        }
    }

    private fun BottomSheetDialog.setupFullHeight() {
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Setting the height to the window height makes the sheet cover the screen; STATE_EXPANDED
        // then opens it fully instead of at peek height.
        val layoutParams = bottomSheet.layoutParams
        layoutParams?.height = getWindowHeight()
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        // Full display height in pixels from the hosting activity; the cast throws if context is
        // not an Activity.
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
