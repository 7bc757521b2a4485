/*
 * Binds a list of discussion-forum questions to RecyclerView rows. Each row shows the asker's
 * name, city, question, answer and vote counts, and a preview of the first reply. onBindViewHolder
 * reads an item from arrPost, fills an ItemHolder and attaches click handlers that forward to the
 * listener given to setOnItemClickListener. That listener must be set before any row is tapped,
 * because the handlers dereference it with !!. The vote handler changes memberLike and likes on
 * the list item itself before calling the listener, so a later rebind shows the toggled state.
 * leftDrawable places a square, resource-sized icon at the left of a text view.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData

class DiscussionForumAdapter(var act: Activity,
                             private val arrPost: ArrayList<DiscussionQuestionDetailsData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null
    init {
        // Constant.setHeightWidth runs only while either stored dimension is zero or negative, so
        // later adapters reuse the stored values.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(act).inflate(R.layout.row_cases_qa, parent, false)
        return ItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val caeModel = getItem(position)
        // Only the first reply is previewed. A null or empty replies list leaves childComment
        // null.
        val childComment = if (caeModel.replies != null && caeModel.replies.isNotEmpty()) {
            caeModel.replies[0]
        } else {
            null
        }
        val memberQuesion = caeModel.memberQuestions

        (holder as ItemHolder).tvCasesHdExpertName.text =
            memberQuesion.fname + "  " + memberQuesion.lname
        holder.tvCasesCommentsHdDesc.text = caeModel.question
        holder.tvCaseHdCityQualification.text = memberQuesion.city
        // With zero replies the label reads " Answers" with no number.
        if (caeModel.repliesCount > 0) {
            holder.tvCaseCommentsHdAnswer.text = caeModel.repliesCount.toString() + " Answers"
        } else {
            holder.tvCaseCommentsHdAnswer.text = " Answers"
        }
        holder.tvCaseCommentsHdLike.text = caeModel.likes.toString() + " Vote"
        // Only a memberLike of exactly 1 selects the filled c_liked icon; any other value shows
        // c_like.
        if (caeModel.memberLike == 1) {
            holder.tvCaseCommentsHdLike.leftDrawable(R.drawable.c_liked, R.dimen._12sdp)
        } else {
            holder.tvCaseCommentsHdLike.leftDrawable(R.drawable.c_like, R.dimen._12sdp)
        }

        // repliesCount, not the size of replies, decides whether the divider and preview show. A
        // positive count still shows them when replies is empty.
        if (caeModel.repliesCount > 0) {
                holder.tvChildCommentLine.visibility = View.VISIBLE

            if (childComment != null) {
                L.l("_________reply_check:" + childComment.reply)
                // The reply author's name is wrapped in <b> and the reply text follows. The whole
                // string is parsed as HTML, so markup inside the reply is rendered too.
                holder.tvCasesChildComments.text = HtmlCompat.fromHtml(
                    "<b>" + childComment.member.fname + " " +
                            childComment.member.lname + "</b> " + childComment.reply,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            // One reply shows only the preview. More than one also shows the view-more link.
            if (caeModel.repliesCount == 1) {
                holder.tvCasesChildComments.visibility = View.VISIBLE
                holder.tvViewMoreChildComments.visibility = View.GONE

            } else if (caeModel.repliesCount > 1) {
                holder.tvCasesChildComments.visibility = View.VISIBLE
                holder.tvViewMoreChildComments.visibility = View.VISIBLE
                // With repliesCount 3, this reads "View 2 more replies...".
                holder.tvViewMoreChildComments.text =
                    "View " + (caeModel.repliesCount - 1) + " more replies..."
                L.l("_______")
            }

        } else {
            holder.tvCasesChildComments.visibility = View.GONE
            holder.tvViewMoreChildComments.visibility = View.GONE
            holder.tvChildCommentLine.visibility = View.GONE
        }


        // Null and empty file names both fall through to the initials view.
        if (!memberQuesion.profileImage.isNullOrEmpty()) {
            holder.tvCaseExpertName.visibility = View.GONE
            holder.imgCaseHdExpert.visibility = View.VISIBLE
            // The URL joins imageUrl, the path and the file name with no separator added. The
            // placeholder shows while loading and ic_logo_new shows on failure.
            Glide.with(act)
                .load(RetrofitObject.imageUrl + memberQuesion.profileImagePath + memberQuesion.profileImage)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.ic_logo_new)
                )
                .priority(Priority.IMMEDIATE)
                .into(holder.imgCaseHdExpert!!)

        }else{
            holder.tvCaseExpertName.visibility = View.VISIBLE
            holder.imgCaseHdExpert.visibility = View.GONE
            // No profile image: show the member's initials in its place
            val str = "${memberQuesion.fname.take(1)}${memberQuesion.lname.orEmpty().take(1)}"
            // fname and lname each give at most one character. A first name of "Mo" with a null
            // last name gives "M". Empty names give an empty string.
            val spannable = SpannableString(str)

            // Set each character to a random color
            for (i in 0 until str.length) {
                // Each character gets its own span, so the two initials can differ in color.
                // L.randomColor is read again on every bind, so the colors may change when a row
                // is recycled.
                val color = ForegroundColorSpan(L.randomColor)
                spannable.setSpan(color, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.tvCaseExpertName.text = spannable
        }

        // These handlers capture the position from bind time and are replaced on every bind.
        // Tapping before setOnItemClickListener throws a NullPointerException.
        holder.tvCaseCommentsHdAnswer.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        holder.tvCasesChildComments.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        holder.tvViewMoreChildComments.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        holder.tvCaseCommentsHdLike.setOnClickListener { view ->
            L.l("_____________memberLike:" + caeModel.memberLike)
            // Toggle: likes 4 with memberLike 0 becomes 5 and 1, and a second tap returns to 4 and
            // 0. The row's views are updated directly, without notifying the adapter.
            if (caeModel.memberLike != 1) {
                val updatedLikes = caeModel.likes + 1
                caeModel.memberLike = 1
                caeModel.likes = updatedLikes

                (holder).tvCaseCommentsHdLike
                    .leftDrawable(R.drawable.c_liked, R.dimen._12sdp)

                val likeText = "$updatedLikes Vote"
                (holder).tvCaseCommentsHdLike.text = likeText
            }
            else{
                val updatedLikes = caeModel.likes - 1
                caeModel.memberLike = 0
                caeModel.likes = updatedLikes

                (holder).tvCaseCommentsHdLike
                    .leftDrawable(R.drawable.c_like, R.dimen._12sdp)

                val unlikeText = "$updatedLikes Vote"
                (holder).tvCaseCommentsHdLike.text = unlikeText
            }
            // The listener is told only after the item and the view already show the new vote
            // state.
            mItemClickListener!!.onLikeUnlikeClick(view, position)
        }

    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * A position outside arrPost throws IndexOutOfBoundsException.
     */
    private fun getItem(pos: Int): DiscussionQuestionDetailsData {
        return arrPost[pos]
    }

    /**
     * Looks up every child view once, when the holder is created. Row clicks are handled by the
     * listeners attached in onBindViewHolder, not by onClick.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var imgCaseHdExpert: AppCompatImageView =itemView.findViewById(R.id.imgCaseHdExpert)
        var tvCasesHdExpertName: AppCompatTextView =itemView.findViewById(R.id.tvCasesHdExpertName)
        var tvCaseHdCityQualification: AppCompatTextView =itemView.findViewById<AppCompatTextView>(R.id.tvCaseHdCityQualification)
        var tvCasesCommentsHdDesc: AppCompatTextView =itemView.findViewById<AppCompatTextView>(R.id.tvCasesCommentsHdDesc)
        var tvCaseCommentsHdLike: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvCaseCommentsHdLike)
        var tvCaseCommentsHdAnswer: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvCaseCommentsHdAnswer)
        var tvCasesChildComments: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvCasesChildComments)
        var tvViewMoreChildComments: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvViewMoreChildComments)
        var tvChildCommentLine: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvChildCommentLine)
        // Shows the member's initials when there is no profile image
        var tvCaseExpertName: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvCaseExpertName)

        override fun onClick(v: View) {

        }

    }

    /**
     * onItemClick receives taps on the answer count, the reply preview and the view-more link.
     * onLikeUnlikeClick receives vote taps after the local toggle.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onLikeUnlikeClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * setCompoundDrawables draws a drawable only at the bounds it already has, so the bounds are
     * set first to a square of the dimension's pixel size. If getDrawable returns null, any left
     * drawable is cleared.
     */
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, @DimenRes sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(drawable, null, null, null)
    }
}
