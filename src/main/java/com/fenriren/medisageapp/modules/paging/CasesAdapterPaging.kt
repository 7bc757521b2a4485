/*
 * Binds a list of case posts into RecyclerView rows. Each row shows the expert's name and photo, a
 * description preview, view and answer counts, a useful toggle, a bookmark icon and an optional
 * image slider. onBindViewHolder reads one CasesListData per position and routes every tap to a
 * single OnItemClickListener, passing the row position so the caller can find the item in the same
 * list. The useful toggle is the one action partly handled here: it changes totalUseful in the
 * shared list and restyles the row before notifying the listener. setOnItemClickListener has to be
 * called before any row is tapped, since every click handler dereferences the listener with !!.
 */
package com.fenriren.medisageapp.modules.paging

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesSliderAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.cases.CasesListData
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * act inflates rows, resolves colors and strings, and is the Glide context. arrPost is held by
 * reference, so the caller and the adapter see the same items and the same totalUseful changes.
 */
class CasesAdapterPaging(
    var act: Activity,
    private val arrPost: ArrayList<CasesListData>,
    var isShareOptionEnable: Boolean?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Constant is asked to compute the dimensions only when either stored value is zero or
        // negative, so an earlier result is reused.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) Constant.setHeightWidth(act)
    }


    /**
     * Every row uses the same layout and holder type, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act)
            .inflate(R.layout.row_cases_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val itemHolder = holder as ItemHolder

        // Only a true flag changes the row: the share/answer row and its divider are hidden and
        // the title is capped at three lines. False or null leaves the layout's own settings.
        if (isShareOptionEnable == true) {
            itemHolder.viewShareAnswer.visibility = View.GONE
            itemHolder.trShareAnswer.visibility = View.GONE
            itemHolder.tvCaseTitle.maxLines = 3
        }


        L.l("_________case_length:" + item.expertName + ":" + item.description.length)

        itemHolder.tvCasesExpertName.text = item.expertName
        itemHolder.tvCaseViews.text = "${item.views} Views"
        itemHolder.tvCaseShare.leftDrawable(R.mipmap.share_a, R.dimen._16sdp)
        // A useful value of 1 draws the accent icon and color. Any other value, such as 0, draws
        // the plain icon in black.
        if (item.useful == 1) {
            itemHolder.tvCaseAnswer.leftDrawable(R.mipmap.insightful_a, R.dimen._16sdp)
            itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))

        } else {
            itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.black))
            itemHolder.tvCaseAnswer.leftDrawable(R.mipmap.insightful, R.dimen._16sdp)
        }

        // Chosen the same way: isBookmark 1 shows the check icon, and any other value shows the
        // heart icon.
        if (item.isBookmark == 1) {
            itemHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_check)
        } else {
            itemHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_heart_fill)
        }
        itemHolder.tvCaseAnswer.text = "${item.totalUseful} ${act.getString(R.string.useful)}"
        // The exact, case-sensitive type "mcq" shows the poll tag and only the view count. Any
        // other type shows text such as "3 Answer, 12 Views" from responseCount and views.
        if (item.questionType == "mcq") {
            itemHolder.tvCaseIsPoll.visibility = View.VISIBLE
            itemHolder.tvCaseAnswer.visibility = View.VISIBLE
            itemHolder.tvCaseViewAnswer.text = "${item.views} Views"
        } else {
            itemHolder.tvCaseAnswer.visibility = View.VISIBLE
            itemHolder.tvCaseIsPoll.visibility = View.GONE
            itemHolder.tvCaseViewAnswer.text = "${item.responseCount} Answer, ${item.views} Views"
        }
        L.l("_________case_length:" + item.expertName + ":" + item.description.length)

        // Descriptions over 130 characters are cut to their first 130 and followed by a blue
        // underlined "See More". A 200-character description shows characters 0 to 129 plus the
        // link, while one of exactly 130 is shown whole. The cut counts raw characters, including
        // any HTML tags in the text.
        if (item.description.length > 130) {
            itemHolder.tvCaseTitle.text = Html.fromHtml(
                item.description.substring(0, 130) + "...<font color='#3167b0'> <u>See More</u></font>"
            )
        } else {
            itemHolder.tvCaseTitle.text =
                HtmlCompat.fromHtml("" + item.description, HtmlCompat.FROM_HTML_MODE_LEGACY)

        }
        itemHolder.imgCasesExpert?.let {
            // The URL joins the base image URL, the item's path and its file name. The logo shows
            // while loading and when loading fails.
            Glide.with(act).load(RetrofitObject.imageUrl + item.expertImagePath + item.expertImage)
                .apply(
                    RequestOptions().placeholder(R.mipmap.ic_logo_new)
                        .error(R.mipmap.ic_logo_new)
                ).into(it)
        }
        // Each listener captures the position from this bind, which indexes the same arrPost the
        // caller holds.
        itemHolder.tvCaseShare.setOnClickListener {
            mItemClickListener!!.onItemShareClick(it, position)
        }

        itemHolder.tvCasePostAnswers.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

        itemHolder.tvCaseTitle.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

        itemHolder.tvCasesExpertName.setOnClickListener {
            mItemClickListener!!.onItemClickProfileName(it, position)
        }
        itemHolder.imgCaseBookmark.setOnClickListener {
            mItemClickListener!!.onItemBookmarkClick(it, position)
        }
        // The branch is picked from the item's useful field read as text "1". When it is not "1",
        // totalUseful rises by one (5 to 6) and the accent style is applied. Otherwise it falls by
        // one (6 to 5) and the plain style returns. Only totalUseful is written to the list here,
        // and the listener is told after the row is restyled.
        itemHolder.tvCaseAnswer.setOnClickListener {
            if (!arrPost[position].useful.toString().equals("1")) {
                val useful = arrPost[position].totalUseful + 1
                arrPost[position].totalUseful = useful
                itemHolder.tvCaseAnswer.text = "${useful} Useful"
                itemHolder.tvCaseAnswer?.leftDrawable(R.mipmap.insightful_a, R.dimen._16sdp)
                itemHolder.tvCaseAnswer.setTextColor(
                    ContextCompat.getColor(
                        act, R.color.colorAccent
                    )
                )
                mItemClickListener!!.onItemUsefulClick(it, position)
            } else {
                val useful = arrPost[position].totalUseful - 1
                arrPost[position].totalUseful = useful
                itemHolder.tvCaseAnswer.text = "${useful} Useful"
                itemHolder.tvCaseAnswer?.leftDrawable(R.mipmap.insightful, R.dimen._16sdp)
                itemHolder.tvCaseAnswer.setTextColor(ContextCompat.getColor(act, R.color.black))
                mItemClickListener!!.onItemUsefulClick(it, position)
            }
        }
        // Rows without slider items hide the slider frame. Otherwise each bind builds a new
        // CasesSliderAdapter from the item's images and S3 path and attaches the indicator to the
        // pager.
        if (item.casesSliderItem.isNullOrEmpty()) {
            itemHolder.flCaseSlider.visibility = View.GONE
        } else {
            itemHolder.flCaseSlider.visibility = View.VISIBLE

            val adapter = CasesSliderAdapter(act, item.casesSliderItem,item.casesImagePathS3)
            adapter.setOnItemClickListener(object : CasesSliderAdapter.OnItemClickListener {
                // positionn is the slide index inside the pager. It is reported with the row
                // position so the caller can find both the case and the image.
                override fun onItemClick(view: View?, positionn: Int) {
                    L.l("______sliderCilicl:" + positionn)

                    mItemClickListener!!.onItemImageClick(
                        view!!,
                        position,
                        positionn
                    )
                }
            })
            itemHolder.viewpagerSlider.adapter = adapter
            itemHolder.indicator.attachToPager(itemHolder.viewpagerSlider)
        }
    }


    /**
     * The count comes straight from the shared list, so the caller has to notify the adapter after
     * changing that list.
     */
    override fun getItemCount(): Int {

        return arrPost.size
    }

    private fun getItem(position: Int): CasesListData {
        return arrPost[position]
    }


    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Each callback receives the tapped view and the row position, and onItemImageClick also gets
     * the slide index. onItemClick fires from both the post-answers text and the title.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemImageClick(view: View, position: Int, positionn: Int)
        fun onItemShareClick(view: View, position: Int)
        fun onItemUsefulClick(view: View, position: Int)
        fun onItemClickProfileName(view: View, position: Int)
        fun onItemBookmarkClick(view: View, position: Int)
    }

    /**
     * Looks up every row view once per holder so binds reuse the references. tvCaseAnswer is bound
     * to the layout's tvCaseUseful view. onClick does nothing; clicks are wired in
     * onBindViewHolder instead.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var imgCasesExpert: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.imgCasesExpert)
        var tvCasesExpertName: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCasesExpertName)
        var tvCaseTitle: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCaseTitle)
        var tvCaseShare: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCaseShare)
        var tvCaseAnswer: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCaseUseful)
        var tvCaseViews: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCaseViews)
        var tvCaseIsPoll: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCaseIsPoll)
        var tvCasePostAnswers: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCasePostAnswers)
        var tvCaseViewAnswer: AppCompatTextView =
            itemView.findViewById<AppCompatTextView>(R.id.tvCaseViewAnswer)
        var viewpagerSlider: ViewPager = itemView.findViewById<ViewPager>(R.id.viewpagerSlider)
        var indicator: ScrollingPagerIndicator =
            itemView.findViewById<ScrollingPagerIndicator>(R.id.indicator)
        var flCaseSlider: FrameLayout = itemView.findViewById<FrameLayout>(R.id.flCaseSlider)
        var trShareAnswer: TableRow = itemView.findViewById<TableRow>(R.id.trShareAnswer)
        var viewShareAnswer: View = itemView.findViewById<View>(R.id.viewShareAnswer)
        var imgCaseBookmark: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.imgCaseBookmark)

        override fun onClick(v: View) {
        }

    }

    /**
     * Sets a square left compound drawable sized from the dimension resource, e.g. a 16sdp
     * resource becomes size by size pixels. The top, right and bottom drawables are cleared. If
     * the drawable resolves to null, null is passed and the left slot is cleared too.
     */
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, @DimenRes sizeRes: Int) {
        val drawable =
            ContextCompat.getDrawable(
                this.context,
                id
            )
        val size = this.resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        this.setCompoundDrawables(drawable, null, null, null)
    }
}
