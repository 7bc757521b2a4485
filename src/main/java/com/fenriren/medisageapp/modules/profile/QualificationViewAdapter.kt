package com.fenriren.medisageapp.modules.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.QualificationModel

/**
 * Rows of QualificationSelectionBS, one qualification per country_cell; a tap hands it to
 * callback.
 */
class QualificationViewAdapter(val callback: (QualificationModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list refreshes the view. Changing it in place does not, so callers must
     * notify.
     */
    var list = arrayListOf<QualificationModel>()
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
                // Qualifications have no code, so the cell's code field is hidden.
                findViewById<TextView>(R.id.txtCountryCode).visibility = View.GONE
                setOnClickListener { callback.invoke(this) }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
