/*
 * Lists partner divisions by name in a RecyclerView, with one text row per PartnerDivision. Each
 * bind wires a tap on the title to the OnItemClickListener, passing the tapped view and the
 * position captured at bind time. A listener must be set first, because the tap handler asserts it
 * with !!. Construction fills Constant's shared size values only when either one is not yet
 * positive.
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
import com.fenriren.medisageapp.model.partnersDetails.PartnerDivision

class PartnersDivisionsAdapter(var act: Activity, private val arrPost: ArrayList<PartnerDivision>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0)
            Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(act).inflate(R.layout.row_community_item2, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {

        val model = getItem(position)

        val itemHolder: ItemHolder = holder1 as ItemHolder
        itemHolder.txt_Row_Community_Title.text = model.name
        // Only the title text forwards taps. The row-wide listener from ItemHolder's init stays
        // attached but runs the empty onClick, so taps outside the text do nothing.
        itemHolder.txt_Row_Community_Title.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(view, position)
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): PartnerDivision {
        return arrPost[position]
    }

    /**
     * It is inner, so it holds a reference to the adapter, although its own onClick uses nothing
     * from it.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var txt_Row_Community_Title: AppCompatTextView = itemView.findViewById(R.id.txt_Row_Community_Title)
        override fun onClick(v: View) {

        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Passing null clears the listener that the title taps depend on.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener?) {
        this.mItemClickListener = mItemClickListener
    }
}
