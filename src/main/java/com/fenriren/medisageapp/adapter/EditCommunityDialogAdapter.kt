/*
 * Shows CommunityTypesModel entries in a RecyclerView, each row holding a name and a checkbox, and
 * keeps each entry's selected flag in arrPost in step with taps. Each bound row has two click
 * paths. The checkbox copies its new checked state into the model, while the row layout sets the
 * model to the opposite of the checkbox's current state. Both paths then call onItemCheckBoxClick.
 * selectAll and unselectAll set every entry's flag and rebind all rows.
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
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.community.CommunityTypesModel

class EditCommunityDialogAdapter(
    var act: Activity,
    private val arrPost: ArrayList<CommunityTypesModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Screen width and height are computed only while either stored value is zero or negative, so
     * later adapters reuse the stored values.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    interface OnItemClickListener {
        fun onItemCheckBoxClick(view: View, position: Int)
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        vh = ItemHolder(
            LayoutInflater.from(act).inflate(
                R.layout.row_edit_community,
                parent, false
            )
        )
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position)
        // Destructures by component order, skipping the first and taking the second as the name
        // and the third as the selected flag, which is asserted non-null.
        val (_, community_name, selected) = dto
        val selectAllItemHolder = holder as ItemHolder
        selectAllItemHolder.txtCode.text = community_name
        selectAllItemHolder.chkCode.isChecked = selected!!
        // onItemClick runs first, and only when a listener exists, before the model is changed.
        selectAllItemHolder.layoutTop.setOnClickListener { v: View ->
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(holder.itemView, position)
            }
            L.l("__________single_click: " + selectAllItemHolder.chkCode.isChecked)
            // The row click toggles the selection opposite to the current checkbox state
            if (selectAllItemHolder.chkCode.isChecked) {
                arrPost[position].selected = false
                L.l("__________single_click_if:" + position + " : " + arrPost[position].selected)
            } else {
                arrPost[position].selected = true
                L.l("__________single_click_else:" + position + " : " + arrPost[position].selected)
            }
            mItemClickListener!!.onItemCheckBoxClick(v, position)
        }
        // When this runs the checkbox has already toggled itself, so isChecked is the new state
        // and is copied straight into the model.
        selectAllItemHolder.chkCode.setOnClickListener { v: View ->
            if (selectAllItemHolder.chkCode.isChecked) {
                arrPost[position].selected = true
                L.l("__________single_click_if:" + position + " : " + arrPost[position].selected)
            } else {
                arrPost[position].selected = false
                L.l("__________single_click_else:" + position + " : " + arrPost[position].selected)
            }
            mItemClickListener!!.onItemCheckBoxClick(v, position)
        }
    }

    /**
     * Marks every entry selected, then calls notifyDataSetChanged so each bound checkbox redraws
     * from the model.
     */
    fun selectAll() {
        for (s in arrPost) {
            s.selected = true
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every entry's flag and rebinds all rows in the same way as selectAll.
     */
    fun unselectAll() {
        for (s in arrPost) {
            s.selected = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): CommunityTypesModel {
        return arrPost[position]
    }

    inner class ItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Views are looked up once per holder and reused each time the holder is bound to a new
         * position.
         */
        var txtCode: AppCompatTextView = itemView.findViewById(R.id.txt_Row_Community_Spinner)
        var chkCode: AppCompatCheckBox = itemView.findViewById(R.id.chk_Row_Community_Spinner)
        var layoutTop: LinearLayout = itemView.findViewById(R.id.layoutTop)

        override fun onClick(v: View) {}

        init {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Passing null clears the listener, and onItemClick is then skipped on row clicks.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener?) {
        this.mItemClickListener = mItemClickListener
    }
}
