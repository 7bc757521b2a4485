/*
 * Shows each CityModel's city name as one row_state_item row and passes taps on that name to an
 * OnItemClickListener with the row's position. The listener must be set through
 * setOnItemClickListener before the first tap, because the click handler dereferences it with !!.
 * The constructor calls Constant.setHeightWidth with the activity only when the shared sizes in
 * Constant are not yet positive.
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
import com.fenriren.medisageapp.model.city.CityModel

import java.util.ArrayList

class CityAdapter(var act: Activity, private val arrPost: ArrayList<CityModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * This runs only while nWidth or nHeight is zero or negative, so adapters built after both are
     * positive skip the call.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    //region OnCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_state_item, parent, false)
        return ItemHolder(v)
    }
    //endregion

    //region OnBindViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).txtRowStateTitle.text = arrPost[position].city
        // Only the title text reports clicks, and it reports the position captured when the row
        // was bound, not a position looked up at tap time.
        holder.txtRowStateTitle.setOnClickListener {
            mItemClickListener!!.onItemClick(
                it,
                position
            )
        }
    }
    //endregion

    //region GetItemCount
    override fun getItemCount(): Int {
        return arrPost.size
    }
    //endregion

    //region ItemHolder class
    inner class ItemHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        var txtRowStateTitle: AppCompatTextView

        init {
            txtRowStateTitle =
                v.findViewById<View>(R.id.txt_Row_State_Title) as AppCompatTextView
            v.setOnClickListener(this)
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
    }
}
