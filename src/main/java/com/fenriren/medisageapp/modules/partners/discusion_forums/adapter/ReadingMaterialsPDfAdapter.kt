/*
 * Shows reading-material titles in a RecyclerView and narrows them with a case-insensitive title
 * search. arrPost holds the full list and countryFilterList holds the list on screen; both start
 * as the same list. CustomFilter swaps in a new countryFilterList and then redraws the list. Row
 * clicks go to the listener set through setOnItemClickListener, which must be set before any row
 * is tapped.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.partnersDetails.ReadingMaterial

import java.util.Locale

class ReadingMaterialsPDfAdapter(
    var act: Activity,
    private val arrPost: ArrayList<ReadingMaterial>,
    var from: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * getItemCount and row binding both read this list, so the visible rows and their click data
     * come from here rather than from arrPost.
     */
    var countryFilterList = ArrayList<ReadingMaterial>()
    private var filter: CustomFilter? = null

    //constructor
    init {
        // This assigns the same list object rather than a copy, so until the first filter result
        // the adapter shows all of arrPost.
        countryFilterList = arrPost
        filter = CustomFilter(this)
        // The screen size is computed only when Constant does not yet hold a positive width and
        // height.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, fileName: String)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvPDFRMTitle: AppCompatTextView
        override fun onClick(v: View) {

        }

        init {
            tvPDFRMTitle = itemView.findViewById<View>(R.id.tvPDFRMTitle) as AppCompatTextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(act)
                .inflate(R.layout.list_item_reading_materails, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val postMain = getItem(position)
        val holderMy = holder as ItemHolder
        holderMy.tvPDFRMTitle.text = L.toCamelCase(countryFilterList[position].title)
        // The listener receives the id and fileName of the filtered item at this position.
        // mItemClickListener is asserted non-null, so a click with no listener set throws.
        holder.itemView.setOnClickListener {
            mItemClickListener!!.onItemClick(
                it,
                countryFilterList[position].id,
                countryFilterList[position].fileName
            )
        }
    }

    override fun getItemCount(): Int {
        return countryFilterList.size
    }

    private fun getItem(position: Int): ReadingMaterial {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    override fun getFilter(): Filter? {
        return filter!!
    }

    inner class CustomFilter(private val adapter: ReadingMaterialsPDfAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults? {
            // Both the query and the titles are lowercased, so the query "Guide" matches the title
            // "Dosage guide".
            val constraint = constraint.toString().lowercase(Locale.getDefault())
            val shown: ArrayList<ReadingMaterial>
            // An empty query restores the full arrPost list.
            if (constraint.isEmpty()) {
                shown = arrPost
            } else {
                val filteredItems = ArrayList<ReadingMaterial>()
                for (i in arrPost.indices) {
                    // Every title must be non-null here, or the assertion throws during filtering.
                    if (arrPost[i].title!!.lowercase(Locale.getDefault())
                            .contains(constraint)
                    ) {
                        L.l(
                            "__________branch_filter:{" + arrPost[i].title!!
                                .lowercase(Locale.getDefault()) + "}"
                        )
                        filteredItems.add(arrPost[i])
                    }
                }
                shown = filteredItems
            }

            val filterResults = FilterResults()
            filterResults.values = shown
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
            // Because of this, the list is replaced and the whole RecyclerView is redrawn only
            // here.
            countryFilterList = results!!.values as ArrayList<ReadingMaterial>
            this.adapter.notifyDataSetChanged()

        }


    }
}
