/*
 * Fills question-and-answer rows from a list of QAList items, writing each item's name and
 * designation into a row_question_answer view. A tap on a row's answer label is passed to a
 * registered OnItemClickListener with the bind-time position. Screen dimensions are read into the
 * shared Constant only if they are not yet set. The caller owns arrPost; the adapter only reads it
 * by index.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.text.Html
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

class QuestionAnswerAdapter(
    var act: Activity,
    private val arrPost: ArrayList<QAList>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0)
            Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act)
            .inflate(R.layout.row_question_answer, parent, false)
        return ItemHolder(view)
    }

    /**
     * Each row is indexed into arrPost again rather than through getItem. The run block makes the
     * holder's view fields reachable without a prefix.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).run {
            tvUserName.text = arrPost[position].name
            tvUserDesignation.text = arrPost[position].designation
            tvFromTheVideo.text = Html.fromHtml("<u>Parameters in Java</u>")
            // The description view is passed to MyUtils.makeTextViewResizable with 4, the "...View
            // More" label and true, so how it is cut and expanded depends on that helper.
            MyUtils.makeTextViewResizable(
                tvDesc,
                4,
                "...View More",
                true
            )
        }

        // Only the answer label forwards taps, with the position from this bind.
        // setOnItemClickListener must have been called first, because the !! assertion throws when
        // the listener is null.
        holder.tvAnswer.setOnClickListener { mItemClickListener!!.onItemClick(it, position) }

    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): QAList {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * The holder looks up every row view once, when it is created, so binding a recycled row only
     * sets text and listeners.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var imgUser: AppCompatImageView = itemView.findViewById(R.id.imgUser)
        var tvUserName: AppCompatTextView = itemView.findViewById(R.id.tvUserName)
        var tvUserDesignation: AppCompatTextView = itemView.findViewById(R.id.tvUserDesignation)
        var tvAnswerDuration: AppCompatTextView = itemView.findViewById(R.id.tvAnswerDuration)
        var tvDesc: AppCompatTextView = itemView.findViewById(R.id.tvDesc)
        var tvFromTheVideo: AppCompatTextView = itemView.findViewById(R.id.tvFromTheVideo)
        var tvAnswer: AppCompatTextView = itemView.findViewById(R.id.tvAnswer)

        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
