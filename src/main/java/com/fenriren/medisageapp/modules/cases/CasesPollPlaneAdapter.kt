/*
 * Lists plain poll options from SimpleOptionList with the same row layout as the answerable poll,
 * but as a static list. Each bind hides the percentage and shows only the label, collapsing rows
 * whose value is empty. The bar ignores touches.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.SimpleOptionList

/**
 * The click listener can be stored, but no binding here calls it.
 */
class CasesPollPlaneAdapter(var act: Activity, private val arrPost: List<SimpleOptionList>) :
    RecyclerView.Adapter<ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null


    /**
     * Measures the shared screen width and height only if neither is positive yet.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) Constant.setHeightWidth(
            act
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(act)
        val viewItem = layoutInflater.inflate(R.layout.row_poll_item, parent, false)
        return ItemHolder(viewItem)
    }

    override fun onBindViewHolder(holderG: ViewHolder, position: Int) {
        val holder = holderG as ItemHolder
        val item = getItem(position)
        // Hidden on every bind, because recycled holders may still show a percentage.
        holder.tvPercent.visibility = View.GONE
        if (item.value == "") {
            // Hiding the whole rlPoll container removes the row from view. The old text is left
            // unchanged because it is not visible.
            holder.rlPoll.visibility = View.GONE
        } else {
            holder.rlPoll.visibility = View.VISIBLE
            // The label prefix comes from item.position, not from key.
            holder.tvOption.text = item.position + " - " + item.value
        }
        L.l("_______key:" + item.key)
        L.l("_______value :" + item.value)
        // the poll bar is display only, so touches are swallowed
        holder.seekBar.setOnTouchListener { view, motionEvent -> true }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): SimpleOptionList {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    inner class ItemHolder(itemView: View) : ViewHolder(itemView),
        View.OnClickListener {

        var tvOption: AppCompatTextView = itemView.findViewById(R.id.tvOption)
        var tvPercent: AppCompatTextView = itemView.findViewById(R.id.tvPercent)
        var rlPoll: RelativeLayout = itemView.findViewById(R.id.rlPoll)
        var seekBar: SeekBar = itemView.findViewById(R.id.seekBar)

        override fun onClick(v: View) {

        }


    }
}
