/*
 * Shows search suggestions as rows of their term, capped at 20, and passes the tapped suggestion
 * to callback. Assigning list swaps the data and redraws every row.
 */
package com.fenriren.medisageapp.modules.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.search.SearchSuggestionsList

import java.util.ArrayList

class SpecializationViewAdapter( val callback: (SearchSuggestionsList) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list = ArrayList<SearchSuggestionsList>()
        set(value){
            field=value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_autocomplete_item, parent ,false))
    }

    /**
     * A list of 35 shows 20 rows and a list of 7 shows 7. Because of this cap, every bound
     * position stays inside list.
     */
    override fun getItemCount(): Int {
        return if (list.size < 20){
            list.size
        } else {
            20
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder.itemView
        val user = list[position]
        item.findViewById<TextView>(R.id.text_view_name).text = user.term
        // The listener captures the item bound in this call, so a recycled row reports its latest
        // suggestion.
        item.setOnClickListener {

            callback(user)
        }

    }


    class ViewHolder( itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

}
