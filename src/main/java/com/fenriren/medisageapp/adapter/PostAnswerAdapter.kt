/*
 * Shows a list of answers below one fixed top row in a RecyclerView. getItemViewType marks
 * position 0 as TYPE_FOOTER, and onCreateViewHolder inflates that row from row_post_answer_header.
 * Every later position is an answer row. onBindViewHolder reads arrPost one index lower, so
 * adapter positions run one ahead of the data list, and no data is bound to the top row.
 * Construction also fills in the screen size in Constant when it is not yet known.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.under_development.courses.QAList

class PostAnswerAdapter(act: Activity, private val arrPost: ArrayList<QAList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var act: Activity = act
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Constant's width and height are set from this activity only if either is still zero or
     * negative, so a size that is already set is not redone.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(this.act)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // TYPE_FOOTER marks the top row here, which is built from the header layout.
        if (viewType == TYPE_FOOTER) {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.row_post_answer_header, parent, false)
            holder = FooterViewHolder(v)
        } else {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.row_post_answer, parent, false)
            holder = ItemHolder(v)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {

        } else if (holder is ItemHolder) {
            // Offset by the top row: position 1 shows arrPost[0], and position 3 shows arrPost[2].
            val postObj: QAList = arrPost[position - 1]
            holder.tvUserName!!.text = postObj.name
            holder.tvUserDesignation!!.text = postObj.designation
            holder.tvAnswerDuration.text = postObj.duration
            holder.tvDesc.text = postObj.description

            // The description is passed to MyUtils.makeTextViewResizable with a limit of 4 and the
            // "...View More" label, after its text has been set.
            MyUtils.makeTextViewResizable(holder.tvDesc, 4, "...View More", true)
         }
    }

    override fun getItemCount(): Int {
        // One more than the number of answers, for the top row: 3 answers give 4 rows, and an
        // empty list still shows the top row.
        return arrPost.size + 1
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgUser: AppCompatImageView = itemView.findViewById(R.id.imgUser)
        var tvUserName : AppCompatTextView = itemView.findViewById(R.id.tvUserName)
        var tvUserDesignation  : AppCompatTextView = itemView.findViewById(R.id.tvUserDesignation)
        var tvAnswerDuration  : AppCompatTextView = itemView.findViewById(R.id.tvAnswerDuration)
        var tvDesc  : AppCompatTextView = itemView.findViewById(R.id.tvDesc)
        var imgLike: AppCompatImageView = itemView.findViewById(R.id.imgLike)
        var imgAnswer: AppCompatImageView = itemView.findViewById(R.id.imgAnswer)

        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * This holder receives the view inflated from row_post_answer_header, and each lookup goes
     * into a non-null property, so that layout needs views with all five ids.
     */
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var imgUser: AppCompatImageView = itemView.findViewById(R.id.imgUser)
        var tvUserName : AppCompatTextView = itemView.findViewById(R.id.tvUserName)
        var tvUserDesignation  : AppCompatTextView = itemView.findViewById(R.id.tvUserDesignation)
        var tvAnswerDuration  : AppCompatTextView = itemView.findViewById(R.id.tvAnswerDuration)
        var tvDesc  : AppCompatTextView = itemView.findViewById(R.id.tvDesc)

        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the top row; every other position is an answer.
        return if (position == 0) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_FOOTER = 1
        private const val TYPE_ITEM = 2
    }

}
