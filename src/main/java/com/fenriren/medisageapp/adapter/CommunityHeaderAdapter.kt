/*
 * Builds a vertical list of sections, each showing a title, an optional view-all link and a
 * horizontal child list of that section's communityDataSingle items. Every bind creates a fresh
 * MyCommunityAdapter for the inner RecyclerView and routes its taps back through this adapter's
 * listener. The caller therefore gets the section index through onItemClick and both indexes
 * through onChildClick.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.SimpleSingleList

import java.util.ArrayList

class CommunityHeaderAdapter(var act: Activity, private val arrPost: ArrayList<SimpleSingleList>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    //region OnCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(
            R.layout.recycler_section_header,
            parent, false
        )
        return ItemHolder(v)
    }
    //endregion

    //region OnBindViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The section index is copied here because the child listener's own parameter is also
        // named position and would hide it inside that callback.
        val itemPosition = position
        val item = getItem(itemPosition)
        (holder as ItemHolder).listItemSectionText.text = L.toCamelCase(item.name)
        // The link appears only for more than two children: a section with 3 items shows it, and
        // one with 2 or fewer hides it.
        if (arrPost[position].communityDataSingle.size > 2) {
            holder.listItemSectionViewAll.visibility = View.VISIBLE
        } else {
            holder.listItemSectionViewAll.visibility = View.GONE
        }
        // This replaces the holder registered as the link's listener in init, and it uses !!, so
        // the listener must be set before the link is tapped.
        holder.listItemSectionViewAll.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, itemPosition) }
        // A new layout manager and child adapter are attached on every bind, so a recycled holder
        // never keeps the previous section's child list.
        holder.rvMyCommunityTypesDetailsSubList.layoutManager =LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false)
        val adapter = MyCommunityAdapter(act, arrPost[position].communityDataSingle, "Profile")
        adapter.setOnItemClickListener(object : MyCommunityAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // This uses ?., so child taps are ignored when no listener is set; a tap on the
                // second child of section 0 calls onChildClick(view, 0, 1).
                mItemClickListener?.onChildClick(view, itemPosition, position)
            }
        })
        (holder).rvMyCommunityTypesDetailsSubList.adapter = adapter
    }
    //endregion

    //region GetItem
    private fun getItem(position: Int): SimpleSingleList {
        return arrPost[position]
    }
    //endregion

    //region GetItemCount
    override fun getItemCount(): Int {
        return arrPost.size
    }
    //endregion

    //region ItemHolder class
    inner class ItemHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        var listItemSectionText: TextView = v.findViewById<View>(R.id.list_item_section_text) as TextView
        var listItemSectionViewAll: TextView =
            v.findViewById<View>(R.id.list_item_section_view_all) as TextView
        var rvMyCommunityTypesDetailsSubList: RecyclerView =
            v.findViewById<View>(R.id.rvMyCommunityTypesDetailsSubList) as RecyclerView

        init {
            listItemSectionViewAll.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }
    //endregion

    //region setOnItemClickListener
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
    //endregion

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onChildClick(view: View, position: Int,positionChild: Int)
    }
}
