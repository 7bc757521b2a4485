/*
 * Backs an autocomplete dropdown of search suggestions. Each row shows a suggestion's term, and
 * typing runs nameFilter against a copy of the starting list. performFiltering keeps the
 * suggestions whose term contains the typed text, ignoring case, and publishResults replaces the
 * adapter's contents with those matches. The copy in tempItems is taken once, at construction, so
 * every pass searches the full starting set and not just the rows left by the previous pass.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.appcompat.widget.AppCompatTextView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.search.SearchSuggestionsList

class PeopleAdapter(context: Activity, resource: Int, textViewResourceId: Int, items: List<SearchSuggestionsList>) : ArrayAdapter<SearchSuggestionsList>(context, resource, textViewResourceId, items)  {

    var context: Activity =  context
    var resource : Int =  resource
    var textViewResourceId : Int =  textViewResourceId
    var items : List<SearchSuggestionsList> =  items

    /**
     * Snapshot of the starting items. Filtering reads only this list, so clearing and refilling
     * the adapter never shrinks the pool that is searched.
     */
    var tempItems : ArrayList<SearchSuggestionsList>? = ArrayList(items)
    var suggestions : ArrayList<SearchSuggestionsList>? = ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        var searchSgestionsList = items[position]

        // Inflate row_autocomplete_item only when there is no recycled row to reuse.
        if (view == null) {
            view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.row_autocomplete_item, parent, false)
        }

        if (searchSgestionsList != null) {
            val txt_Row_Community_Title = view!!.findViewById(R.id.text_view_name) as AppCompatTextView
            txt_Row_Community_Title.text = searchSgestionsList.term
        }

        return view!!
    }

    var nameFilter: Filter = object : Filter() {
        // Gives the term as the text for a chosen suggestion, so the field shows the term rather
        // than the object's toString.
        override fun convertResultToString(resultValue: Any): CharSequence? {
            val searchSgestionsList: SearchSuggestionsList = resultValue as SearchSuggestionsList
            return searchSgestionsList.term
        }

        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            suggestions = ArrayList()
            for (searchSgestionsList in tempItems!!) {
                // Case-insensitive substring match: typing "ar" keeps the term "Cardiology",
                // because "cardiology" contains "ar".
                if (searchSgestionsList.term!!.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    suggestions?.add(searchSgestionsList)
                }
            }
            // The result holds the suggestions list built by this pass; the next pass starts a
            // new list.
            val filterResults = Filter.FilterResults()
            filterResults.values = suggestions
            filterResults.count = suggestions!!.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            val tempValues = results.values as ArrayList<SearchSuggestionsList>
            // With zero matches the adapter is left untouched, so the dropdown keeps the rows from
            // the last pass that found something.
            if (results.count > 0) {
                clear()
                for (searchSgestionsListObj in tempValues) {
                    add(searchSgestionsListObj)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getFilter(): Filter? {
        return nameFilter
    }
}
