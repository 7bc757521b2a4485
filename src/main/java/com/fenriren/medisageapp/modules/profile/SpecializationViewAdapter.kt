/*
 * RecyclerView adapter that shows each AffiliationModel title in a country_cell row and passes a
 * tapped item to the callback.
 */
package com.fenriren.medisageapp.modules.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.old.model.AffiliationModel

class SpecializationViewAdapter(val callback: (AffiliationModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replacing the list notifies through the setter. In-place changes such as clear or addAll do
     * not, so callers must notify themselves.
     */
    var list: ArrayList<AffiliationModel> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.country_cell, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rootView = holder.itemView
        val model = list[position]

        rootView.findViewById<TextView>(R.id.txtCountryName).text = model.title
        // Rows show only the title; the code view is hidden.
        rootView.findViewById<TextView>(R.id.txtCountryCode).visibility = View.GONE

        // The listener is set again on every bind, so a recycled row reports its current item.
        rootView.setOnClickListener { callback.invoke(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
