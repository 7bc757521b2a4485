/*
 * Feeds a RecyclerView that shows one discussion entry at the top followed by its replies. Row 0
 * is bound from the first element of arrPostHead into the row_cases_qa layout. Every later row n
 * is bound from arrPost[n - 1] into row_comments, so the item count is one more than the reply
 * list. Binding fills names, city, text, answer and vote labels, a like icon, and either a
 * Glide-loaded profile photo or coloured initials. Taps on the vote and answer labels go to an
 * OnItemClickListener, which must be set before any tap, and the reply answer handler also reads
 * the header entry cached during row 0's bind.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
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
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.Reply
import com.fenriren.medisageapp.model.discusion_forum.get_replies.QuestionsReplyModel

/**
 * act supplies strings and the Glide context; arrPostHead needs at least one element because row 0
 * reads index 0, while arrPost may be empty, which leaves only the header row.
 */
class DiscussionForumChildCommentAdapter(
    var act: Activity,
    private val arrPostHead: List<QuestionsReplyModel>,
    private val arrPost: List<Reply>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the entry last bound into the header row; it stays null until row 0 has been bound,
     * and the reply answer click dereferences it with !!.
     */
    private var commentsData: QuestionsReplyModel? = null
    /**
     * Every tap handler dereferences this with !!, so a tap before setOnItemClickListener throws.
     */
    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Calls Constant.setHeightWidth only when either shared dimension is zero or negative, so
        // the call is skipped once both are positive.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        // TYPE_FOOTER is what getItemViewType returns for position 0, so this branch builds the
        // header holder from row_cases_qa.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_cases_qa, parent, false)
            holder = HeaderViewHolder(view)

        } else {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_comments, parent, false)
            holder = ItemHolder(view)
        }
        return holder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {
            // position is 0 here, so this reads the first head entry and caches it for the reply
            // rows' answer handler.
            commentsData = arrPostHead[position]
            val viewHolder = holder as HeaderViewHolder?
            viewHolder!!.tvCasesHdExpertName.text =
                    L.toCamelCase("${commentsData?.member?.fname} ${commentsData?.member!!.lname}")
            viewHolder.tvCaseHdCityQualification.text = commentsData!!.member!!.city
            if (commentsData!!.question.isNullOrEmpty()) {
                viewHolder.tvCasesCommentsHdDesc.text = commentsData!!.reply
            } else {
                viewHolder.tvCasesCommentsHdDesc.text = commentsData!!.question

            }
            // Only a count above one puts the number in front: 3 gives "3 " plus the answer
            // string, while 1 or 0 show the answer string alone.
            if (commentsData!!.repliesCount >= 1) {
                if (commentsData!!.repliesCount > 1) {
                    viewHolder.tvCaseCommentsHdAnswer.text =
                            "${commentsData!!.repliesCount} ${act.getString(R.string.answer)}"
                } else {
                    viewHolder.tvCaseCommentsHdAnswer.text = act.getString(R.string.answer)
                }

            } else {
                viewHolder.tvCaseCommentsHdAnswer.text = act.getString(R.string.answer)
            }
            // The vote label is written only when likes is positive; with zero the view keeps
            // whatever text it already has.
            if (commentsData!!.likes > 0) {
                viewHolder.tvCaseCommentsHdLike.text =
                        "${commentsData!!.likes} ${act.getString(R.string.vote_)}"
            }
            // memberLike equal to 1 selects the liked icon; any other value shows the plain one.
            if (commentsData!!.memberLike == 1) {
                viewHolder.tvCaseCommentsHdLike.leftDrawable(R.drawable.c_liked, R.dimen._12sdp)
            } else {
                viewHolder.tvCaseCommentsHdLike.leftDrawable(R.drawable.c_like, R.dimen._12sdp)
            }
            viewHolder.tvCaseCommentsHdLike.setOnClickListener {
                mItemClickListener!!.onLikeUnlikeHeaderClick(it, position)
            }
            // Passes position - 1, which is -1 here because the header sits at position 0.
            viewHolder.tvCaseCommentsHdAnswer.setOnClickListener { view ->
                mItemClickListener!!.onItemStopChildReply(view, position - 1)
            }
            // The URL joins imageUrl, the member's image path and the file name with no separator;
            // the placeholder shows while loading and ic_logo_new if the load fails.
            if (!commentsData!!.member!!.profileImage.isNullOrEmpty()) {
                Glide.with(act)
                        .load("${RetrofitObject.imageUrl}${commentsData!!.member!!.profileImagePath}${commentsData!!.member!!.profileImage}")
                        .apply(
                                RequestOptions()
                                        .placeholder(R.mipmap.placeholder)
                                        .error(R.mipmap.ic_logo_new)
                        ).priority(Priority.IMMEDIATE).into(viewHolder.imgCaseHdExpert)

            } else {
                viewHolder.tvCaseExpertName.visibility = View.VISIBLE
                viewHolder.imgCaseHdExpert.visibility = View.GONE

                // Takes the first character of fname and of lname, a missing lname adding nothing;
                // fname "ab" with lname "cd" gives "ac".
                val text = "${commentsData!!.member!!.fname.take(1)}${commentsData!!.member!!.lname?.take(1).orEmpty()}"

                // Each initial gets its own random colour
                val spannable = SpannableString(text)
                for (i in text.indices) {
                    val newColor = ForegroundColorSpan(L.randomColor)
                    // The range i to i + 1 covers a single character, so a two-letter text gets
                    // two separate spans.
                    spannable.setSpan(newColor, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                viewHolder.tvCaseExpertName.text = spannable
            }

        } else if (holder is ItemHolder) {

            // Reply rows are shifted by one for the header: position 1 reads arrPost[0], and
            // position arrPost.size reads the last reply.
            val comments = arrPost[position - 1]
            holder.tvCasesComExpertName.text = L.toCamelCase("${comments.member!!.fname} ${comments.member!!.lname}")
            holder.tvCasesComExpertDesc.text = comments.reply
            // reply must be non-null here; only text longer than 220 characters goes to
            // MyUtils.makeTextViewResizable with 4 lines and the "...View More" label.
            if (comments.reply!!.length > 220) {
                MyUtils.makeTextViewResizable(
                        holder.tvCasesComExpertDesc,
                        4,
                        "...View More", true
                )
            }
            holder.tvCaseExpertCity.text = comments.member!!.city
            L.l("__________click_ans:${comments.repliesCount}")
            // Any count of one or more shows the number plus "Answers", for example 2 gives "2
            // Answers"; zero shows "Answer".
            if (comments.repliesCount >= 1) {
                holder.tvCaseComExpertAnswer.text = "${comments.repliesCount} Answers"

            } else {
                holder.tvCaseComExpertAnswer.text = "Answer"

            }
            // Unlike the header, a reply's vote label is reset to "Vote" when likes is zero.
            if (comments.likes > 0) {
                holder.tvCaseComExpertLike.text = "${comments.likes} Vote"
            } else {
                holder.tvCaseComExpertLike.text = "Vote"
            }
            if (comments.memberLike == 1) {
                holder.tvCaseComExpertLike.leftDrawable(R.drawable.c_liked, R.dimen._12sdp)
            } else {
                holder.tvCaseComExpertLike.leftDrawable(R.drawable.c_like, R.dimen._12sdp)
            }

            // Both views' visibility is set in each branch, so a recycled row shows whichever one
            // matches the current reply.
            if (!comments.member?.profileImage.isNullOrEmpty()) {
                holder.tvCaseComExpertName.visibility = View.GONE
                holder.imgCaseComExpert.visibility = View.VISIBLE
                Glide.with(act)
                        .load(RetrofitObject.imageUrl + comments.member!!.profileImagePath + comments.member!!.profileImage)
                        .apply(
                                RequestOptions()
                                        .placeholder(R.mipmap.placeholder)
                                        .error(R.mipmap.ic_logo_new)
                        ).priority(Priority.IMMEDIATE).into(holder.imgCaseComExpert)

            } else {
                holder.tvCaseComExpertName.visibility = View.VISIBLE
                holder.imgCaseComExpert.visibility = View.GONE

                val text = "${comments.member!!.fname.take(1)}${comments.member!!.lname?.take(1).orEmpty()}"

                val spannable = SpannableString(text)
                for (i in text.indices) {
                    val newColor = ForegroundColorSpan(L.randomColor)
                    spannable.setSpan(newColor, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                holder.tvCaseComExpertName.text = spannable
            }
            holder.tvCaseComExpertLike.setOnClickListener {
                // position - 1 turns the adapter position back into the reply's index in arrPost.
                mItemClickListener!!.onLikeUnlikeClick(it, position - 1)
            }

            holder.tvCaseComExpertAnswer.setOnClickListener { view ->
                if (commentsData!!.reply.isNullOrEmpty()) {
                    mItemClickListener!!.onItemClick(view, position - 1)
                } else {
                    mItemClickListener!!.onItemStopChildReply(view, position - 1)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header; an empty arrPost gives a count of 1.
        return arrPost.size + 1
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Reply callbacks receive the arrPost index; onLikeUnlikeHeaderClick receives adapter position
     * 0, and the header's answer label sends -1 to onItemStopChildReply.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemStopChildReply(view: View, position: Int)
        fun onLikeUnlikeClick(view: View, position: Int)
        fun onLikeUnlikeHeaderClick(view: View, position: Int)
    }

    /**
     * View lookups for the row_cases_qa layout run once, when the holder is created for position
     * 0.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        var cardView: androidx.cardview.widget.CardView = itemView.findViewById(R.id.cardView)
        var imgCaseHdExpert: androidx.appcompat.widget.AppCompatImageView = itemView.findViewById(R.id.imgCaseHdExpert)
        var tvCasesHdExpertName: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCasesHdExpertName)
        var tvCaseHdCityQualification: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseHdCityQualification)
        var tvCasesCommentsHdDesc: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCasesCommentsHdDesc)
        var tvCaseCommentsHdLike: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseCommentsHdLike)
        var tvCaseCommentsHdAnswer: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseCommentsHdAnswer)
        var tvCaseExpertName: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseExpertName)

        init {
            // The whole row is registered, but onClick is empty, so a tap outside the vote and
            // answer labels sends no callback.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {}

    }

    /**
     * tvCasesComExpertName holds the full name, while tvCaseComExpertName holds the initials shown
     * when there is no photo.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
        var imgCaseComExpert: androidx.appcompat.widget.AppCompatImageView = itemView.findViewById(R.id.imgCaseComExpert)
        var tvCasesComExpertName: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCasesComExpertName)
        var tvCaseExpertCity: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseExpertCity)
        var tvCasesComExpertDesc: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCasesComExpertDesc)
        var tvCaseComExpertLike: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseComExpertLike)
        var tvCaseComExpertAnswer: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseComExpertAnswer)
        var tvCaseComExpertName: androidx.appcompat.widget.AppCompatTextView = itemView.findViewById(R.id.tvCaseComExpertName)


        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header type; every other position is a reply.
        return if (position == 0)
            TYPE_FOOTER
        else
            TYPE_ITEM
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to a square of sizeRes
     * pixels first; a null drawable leaves the left slot empty, and the other three slots are
     * always cleared.
     */
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, @DimenRes sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)//Image you want in left side
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(
                0,
                0,
                size,
                size
        )
        setCompoundDrawables(drawable, null, null, null)
    }

    companion object {
        /**
         * TYPE_FOOTER marks the header row at position 0; the two values only need to differ.
         */
        private const val TYPE_FOOTER = 1
        private const val TYPE_ITEM = 2
    }
}
