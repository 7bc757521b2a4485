package com.fenriren.medisageapp.ui.login_regi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R

/**
 * Rows of the searchable pick lists (country_cell): the item's label, its code when the list has
 * one (e.g. "+91" for a country), and a tap reported to the callback. Changing the list in place
 * does not notify; callers call notifyDataSetChanged.
 */
open class ListCellAdapter<T>(
    private val label: (T) -> String,
    private val code: ((T) -> String)?,
    private val callback: (T) -> Unit
) : RecyclerView.Adapter<ListCellAdapter.ViewHolder>() {

    private var list: MutableList<T> = ArrayList()

    fun getList(): MutableList<T> = list

    fun setList(list: MutableList<T>) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.country_cell, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.txtCountryName.text = label(item)
        if (code == null) {
            holder.txtCountryCode.visibility = View.GONE
        } else {
            holder.txtCountryCode.visibility = View.VISIBLE
            holder.txtCountryCode.text = code.invoke(item)
        }
        holder.itemView.setOnClickListener { callback(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCountryName: TextView = itemView.findViewById(R.id.txtCountryName)
        val txtCountryCode: TextView = itemView.findViewById(R.id.txtCountryCode)
    }
}
