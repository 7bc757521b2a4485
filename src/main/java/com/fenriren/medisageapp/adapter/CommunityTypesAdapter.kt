/*
 * Shows each CommunityTop's name as a row_community_item2 row and passes taps on that name to an
 * OnItemClickListener with the row's position. The listener is a public var that can also be set,
 * or cleared with null, through setOnItemClickListener. It must be non-null when a name is tapped,
 * since the handler uses !!.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.model.community.CommunityTop

import java.util.ArrayList

class CommunityTypesAdapter(var act: Activity, private val arrPost: ArrayList<CommunityTop>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mItemClickListener: OnItemClickListener? = null

    /**
     * setHeightWidth runs only while nWidth or nHeight in Constant is zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    //region OnCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(
            R.layout.row_community_item2,
            parent, false
        )
        return ItemHolder(v)
    }
    //endregion

    //region OnBindViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ItemHolder).txtRowCommunityTitle.text = item.name

        // Only the name text triggers the callback; taps elsewhere on the row go to the holder's
        // empty onClick.
        holder.txtRowCommunityTitle.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(
                view,
                position
            )
        }
    }
    //endregion

    //region GetItem
    private fun getItem(position: Int): CommunityTop {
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
        var txtRowCommunityTitle: AppCompatTextView

        init {
            txtRowCommunityTitle = v.findViewById<View>(R.id.txt_Row_Community_Title) as AppCompatTextView
            v.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }
    //endregion

    //region setOnItemClickListener
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener?) {
        this.mItemClickListener = mItemClickListener
    }
    //endregion

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
