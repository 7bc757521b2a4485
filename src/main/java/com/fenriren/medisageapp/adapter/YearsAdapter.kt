/*
 * Lists YearModel entries as single text rows. A tap on a row's text goes to mItemClickListener,
 * which can be set through setOnItemClickListener or assigned directly because the property is
 * public.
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
import com.fenriren.medisageapp.model.year.YearModel

class YearsAdapter(var act: Activity, private val arrPost: ArrayList<YearModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mItemClickListener: OnItemClickListener? = null

    /**
     * Skipped once both shared dimensions are positive.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_state_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Destructuring keeps only component1() of the YearModel.
        val (year) = getItem(position)
        val mHolder = holder as ItemHolder
        // String concatenation turns the value into text, so 2021 is shown as "2021".
        mHolder.txt_Row_State_Title.text = "" + year
        // Only taps on the text view reach mItemClickListener, and they carry the position
        // captured at this bind. Because the call uses !!, a listener must be set first.
        mHolder.txt_Row_State_Title.setOnClickListener({ v -> mItemClickListener!!.onItemClick(v, position) })
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var txt_Row_State_Title: AppCompatTextView

        init {
            txt_Row_State_Title = itemView.findViewById(R.id.txt_Row_State_Title)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }

    private fun getItem(position: Int): YearModel {
        return arrPost[position]
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Accepts null, which clears the listener.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener?) {
        this.mItemClickListener = mItemClickListener
    }
}
