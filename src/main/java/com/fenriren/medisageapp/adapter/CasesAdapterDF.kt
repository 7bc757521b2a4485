/*
 * Turns a list of case records into RecyclerView rows and reports row taps to a single registered
 * listener. onBindViewHolder fills each row: expert name and photo, a title rendered from HTML, a
 * count line that depends on whether the case is an MCQ poll, the "useful" and bookmark states,
 * and the first slider image. Share, open, profile, bookmark and useful taps are passed on through
 * OnItemClickListener with the adapter position. The useful tap also changes the shared arrPost
 * entry and updates its own row at once. setOnItemClickListener has to be called before any row
 * can be tapped.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.cases.CasesListData

/**
 * Only a value of true for isShareOptionEnable changes the row layout; false and null both keep
 * the inflated defaults.
 */
class CasesAdapterDF(var act: Activity, private val arrPost: ArrayList<CasesListData>, private var isShareOptionEnable: Boolean?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every click handler in onBindViewHolder dereferences this with !!, so a tap before
     * setOnItemClickListener throws a NullPointerException.
     */
    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Constant.setHeightWidth is called only when either stored screen dimension is still zero
        // or negative, so it runs at most until both are set.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_cases_item_df, parent, false))
    }

    override fun onBindViewHolder(holderAuthor: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holderAuthor as ItemHolder
        val cm = getItem(position)

        // With sharing on, the share/answer view is hidden and the title is limited to three
        // lines.
        if (isShareOptionEnable == true) {
            itemHolder.viewShareAnswer.visibility = View.GONE
            itemHolder.tvCaseTitle.maxLines = 3
        }

        itemHolder.tvCasesExpertName.text = cm.expertName

        itemHolder.tvCaseShare.leftDrawable(R.mipmap.share_a, R.dimen._16sdp)
        // A useful value of 1 gets the filled icon in the accent colour. Any other value,
        // including 0, gets the plain icon in black.
        if (cm.useful == 1) {
            itemHolder.tvCaseAnswer.leftDrawable(R.mipmap.insightful_a, R.dimen._16sdp)
            itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))
        } else {
            itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.black))
            itemHolder.tvCaseAnswer.leftDrawable(R.mipmap.insightful, R.dimen._16sdp)
        }


        // Bookmarked rows (isBookmark == 1) show ic_bookmark_check and all others show
        // ic_bookmark_heart_fill; the log tags do not match their branches.
        if (cm.isBookmark == 1) {
            L.l("imgCaseBookmark_else:" + position  + "-" +  cm.isBookmark)
            itemHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_check)
        }else {
            L.l("imgCaseBookmark_if:" + position  + "-" +  cm.isBookmark)
            itemHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_heart_fill)
        }

        // For example, totalUseful 4 gives "4 " followed by the R.string.useful text.
        itemHolder.tvCaseAnswer.text = "${cm.totalUseful} ${act.getString(R.string.useful)}"
        // MCQ cases show the poll tag and only the view count. Other cases show answers and views,
        // e.g. responseCount 2 and views 10 give "2  Answer,   10 Views".
        if (cm.questionType == "mcq") {
            itemHolder.tvCaseIsPoll.visibility = View.VISIBLE
            itemHolder.tvCaseAnswer.visibility = View.VISIBLE
            itemHolder.tvCaseViewAnswer.text = "${cm.views} ${act.getString(R.string.views)}"
        } else {
            itemHolder.tvCaseAnswer.visibility = View.VISIBLE
            itemHolder.tvCaseIsPoll.visibility = View.GONE
            itemHolder.tvCaseViewAnswer.text = "${cm.responseCount}  Answer,   ${cm.views} Views"
        }

        itemHolder.tvCaseTitle.text = HtmlCompat.fromHtml(cm.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The 180-character limit is checked against the raw description with its HTML tags, not
        // against the rendered text.
        if (!(cm.description.isNullOrEmpty()) && cm.description.length > 180) {
            MyUtils.makeTextViewResizable(
                itemHolder.tvCaseTitle,
                3,
                "...See More",
                true
            )
        }

        // The photo URL is RetrofitObject.imageUrl, expertImagePath and expertImage joined with no
        // separator.
        if (cm.expertImage.isNullOrEmpty()) {
            itemHolder.imgCasesExpert.visibility = View.GONE
        } else {
            itemHolder.imgCasesExpert.visibility = View.VISIBLE
            Glide.with(act).load(RetrofitObject.imageUrl + cm.expertImagePath + cm.expertImage)
                .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
                .into(itemHolder.imgCasesExpert)

        }

        // Only the first slider item's image is loaded, joined straight onto casesImagePathS3; a
        // case without slider items shows the logo.
        Glide.with(act).load(cm.casesImagePathS3 + cm.casesSliderItem.firstOrNull()?.imageName)
            .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
            .into(itemHolder.imgCase)

        // Each listener captures the position from bind time, so callbacks report that index even
        // if the list changes without a rebind.
        itemHolder.tvCaseShare.setOnClickListener {
            mItemClickListener!!.onItemShareClick(
                it,
                position
            )
        }

        itemHolder.tvCasePostAnswers.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

        // A tap on the whole row, on the title or on the post-answers view all go to onItemClick.
        holderAuthor.itemView.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

        itemHolder.tvCaseTitle.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

        itemHolder.tvCasesExpertName.setOnClickListener {
            mItemClickListener!!.onItemClickProfileName(it, position)
        }

        // The icon is set again from the bound cm.isBookmark, which this adapter never changes. A
        // visible toggle therefore depends on the listener updating the data and rebinding the
        // row.
        itemHolder.imgCaseBookmark.setOnClickListener {

            if (cm.isBookmark == 1) {
                itemHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_check)
            } else {
                itemHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_heart_fill)
            }

            mItemClickListener!!.onItemBookmarkClick(it, position)
        }

        itemHolder.tvCaseAnswer.setOnClickListener {

            // Only totalUseful is changed here, not useful, so further taps keep taking this same
            // branch. For example, useful 1 with total 5 shows 4 after one tap and 3 after the
            // next.
            if (arrPost[position].useful.toString() == "1") {
                arrPost[position].useful
                val useFul = arrPost[position].totalUseful - 1
                arrPost[position].totalUseful = useFul
                L.l("________arrPost_else" + ":" + useFul)
                itemHolder.tvCaseAnswer.text = "${useFul} Useful"
                itemHolder.tvCaseAnswer.leftDrawable(R.mipmap.insightful, R.dimen._16sdp)
                itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.black))
                mItemClickListener!!.onItemUsefulClick(it, position)

            } else {
                // An unmarked case goes up by one, e.g. 5 becomes 6, and the row switches to the
                // accent icon and colour before the listener is called.
                val useFul = arrPost[position].totalUseful +1
                arrPost[position].totalUseful = useFul
                L.l("________arrPost_if" + ":" + useFul)
                itemHolder.tvCaseAnswer.text = "${useFul} Useful"
                itemHolder.tvCaseAnswer.leftDrawable(R.mipmap.insightful_a, R.dimen._16sdp)
                itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))
                mItemClickListener!!.onItemUsefulClick(it, position)
            }
        }


    }

    /**
     * The count is read live from arrPost, so the caller's changes to the list take effect on the
     * next notify.
     */
    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): CasesListData {
        return arrPost[position]
    }

    /**
     * Holds the views of row_cases_item_df. Note that tvCaseAnswer is bound to the view with id
     * tvCaseUseful.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgCasesExpert: AppCompatImageView = itemView.findViewById(R.id.imgCasesExpert)
        var tvCaseTitle: AppCompatTextView = itemView.findViewById(R.id.tvCaseTitle)
        var tvCasesExpertName: AppCompatTextView = itemView.findViewById(R.id.tvCasesExpertName)
        var tvCaseViewAnswer: AppCompatTextView = itemView.findViewById(R.id.tvCaseViewAnswer)
        var tvCaseShare: AppCompatTextView = itemView.findViewById(R.id.tvCaseShare)
        var tvCaseAnswer: AppCompatTextView = itemView.findViewById(R.id.tvCaseUseful)
        var tvCaseIsPoll: AppCompatTextView = itemView.findViewById(R.id.tvCaseIsPoll)
        var tvCasePostAnswers: AppCompatTextView = itemView.findViewById(R.id.tvCasePostAnswers)
        var flCaseSlider: FrameLayout = itemView.findViewById(R.id.flCaseSlider)
        var viewShareAnswer: View = itemView.findViewById(R.id.viewShareAnswer)
        var imgCaseBookmark: AppCompatImageView = itemView.findViewById(R.id.imgCaseBookmark)
        var imgCase: AppCompatImageView = itemView.findViewById(R.id.imgCase)

        override fun onClick(view: View) {

        }
    }

    /**
     * Replaces any earlier listener; only one receives the callbacks.
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        mItemClickListener = itemClickListener
    }

    /**
     * Every position passed here is an index into arrPost as it was when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemShareClick(view: View?, position: Int)
        fun onItemUsefulClick(view: View?, position: Int)
        fun onItemImageClick(view: View?, position: Int, position_child: Int)
        fun onItemClickProfileName(view: View?, position: Int)
        fun onItemBookmarkClick(view: View?, position: Int)
    }

    /**
     * setCompoundDrawables draws only within bounds that are already set, so setBounds sizes the
     * icon to a square sizeRes pixels wide. If the drawable cannot be loaded, the left slot is
     * left empty.
     */
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, @DimenRes sizeRes: Int) {
        val drawable = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(drawable, null, null, null)
    }
}
