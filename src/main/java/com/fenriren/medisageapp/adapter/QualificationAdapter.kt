/*
 * Shows a list of QualificationModel entries, one text row each, and reports taps on a row's title
 * to a registered OnItemClickListener along with that row's adapter position. The adapter reads
 * arrPost by index and never copies or changes it, so the caller owns the list and must notify the
 * adapter after editing it.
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
import com.fenriren.medisageapp.model.QualificationModel

class QualificationAdapter(
    var act: Activity,
    private val arrPost: ArrayList<QualificationModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    init {
        // The screen size in Constant is shared by the whole app, so it is measured only when
        // either dimension is still zero or negative; later adapters reuse the stored values.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(
            LayoutInflater.from(act).inflate(R.layout.row_state_item, parent, false)
        )
    }

    /**
     * The title shows the model's component2() value. A tap on the title calls the listener with
     * the position captured at bind time, so a listener must be set through setOnItemClickListener
     * before any tap, or the !! assertion throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item = getItem(position)
        (holder as ItemHolder).txt_Row_State_Title.text = item.component2()
        holder.txt_Row_State_Title.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): QualificationModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * The holder registers itself as the row's click handler, but only the title's listener set in
     * onBindViewHolder forwards taps.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var txt_Row_State_Title: AppCompatTextView = itemView.findViewById(R.id.txt_Row_State_Title)

        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
