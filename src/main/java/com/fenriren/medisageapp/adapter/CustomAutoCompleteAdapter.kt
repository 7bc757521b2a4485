/*
 * Supplies suggestion rows for an autocomplete text field, showing at most ten
 * SearchSuggestionsList items, with each row's text set to the item's term. Typing runs
 * ArrayFilter. Its performFiltering copies the starting list into mOriginalValues once under
 * mLock, then keeps the items whose lowercased term contains the lowercased input. publishResults
 * swaps that result into fullList and notifies the view. Tapping a row's text passes the view,
 * position and term to the listener from setOnItemClickListener, which must be set before any row
 * is tapped because the field is lateinit.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import java.util.Locale

class CustomAutoCompleteAdapter(
    var context: Context,
    countryList: List<SearchSuggestionsList>
) : BaseAdapter(), Filterable {


    /**
     * Working list that the adapter shows. It starts as a copy of the constructor list and is
     * replaced whole by each filter result, so getCount and getItem read the latest filtered
     * values.
     */
    private var fullList: ArrayList<SearchSuggestionsList> = ArrayList(countryList)
    private lateinit var itemName: TextView

    private lateinit var mSelectListener: OnItemSelectClickListener

    interface OnItemSelectClickListener {
        fun onItemSelectClicked(
            view: View?,
            position: Int,
            searchItemClicked: String
        )
    }

    override fun getCount(): Int {
        // Caps the row count at ten: with 25 matches only positions 0 to 9 are shown, and with 4
        // matches all four are.
        return if (fullList.size < 10) fullList.size else 10
    }

    fun setOnItemClickListener(mItemClickListener: OnItemSelectClickListener) {
        this.mSelectListener = mItemClickListener
    }

    /**
     * Position indexes into fullList, which is the current filtered list and not the original one.
     */
    override fun getItem(position: Int): SearchSuggestionsList {
        return fullList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return getCustomView(position, parent)
    }

    /**
     * A new row is inflated on every call, and context is cast to Activity to reach its inflater,
     * so the adapter needs an Activity as its context.
     */
    private fun getCustomView(position: Int, parent: ViewGroup): View {

        val layoutInflater =
            (context as Activity).layoutInflater
        val view: View = layoutInflater.inflate(
            R.layout.row_autocomplete_item,
            parent, false
        )
        val autocompleteSuggestions: SearchSuggestionsList = getItem(position)
        itemName = view.findViewById(R.id.text_view_name)
        itemName.text = autocompleteSuggestions.term

        // Position and term are captured for each row, so the listener receives the values of the
        // row as it was bound.
        itemName.setOnClickListener { v: View ->
            mSelectListener.onItemSelectClicked(
                v,
                position,
                autocompleteSuggestions.term
            )
            L.l("___________mSelectListener:" + autocompleteSuggestions.term)
            L.l("___________mSelectListener_position:$position")
        }
        return view
    }

    /**
     * Creates one ArrayFilter on first use and returns the same instance on later calls.
     */
    override fun getFilter(): Filter {
        if (mFilter == null)
            mFilter = ArrayFilter()
        return mFilter as ArrayFilter
    }

    private var mFilter: ArrayFilter? = null

    // A copy of the original fullList, made the first time the filter runs.
    // fullList will then only contain the filtered values.
    private var mOriginalValues: ArrayList<SearchSuggestionsList>? = null

    /**
     * Lock object for copying mOriginalValues, which is read on the filter's background thread.
     */
    private val mLock = Any()

    private inner class ArrayFilter : Filter() {
        override// NOTE: this function is *always* called from a background thread, and
        // not the UI thread.
        fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()

            //Initialize using fullList the first time through
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues =
                        ArrayList(fullList)
                }
            }
            // Null or empty input restores the whole original list as a fresh copy, so later
            // filtering cannot change mOriginalValues.
            if (prefix == null || prefix.isEmpty()) {
                val list: ArrayList<SearchSuggestionsList>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues!!)
                }
                results.values = list
                results.count = list.size
            } else {
                // Both the input and each term are lowercased with the default locale, so matching
                // is a case-insensitive substring test: input "ASP" keeps a term "Aspirin" and
                // also "Wasp".
                val prefixString = prefix.toString().lowercase(Locale.getDefault())

                var values : ArrayList<SearchSuggestionsList>
                synchronized(mLock) {
                    values =
                        ArrayList(mOriginalValues!!)
                }
                results.values = values
                results.count = values.size

                val newValues: ArrayList<SearchSuggestionsList> = ArrayList()
                for (value in values) {
                    val valueText = value.term!!.lowercase(Locale.getDefault())

                    // Keep values whose term contains the prefix
                    if (valueText.contains(prefixString)) {
                        newValues.add(value)
                    }
                }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        override fun publishResults(
            constraint: CharSequence?,
            results: FilterResults
        ) {
            // Runs on the UI thread and replaces fullList. A non-empty result calls
            // notifyDataSetChanged, while an empty one calls notifyDataSetInvalidated.
            fullList = results.values as ArrayList<SearchSuggestionsList>

            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated();
            }
        }

        //add this convertResultToString method to get string instead of pointer/object hash from performFiltering() in this adapter
        override fun convertResultToString(resultValue: Any): CharSequence {
            // Returns the term, so picking a suggestion puts that text into the field.
            return (resultValue as SearchSuggestionsList).term!!
        }
    }
}
