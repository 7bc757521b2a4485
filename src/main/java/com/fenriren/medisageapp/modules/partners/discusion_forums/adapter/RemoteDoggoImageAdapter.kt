/*
 * Binds paged discussion questions into rows inflated from row_cases_qa. Each row shows the
 * poster's name and city, the question, the answer and vote counts, a preview of the first reply,
 * and either a Glide-loaded profile image or colored initials. PagingDataAdapter uses
 * DataDifferntiator to match rows by treadId and to rebind a row only when its data no longer
 * equals the old data. Taps go to one OnItemClickListener. That listener must be set through
 * setOnItemClickListener before any row can be tapped, because the handlers dereference it with
 * !!.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.Reply

class RemoteDoggoImageAdapter :
    PagingDataAdapter<DiscussionQuestionDetailsData, RecyclerView.ViewHolder>(DataDifferntiator) {

    /**
     * Stays null until setOnItemClickListener is called, and then a click on a bound row throws
     * NullPointerException.
     */
    private var mItemClickListener: OnItemClickListener? = null


    /**
     * Each bind sets text and visibility in both branches of every check, because a recycled
     * holder keeps whatever the row it showed before left behind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as DoggoImageViewHolder
        val discussionForumModel = getItem(position)!!
        L.l("___________discussionForumModel:" + discussionForumModel.question)

        /* handle reply data: the first reply is shown as preview */
        var reply: Reply? = null
        // If replies is null or empty, reply stays null and the preview text is not touched in
        // this bind.
        if (discussionForumModel.replies.isNullOrEmpty().not()) reply = discussionForumModel.replies[0]
        val memberQuestions = discussionForumModel.memberQuestions
        itemHolder.run {
            // Joins first and last name with two spaces.
            tvCasesHdExpertName.text = memberQuestions.fname + "  " + memberQuestions.lname

            /* handle description */
            tvCasesCommentsHdDesc.text = discussionForumModel.question

            tvCaseHdCityQualification.text = memberQuestions.city


            /* handle answer */

            if (discussionForumModel.repliesCount > 0) {
                // A positive count reads, for example, "4 Answers"; zero or a negative count
                // leaves the label without a number.
                tvCaseCommentsHdAnswer.text = "${discussionForumModel.repliesCount} Answers"
            } else {
                tvCaseCommentsHdAnswer.text = " Answers"
            }
            tvCaseCommentsHdLike.text = "${discussionForumModel.likes} Vote"
            L.l("_________discussionForumModel_memberLike:" + discussionForumModel.memberLike)
            L.l("_________discussionForumModel_memberLike_1:" + discussionForumModel.likes)
            // Only memberLike equal to 1 selects c_liked; any other value selects c_like, and both
            // are drawn as _12sdp squares.
            if (discussionForumModel.memberLike == 1) {
                tvCaseCommentsHdLike.leftDrawable(R.drawable.c_liked, R.dimen._12sdp)
            } else {

                tvCaseCommentsHdLike.leftDrawable(R.drawable.c_like, R.dimen._12sdp)
            }

            /* handle reply data */
            if (discussionForumModel.repliesCount > 0) {
                tvChildCommentLine.visibility = View.VISIBLE
                reply?.also {
                    L.l("_________reply_check:" + reply.reply)
                    // The whole string is parsed as HTML, so the member name is bold and any
                    // markup inside the reply text is rendered rather than shown literally.
                    tvCasesChildComments.text = HtmlCompat.fromHtml(
                        "<b>" + reply.member.fname + " " + reply.member.lname + "</b> " + reply.reply,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }

                // One reply shows only the preview. More than one also shows the link; for
                // example, 3 replies give "View 2 more replies...".
                if (discussionForumModel.repliesCount == 1) {
                    tvCasesChildComments.visibility = View.VISIBLE
                    tvViewMoreChildComments.visibility = View.GONE
                } else if (discussionForumModel.repliesCount > 1) {

                    tvCasesChildComments.visibility = View.VISIBLE
                    tvViewMoreChildComments.visibility = View.VISIBLE
                    tvViewMoreChildComments.text = "View ${discussionForumModel.repliesCount - 1} more replies..."
                    L.l("_______")
                }
            } else {
                // With no replies, the preview, the more-replies link and the divider line are all
                // hidden, so a recycled row cannot show stale reply content.
                tvCasesChildComments.visibility = View.GONE
                tvViewMoreChildComments.visibility = View.GONE
                tvChildCommentLine.visibility = View.GONE
            }


            val uri = memberQuestions.profileImage

            // without a profile image, show the initials in random colors
            if (uri.isNullOrEmpty()) {
                tvCaseExpertName.visibility = View.VISIBLE
                imgCaseHdExpert.visibility = View.GONE
                // Each name adds its first character, or nothing if that name is empty; for
                // example, "Anna" and "Lee" give "AL", and two empty names give an empty span.
                val shortName =
                    memberQuestions.fname.take(1) + memberQuestions.lname.take(
                        1
                    )
                val spanString = SpannableString(shortName)
                // Each character gets its own ForegroundColorSpan over [i, i+1), with a color read
                // separately from L.randomColor per character.
                for (i in shortName.indices) {
                    val color = L.randomColor
                    spanString.setSpan(ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvCaseExpertName.text = spanString
            } else {
                tvCaseExpertName.visibility = View.GONE
                imgCaseHdExpert.visibility = View.VISIBLE
                // The URL is imageUrl, profileImagePath and profileImage joined with no separator
                // added, so any slashes must already be in the parts.
                Glide.with(imgCaseHdExpert)
                    .load(RetrofitObject.imageUrl + memberQuestions.profileImagePath + memberQuestions.profileImage)
                    .into(imgCaseHdExpert)
            }
            // Listeners are set again on every bind so that each one holds this row's model; a
            // recycled holder then reports the item it currently shows.
            tvCaseCommentsHdAnswer.setOnClickListener {
                mItemClickListener!!.onItemClick(it, discussionForumModel)
            }

            // The answer count, the reply preview and the more-replies link all call onItemClick,
            // and the passed view tells the receiver which one was tapped.
            tvCasesChildComments.setOnClickListener {
                mItemClickListener!!.onItemClick(it, discussionForumModel)
            }

            tvViewMoreChildComments.setOnClickListener {
                mItemClickListener!!.onItemClick(it, discussionForumModel)
            }

            tvCaseCommentsHdLike.setOnClickListener {
                mItemClickListener!!.onLikeUnlikeClick(it, discussionForumModel)
            }

        }
    }

    /**
     * Only one view type exists, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DoggoImageViewHolder.getInstance(parent)



    /**
     * Finds each child view once when the holder is built, so onBindViewHolder avoids repeated
     * findViewById lookups.
     */
    class DoggoImageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

        var imgCaseHdExpert: AppCompatImageView = view.findViewById(R.id.imgCaseHdExpert)
        var tvCasesHdExpertName: AppCompatTextView = view.findViewById(R.id.tvCasesHdExpertName)
        var tvCaseHdCityQualification: AppCompatTextView = view.findViewById(R.id.tvCaseHdCityQualification)
        var tvCasesCommentsHdDesc: AppCompatTextView = view.findViewById(R.id.tvCasesCommentsHdDesc)
        var tvCaseCommentsHdLike: AppCompatTextView = view.findViewById(R.id.tvCaseCommentsHdLike)
        var tvCaseCommentsHdAnswer: AppCompatTextView = view.findViewById(R.id.tvCaseCommentsHdAnswer)
        var tvCasesChildComments: AppCompatTextView = view.findViewById(R.id.tvCasesChildComments)
        var tvViewMoreChildComments: AppCompatTextView = view.findViewById(R.id.tvViewMoreChildComments)
        var tvChildCommentLine: AppCompatTextView = view.findViewById(R.id.tvChildCommentLine)
        var tvCaseExpertName: AppCompatTextView = view.findViewById(R.id.tvCaseExpertName)


        companion object {
            fun getInstance(parent: ViewGroup): DoggoImageViewHolder {
                val layoutInflater =
                    LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // passed only so the layout params are resolved.
                val view = layoutInflater.inflate(R.layout.row_cases_qa, parent, false)
                return DoggoImageViewHolder(view)
            }
        }
    }

    object DataDifferntiator : DiffUtil.ItemCallback<DiscussionQuestionDetailsData>() {
        override fun areItemsTheSame(
            oldItem: DiscussionQuestionDetailsData,
            newItem: DiscussionQuestionDetailsData
        ): Boolean {
            // Rows with the same treadId count as the same item, so a changed question updates in
            // place instead of being removed and inserted.
            return oldItem.treadId == newItem.treadId
        }

        override fun areContentsTheSame(
            oldItem: DiscussionQuestionDetailsData,
            newItem: DiscussionQuestionDetailsData
        ): Boolean {
            // Uses equals on the whole model; when it returns false, the row is bound again.
            return oldItem == newItem
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, discussionForumModel: DiscussionQuestionDetailsData)

        fun onLikeUnlikeClick(view: View, discussionForumModel: DiscussionQuestionDetailsData)
    }


    /**
     * setCompoundDrawables draws a drawable at its current bounds, which is why the bounds are set
     * first to a size-by-size square. Passing null for the other three sides clears them. If
     * getDrawable returns null, the left drawable is removed.
     */
    fun TextView.leftDrawable(id: Int = 0, @DimenRes sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        this.setCompoundDrawables(drawable, null, null, null)
    }
}
