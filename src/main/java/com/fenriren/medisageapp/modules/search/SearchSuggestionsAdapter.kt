/*
 * RecyclerView adapter that shows the term of each SearchSuggestionsList in a
 * row_autocomplete_item row and passes the tapped item to the constructor callback. Assigning a
 * new list refreshes the view.
 */
package com.fenriren.medisageapp.modules.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.search.SearchSuggestionsList

class SearchSuggestionsAdapter(val callback: (SearchSuggestionsList) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only a new assignment triggers the refresh; changing the current list in place needs its own
     * notify call.
     */
    var list: ArrayList<SearchSuggestionsList> = ArrayList ()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.row_autocomplete_item, parent, false)

        return ViewHolder(view)
    }

    /**
     * Shows at most 20 rows: a list of 35 gives 20 rows, and a list of 7 gives 7.
     */
    override fun getItemCount() = if (list.size < 20) list.size else 20


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder.itemView
        val country = list[position]
        viewHolder.findViewById<TextView>(R.id.text_view_name).text = country.term
        viewHolder.setOnClickListener { callback(country) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
