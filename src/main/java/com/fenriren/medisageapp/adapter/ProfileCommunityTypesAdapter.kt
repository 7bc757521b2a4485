/*
 * Lists community entries in a RecyclerView as one kind of row, inflated from row_community_item3,
 * each showing the entry's title. Tapping the title reports the row's position to the listener
 * given through setOnItemClickListener, while tapping elsewhere on the row does nothing.
 * Construction also fills in the screen size in Constant when it is not yet known.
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
import com.fenriren.medisageapp.model.profile.Community

class ProfileCommunityTypesAdapter(act: Activity, private val arrPost: ArrayList<Community>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var act: Activity
    var mItemClickListener: OnItemClickListener? = null

    init {
        this.act = act
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(this.act)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        v = LayoutInflater.from(act).inflate(R.layout.row_community_item3, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every row is an ItemHolder, since onCreateViewHolder builds no other kind, so the cast
        // below holds.
        val postObj = getItem(position)
        (holder as ItemHolder).txt_Row_Community_Title.setText(postObj.title)

        // A listener must be set before a title is tapped, because the !! throws on null. The
        // position reported is the one this row was last bound with.
        holder.txt_Row_Community_Title.setOnClickListener{
            mItemClickListener!!.onItemClick(
                it,
                position
            )
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var txt_Row_Community_Title: AppCompatTextView = itemView.findViewById(R.id.txt_Row_Community_Title)

        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    private fun getItem(position: Int): Community {
        return arrPost[position]
    }

}
