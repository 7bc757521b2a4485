/*
 * Binds StateModel items to country_cell rows, showing only the name and hiding the code view. A
 * tapped row's item is reported through the constructor callback. The list property is the data
 * source, and replacing it refreshes the whole RecyclerView.
 */
package com.fenriren.medisageapp.modules.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.StateModel

class StateViewAdapter(val callback: (StateModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list notifies the RecyclerView, but changing the existing list in place does
     * not, so callers that mutate it must notify it themselves.
     */
    var list = arrayListOf<StateModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.country_cell, parent, false)
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            with(list[position]) {
                findViewById<TextView>(R.id.txtCountryName).text = name
                findViewById<TextView>(R.id.txtCountryCode).visibility = View.GONE
                // The listener captures the item bound at this position, so a recycled row reports
                // whichever item was bound to it last.
                setOnClickListener { it -> callback.invoke(this) }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
