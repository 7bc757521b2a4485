/*
 * Feeds a RecyclerView with one case-comment thread. Row 0 shows the parent comment, taken from
 * the first element of arrPosts, and every later row shows one entry of arrPost. getItemViewType
 * picks the holder type by position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the labels, vote icon and profile image from the model. Taps on vote and
 * reply labels go to the OnItemClickListener set through setOnItemClickListener, with reply rows
 * turned into zero-based indexes in arrPost. The only state the adapter changes is that listener;
 * the lists are read as given.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.cases.case_details.Data
import com.fenriren.medisageapp.model.cases.case_details.Reply

/**
 * arrPosts must hold at least one element, because the header row always reads index 0. arrPost
 * may be empty, which leaves a list with only the header.
 */
class CaseCommentAdapter(var act: Activity, private val arrPosts: List<Data>, private val arrPost: List<Reply>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The click handlers dereference this with !!, so setOnItemClickListener must run before the
     * user can tap a vote or reply label.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * The screen size in Constant is filled lazily, and only when either stored dimension is still
     * zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // getItemViewType returns TYPE_FOOTER only for position 0, so this branch builds the
        // header holder from row_cases_qa. Every other row uses row_comments.
        if (viewType == TYPE_FOOTER) {
            val headerLayoutView: View = LayoutInflater.from(parent.context).inflate(R.layout.row_cases_qa, parent, false)
            viewHolder = HeaderViewHolder(headerLayoutView)
        } else {
            val itemLayoutView: View = LayoutInflater.from(parent.context).inflate(R.layout.row_comments, parent, false)
            viewHolder = ItemHolder(itemLayoutView)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.tvCasesHdExpertName.text = arrPosts[0]?.memberName
            holder.tvCasesCommentsHdDesc.text = arrPosts[0]?.comment
            // The qualification is added after a hyphen only when present. For example, city
            // "Pune" and qualification "MD" give "Pune-MD". A null or empty qualification shows
            // the city alone.
            if (arrPosts[0]?.memberQualification == null || arrPosts[0]!!.memberQualification.isEmpty()) {
                holder.tvCaseHdCityQualification.text = arrPosts[0]?.memberCity
            } else {
                holder.tvCaseHdCityQualification.text = arrPosts[0]?.memberCity + "-" + arrPosts[0]?.memberQualification
            }
            // The reply count is written only when the list is non-empty. With no replies, the
            // label is left as it was.
            if (arrPosts[0]?.replies != null && !arrPosts[0]!!.replies.isEmpty()) {
                holder.tvCaseCommentsHdAnswer.text = arrPosts[0]?.replies!!.size.toString() + " Reply"
            }
            // The vote count is shown only when above zero; otherwise the label is reset to its layout text.
            if (arrPosts[0]!!.likes > 0) {
                holder.tvCaseCommentsHdLike.text = arrPosts[0]!!.likes.toString() + " Vote"
            } else {
                holder.tvCaseCommentsHdLike.text = act.getString(R.string.cases_vote)
            }

            // The icon follows isLiked and is sized by leftDrawable to the _12sdp dimension.
            if (arrPosts[0]!!.isLiked) {
                holder.tvCaseCommentsHdLike.leftDrawable(R.drawable.c_liked, R.dimen._12sdp)
            } else {
                holder.tvCaseCommentsHdLike.leftDrawable(R.drawable.c_like, R.dimen._12sdp)
            }
            holder.tvCaseCommentsHdLike.setOnClickListener {
                // The header reports its adapter position, which is 0. Reply rows, by contrast,
                // report an index into arrPost.
                mItemClickListener!!.onLikeUnlikeHeaderClick(it, position)
            }

            // The header image is requested only when a profileImage name exists. Otherwise the
            // image view keeps its previous content.
            if (arrPosts[0]?.profileImage != null && arrPosts[0]!!.profileImage.isNotEmpty()) {
                val imgCaseHdExpert = holder.imgCaseHdExpert
                Glide.with(act)
                        .load(RetrofitObject.imageUrl + "/" + arrPosts[0]?.profileImage)
                        .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.ic_logo_new))
                        .priority(Priority.IMMEDIATE)
                        .into(imgCaseHdExpert)
            }
        } else if (holder is ItemHolder) {
            // row 0 is the header, so replies start at position 1
            val item = arrPost[position - 1]
            L.l("___________memberCity:" + item.memberCity)
            holder.tvCasesComExpertName.text = item.memberName
            holder.tvCasesComExpertDesc.text = item.comment
            // Only comments longer than 220 characters go to MyUtils.makeTextViewResizable, with a
            // 4-line limit and the "...View More" label. Shorter ones stay as set above.
            if (item.comment.length > 220)
                MyUtils.makeTextViewResizable(holder.tvCasesComExpertDesc, 4, "...View More", true)

            if (item.memberQualification == null || item.memberQualification.isEmpty()) {
                holder.tvCaseExpertCity.text = item.memberCity
            } else {
                holder.tvCaseExpertCity.text = item.memberCity + "-" + item.memberQualification
            }

            // childCount is always shown, including "0 Reply". The header, by contrast, leaves its
            // count untouched when there are no replies.
            holder.tvCaseComExpertAnswer.text = item.childCount.toString() + " Reply"
            if (item.likes > 0) {
                holder.tvCaseComExpertLike.text = item.likes.toString() + " Vote"
            } else {
                holder.tvCaseComExpertLike.text = act.getString(R.string.cases_vote)
            }
            if (item.isLiked) {
                holder.tvCaseComExpertLike.leftDrawable(R.drawable.c_liked, R.dimen._12sdp)
            } else {
                holder.tvCaseComExpertLike.leftDrawable(R.drawable.c_like, R.dimen._12sdp)
            }

            // Unlike the header, the reply image is always requested, even for an empty
            // profileImage. Glide shows the placeholder while loading and ic_logo_new on failure.
            val imgCaseComExpert = holder.imgCaseComExpert
            Glide.with(act)
                    .load(RetrofitObject.imageUrl + "/" + item.profileImage)
                    .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.ic_logo_new))
                    .priority(Priority.IMMEDIATE)
                    .into(imgCaseComExpert)

            // Both callbacks subtract 1 to turn the adapter position into an arrPost index. For
            // example, a tap on adapter row 3 reports reply index 2. The position is captured when
            // the row is bound.
            holder.tvCaseComExpertLike.setOnClickListener {
                mItemClickListener!!.onLikeUnlikeClick(it, position - 1)
            }
            holder.tvCaseComExpertAnswer.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position - 1)
            }
        }
    }

    /**
     * One extra row holds the header, so 4 replies give 5 rows and an empty arrPost gives 1.
     */
    override fun getItemCount(): Int = arrPost.size + 1

    /**
     * Holds the views of one row_comments reply row, looked up once when the holder is created.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgCaseComExpert: AppCompatImageView = itemView.findViewById(R.id.imgCaseComExpert) as AppCompatImageView
        var tvCasesComExpertName: AppCompatTextView = itemView.findViewById(R.id.tvCasesComExpertName) as AppCompatTextView
        var tvCaseExpertCity: AppCompatTextView = itemView.findViewById(R.id.tvCaseExpertCity) as AppCompatTextView
        var tvCasesComExpertDesc: AppCompatTextView = itemView.findViewById(R.id.tvCasesComExpertDesc) as AppCompatTextView
        var tvCaseComExpertLike: AppCompatTextView = itemView.findViewById(R.id.tvCaseComExpertLike) as AppCompatTextView
        var tvCaseComExpertAnswer: AppCompatTextView = itemView.findViewById(R.id.tvCaseComExpertAnswer) as AppCompatTextView

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * Holds the views of the row_cases_qa header row that shows the parent comment.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var cardView: CardView = itemView.findViewById(R.id.cardView) as CardView
        var imgCaseHdExpert: AppCompatImageView = itemView.findViewById(R.id.imgCaseHdExpert) as AppCompatImageView
        var tvCasesHdExpertName: AppCompatTextView = itemView.findViewById(R.id.tvCasesHdExpertName) as AppCompatTextView
        var tvCaseHdCityQualification: AppCompatTextView = itemView.findViewById(R.id.tvCaseHdCityQualification) as AppCompatTextView
        var tvCasesCommentsHdDesc: AppCompatTextView = itemView.findViewById(R.id.tvCasesCommentsHdDesc) as AppCompatTextView
        var tvCaseCommentsHdLike: AppCompatTextView = itemView.findViewById(R.id.tvCaseCommentsHdLike) as AppCompatTextView
        var tvCaseCommentsHdAnswer: AppCompatTextView = itemView.findViewById(R.id.tvCaseCommentsHdAnswer) as AppCompatTextView
        var tvCaseExpertName: AppCompatTextView = itemView.findViewById(R.id.tvCaseCommentsHdAnswer) as AppCompatTextView

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * The host implements this to react to taps. onItemClick and onLikeUnlikeClick receive arrPost
     * indexes, while onLikeUnlikeHeaderClick receives the header's adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onLikeUnlikeClick(view: View, position: Int)
        fun onLikeUnlikeHeaderClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: CaseCommentAdapter.OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the bounds are set first to a
     * square the size of the dimension in pixels. A missing drawable clears the left slot.
     */
    fun TextView.leftDrawable(id: Int = 0, sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        this.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Only position 0 maps to the header type; every other position is a reply row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_FOOTER
        }
        return TYPE_ITEM
    }

    companion object {
        private const val TYPE_FOOTER = 1  // view type of the first (header) row
        private const val TYPE_ITEM = 2  // declaring list view type
    }
}
