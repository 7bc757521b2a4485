/*
 * Binds a list of affiliation entries to RecyclerView rows, each showing a code text and a
 * checkbox. Rows are inflated from one layout, and ItemHolder looks up their views once.
 * onBindViewHolder fills those views from the list item at that position. Taps on a row's top
 * layout go to an optional listener registered through setOnItemClickListener, along with the row
 * position.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.old.model.AffiliationModel
import java.util.ArrayList

class AssociationDialogAdapterNew(
    var act: Activity,
    private val arrPost: ArrayList<AffiliationModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //Variable
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Calls Constant.setHeightWidth with the activity only while either stored dimension is zero
     * or negative, so the call is skipped once both are positive.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_community_spinner, parent, false) //Inflate your layout
        return ItemHolder(view) // Return the view holder
    }

    /**
     * Destructures the item at this position, ignoring its first component and using the second as
     * the shown code and the third as the checkbox state. Both are reapplied on every bind because
     * a recycled holder still shows the previous row's values. The tap handler keeps the position
     * captured at bind time, and with no listener set the safe call makes a tap do nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //get data
        val (_, strcode, checked) = getItem(position)

        //Set Data
        (holder as ItemHolder).apply {
            holder.txtCode.text = strcode
            holder.chkCode.isChecked = checked

            //Add Click listener to layout
            layoutTop.setOnClickListener { mItemClickListener?.onItemClick(holder.itemView, position) }
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int) = arrPost[position]

    /**
     * Passing null clears the listener, after which row taps are ignored.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Finds the row's text, checkbox and top layout once per holder, so binding only has to update
     * their contents.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        //View
        var txtCode: AppCompatTextView = itemView.findViewById(R.id.txt_Row_Community_Spinner)
        var chkCode: AppCompatCheckBox = itemView.findViewById(R.id.chk_Row_Community_Spinner)
        var layoutTop: LinearLayout = itemView.findViewById(R.id.layoutTop)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

    }
}
