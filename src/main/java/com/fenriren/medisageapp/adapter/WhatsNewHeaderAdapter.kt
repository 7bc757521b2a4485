/*
 * Builds a vertical list of sections, each showing a WhatsNewHeader name, a view-all link and a
 * horizontal nested list of that section's WhatsNew items drawn by WhatsNewAdapter. Every bind
 * creates a new layout manager and a new WhatsNewAdapter for the row. Both kinds of click reach
 * the one listener given to setOnItemClickListener. A tap on the view-all link arrives as
 * onItemClick with the section position. A tap on a nested item arrives as onChildClick with both
 * the section position and the item position.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.partnersDetails.WhatsNew
import com.fenriren.medisageapp.model.whats_new.WhatsNewHeader
import java.util.Locale

class WhatsNewHeaderAdapter(public var act: Activity, private val arrPost: List<WhatsNewHeader>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Fills the shared screen size only while one of its dimensions is still zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItem = LayoutInflater.from(act).inflate(R.layout.recycler_section_header, parent, false)
        return ItemHolder(listItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val partnerDashboard = getItem(position)
        val mHolder = holder as ItemHolder

        // Names are compared after lowercasing with the default locale. "CAREME" is shown
        // unchanged as "CAREME", any casing of "open-up" becomes the fixed text "Open-Up", and
        // every other name goes through L.toCamelCase.
        if(partnerDashboard.name.toLowerCase(Locale.getDefault()) == "careme")
            mHolder.listItemSectionText.text = partnerDashboard.name
        else if (partnerDashboard.name.toLowerCase(Locale.getDefault()) == "open-up")
            mHolder.listItemSectionText.text = "Open-Up"
        else
            mHolder.listItemSectionText.text = L.toCamelCase(partnerDashboard.name)

        // This replaces the listener the holder set on this link, and the position captured here
        // is what onItemClick receives. Because of !!, a listener must already be set before the
        // link is tapped.
        mHolder.listItemSectionViewAll.setOnClickListener({ v -> mItemClickListener!!.onItemClick(v, position) })
        val mLayoutManager = LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false)
        mHolder.rvMyCommunityTypesDetailsSubList.layoutManager = mLayoutManager

        // The cast needs whatsNew to be an ArrayList at run time; any other List type throws
        // ClassCastException here.
        val mAdapter = WhatsNewAdapter(act, arrPost[position].whatsNew as ArrayList<WhatsNew>, "")
        mAdapter.setOnItemClickListener(object : WhatsNewAdapter.OnItemClickListener{
            // Forwards the nested click with the section position captured at this bind, then logs
            // the clicked item's type.
            override fun onItemClick(view: View, childPosition: Int) {
                if (mItemClickListener != null)
                    mItemClickListener?.onChildClick(view, position, childPosition)

                L.l("___________lstWhatsNew_type:" + arrPost[position].whatsNew[childPosition].type)
            }
        })
        mHolder.rvMyCommunityTypesDetailsSubList.adapter = mAdapter
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): WhatsNewHeader {
        return arrPost[position]
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var listItemSectionText: AppCompatTextView
        var listItemSectionViewAll: TextView
        var rvMyCommunityTypesDetailsSubList: RecyclerView

        init {
            listItemSectionText = itemView.findViewById(R.id.list_item_section_text)
            listItemSectionViewAll = itemView.findViewById(R.id.list_item_section_view_all)
            rvMyCommunityTypesDetailsSubList = itemView.findViewById(R.id.rvMyCommunityTypesDetailsSubList)
            listItemSectionViewAll.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onChildClick(view: View, position: Int, positionChild: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

}
