/*
 * Shows a list of StateModel entries in a RecyclerView, one row_state_item row per entry with its
 * title, and passes taps on a title to a listener set from outside. The adapter keeps the given
 * ArrayList and reads it by position on every count and bind.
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
import com.fenriren.medisageapp.model.StateModel

class StateAdapter1 (var act: Activity, private val arrPost: ArrayList<StateModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Fills the shared screen size in Constant only while either stored dimension is zero or
     * negative, so adapters built later skip the call.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_state_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Destructures the StateModel and keeps only its second component as the title.
        val (_, title) = getItem(position)

        holder as ItemHolder
        holder.txt_Row_State_Title.text = title

        // setOnItemClickListener must be called before any title is tapped, because the listener
        // is dereferenced with !!. The position reported is the one captured at this bind.
        holder.txt_Row_State_Title.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }



    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): StateModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var txt_Row_State_Title: AppCompatTextView = itemView.findViewById(R.id.txt_Row_State_Title)

        override fun onClick(v: View) {}

        init {

            itemView.setOnClickListener(this)
        }
    }
}
