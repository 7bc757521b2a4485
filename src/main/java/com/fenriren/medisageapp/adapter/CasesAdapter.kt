/*
 * Binds a list of CasesListData records into rows of the row_cases_item layout for a RecyclerView,
 * filling in expert details, counters, a shortened HTML description and an optional image slider.
 * Tapping a control in a row may first update that row's visuals. The tap is then passed, with the
 * row position, to the one OnItemClickListener registered through setOnItemClickListener. That
 * listener has to be set before any tap, because every handler dereferences it with !!. The useful
 * handlers also write totalUseful back into arrPost, the list the caller passed in. Slider pages
 * come from a CasesSliderAdapter built for each row, whose clicks are relayed with both the row
 * and page positions.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.cases.CasesListData

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * arrPost is kept as the caller's own list object and read by position on every bind. Only a value
 * of exactly true in isShareOptionEnable changes the layout, so null behaves like false.
 */
class CasesAdapter(
    var act: Activity,
    private val arrPost: ArrayList<CasesListData>,
    private var isShareOptionEnable: Boolean?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * This is the single receiver for all row events. It stays null until setOnItemClickListener
     * is called.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Calls Constant.setHeightWidth with this activity whenever either stored dimension is zero or
     * negative, so the computation runs only until both hold positive values.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }


    /**
     * Every row uses the same layout and holder, so viewType is ignored. Inflating with
     * attachToRoot false lets the RecyclerView attach the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View =
            LayoutInflater.from(act).inflate(R.layout.row_cases_item, parent, false)
        return ItemHolder(v)
    }


    /**
     * Fills one row from arrPost[position] and installs click handlers that capture this position
     * and data item. Branches that set visibility, text or colour handle both outcomes for most
     * views, since holders are reused across positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        val mHolder: ItemHolder = holder as ItemHolder

        // When true, hides the share/answer row and its divider and limits the title to three
        // lines. Null or false leaves these views untouched.
        if (isShareOptionEnable == true) {
            mHolder.viewShareAnswer.visibility = View.GONE
            mHolder.trShareAnswer.visibility = View.GONE
            mHolder.tvCaseTitle.maxLines = 3
        }

        mHolder.tvCasesExpertName.text = L.toCamelCase(data.expertName)
        val iVisible =
            data.expertCity
        // The city line is shown only when expertCity is neither null nor empty; otherwise it is
        // removed from layout with GONE.
        if (!iVisible.isNullOrEmpty()) {

            mHolder.tvCasesExpertCity.visibility = View.VISIBLE
            mHolder.tvCasesExpertCity.text = L.toCamelCase(data.expertCity)
        } else {

            mHolder.tvCasesExpertCity.visibility = View.GONE
        }


        mHolder.tvCaseViews.text = "${data.views} Views"
        // Only a value of 1 counts as marked useful. Any other value shows the plain icon and
        // black label.
        if (data.useful == 1) {
            mHolder.imgCaseUseful.setImageResource(R.mipmap.insightful_a)
            mHolder.tvCaseUseful.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))
        } else {
            mHolder.imgCaseUseful.setImageResource(R.mipmap.insightful)
            mHolder.tvCaseUseful.setTextColor(ContextCompat.getColor(act, R.color.black))
        }

        if (data.isBookmark == 1) {
            mHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_check)
            mHolder.tvCaseBookmark.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))
        } else {
            mHolder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_heart_fill)
            mHolder.tvCaseBookmark.setTextColor(ContextCompat.getColor(act, R.color.black))
        }

        // The label shows the action a tap would take: "Unfollow" while subscribed, "Follow"
        // otherwise.
        if (data.isForumSubscribed) {
            mHolder.tvCaseFollow.text = "Unfollow"

        } else {
            mHolder.tvCaseFollow.text = "Follow"

        }
        // The follow control is shown only for a positive forumId, so zero or negative ids hide it
        // whatever the subscription state.
        if (data.forumId <= 0)
            mHolder.tvCaseFollow.visibility = View.GONE
        else
            mHolder.tvCaseFollow.visibility = View.VISIBLE

        mHolder.tvCaseUseful.text = "${data.totalUseful} " + act.getString(R.string.useful)
        // Poll rows ("mcq") show views only. Other rows prefix the response count, so 4 responses
        // and 120 views read "4 Answer, 120 Views".
        if (data.questionType == "mcq") {
            mHolder.tvCaseIsPoll.visibility = View.VISIBLE
            mHolder.tvCaseViewAnswer.text = "${data.views} Views"
        } else {
            mHolder.tvCaseIsPoll.visibility = View.GONE
            mHolder.tvCaseViewAnswer.text = "${data.responseCount} Answer, ${data.views} Views"
        }


        L.l("_________case_length:" + data.expertName + ":" + data.description.length)

        // Descriptions longer than 130 characters are cut at 130 raw characters, counting any
        // markup. An ellipsis and an underlined "See More" in HTML are then appended. A
        // 200-character description therefore shows characters 0 to 129 plus "...See More".
        // Shorter text is rendered whole in legacy HTML mode.
        if (data.description.length > 130)
            mHolder.tvCaseTitle.text = Html.fromHtml(data.description.substring(
                0,
                130
            ) + "...<font color='#3167b0'> <u>See More</u></font>")
        else
            mHolder.tvCaseTitle.text = HtmlCompat.fromHtml("" + data.description, HtmlCompat.FROM_HTML_MODE_LEGACY)


        L.l("________ExpertImage:" + data.expertImage)
        val image =
            data.expertImage
        // The image URL is RetrofitObject.imageUrl, expertImagePath and expertImage joined with no
        // separator, so each part must supply its own slashes. The logo appears while loading and
        // when loading fails.
        if (!image.isNullOrEmpty()) {
            mHolder.imgCasesExpert.visibility = View.VISIBLE
            mHolder.tvCaseExpertName.visibility = View.GONE
            Glide.with(act)
                .load(RetrofitObject.imageUrl + data.expertImagePath + data.expertImage)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_logo_new)
                        .error(R.mipmap.ic_logo_new)
                ).into(mHolder.imgCasesExpert)
        } else {

            // Without an image, initials come from createdMember. When that is null too, the image
            // is hidden and the initials text is cleared, but the initials view keeps whatever
            // visibility it had.
            if (data.createdMember != null) {
                mHolder.tvCaseExpertName.visibility = View.VISIBLE
                mHolder.imgCasesExpert.visibility = View.GONE

                // No image: show the creator's initials, each letter in a random color
                val expertTxt =
                    data.createdMember!!.fname.take(1) + data.createdMember!!.lname.take(1)

                // take(1) yields an empty string for an empty name, so the text holds zero to two
                // characters. One span per character covers [index, index+1), so "JD" gets spans
                // [0,1) and [1,2).
                val message = SpannableString(expertTxt)

                for (index in expertTxt.indices) {
                    val color = ForegroundColorSpan(L.randomColor)
                    message.setSpan(
                        color,
                        index,
                        (index + 1),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }


                mHolder.tvCaseExpertName.text = message
            } else {
                mHolder.imgCasesExpert.visibility = View.GONE
                mHolder.tvCaseExpertName.text = ""
            }


        }


        // These four controls only forward the tap. Each uses the position captured at bind time
        // and throws NullPointerException if no listener was set.
        mHolder.tvCaseShare.setOnClickListener { v -> mItemClickListener!!.onItemShareClick(v, position) }
        mHolder.tvCasePostAnswers.setOnClickListener { v -> mItemClickListener!!.onItemClick(v, position) }
        mHolder.tvCaseTitle.setOnClickListener { v -> mItemClickListener!!.onItemClick(v, position) }
        mHolder.tvCasesExpertName.setOnClickListener { v ->
            mItemClickListener!!.onItemClickProfileName(v, position)
        }


        // Shows the opposite of the current data.isBookmark state right away, then notifies the
        // listener. data.isBookmark itself is not changed here.
        mHolder.imgCaseBookmark.setOnClickListener { v ->
            if (data.isBookmark == 1) {

                holder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_heart_fill)
                holder.tvCaseBookmark.setTextColor(ContextCompat.getColor(act, R.color.black))
            } else {

                holder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_check)
                holder.tvCaseBookmark.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))
            }
            mItemClickListener!!.onItemBookmarkClick(v, position)
        }

        // Mirrors the bookmark icon handler exactly, so tapping the label or the icon has the same
        // effect. Edits to one should be copied to the other.
        mHolder.tvCaseBookmark.setOnClickListener { v ->
            if (data.isBookmark == 1) {

                holder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_heart_fill)
                holder.tvCaseBookmark.setTextColor(ContextCompat.getColor(act, R.color.black))
            } else {

                holder.imgCaseBookmark.setImageResource(R.drawable.ic_bookmark_check)
                holder.tvCaseBookmark.setTextColor(ContextCompat.getColor(act, R.color.colorAccent))
            }
            mItemClickListener!!.onItemBookmarkClick(v, position)
        }


        // Flips only the label, based on data.isForumSubscribed, before notifying the listener.
        // The subscription flag is not updated here.
        mHolder.tvCaseFollow.setOnClickListener { v ->
            if (data.isForumSubscribed) {

                holder.tvCaseFollow.text = "Follow"


            } else {

                holder.tvCaseFollow.text = "Unfollow"

            }
            mItemClickListener!!.onItemFollowClick(v, position)
        }

        // Compares useful as text against "1". When it is not marked, totalUseful in arrPost goes
        // up by one and the row turns accent, so 5 becomes "6 Useful". When it is marked, the
        // count drops by one and the row turns black. The useful flag is not changed here, and the
        // label uses a literal " Useful" rather than R.string.useful.
        mHolder.tvCaseUseful.setOnClickListener { v: View? ->
            if ((arrPost[position].useful.toString() != "1")) {

                var rate = arrPost[position].totalUseful

                rate += 1

                arrPost[position].totalUseful = rate

                holder.imgCaseUseful.setImageResource(R.mipmap.insightful_a)
                holder.tvCaseUseful.text = "$rate Useful"
                holder.tvCaseUseful.setTextColor(
                    ContextCompat.getColor(
                        act,
                        R.color.colorAccent
                    )
                )


                mItemClickListener!!.onItemUsefulClick(v, position)
            } else {

                var rate = arrPost[position].totalUseful

                rate -= 1

                arrPost[position].totalUseful = rate

                holder.tvCaseUseful.text = "$rate Useful"
                holder.imgCaseUseful.setImageResource(R.mipmap.insightful)
                holder.tvCaseUseful.setTextColor(ContextCompat.getColor(act, R.color.black))

                mItemClickListener!!.onItemUsefulClick(v, position)
            }
        }

        // Duplicates the label handler for the icon so both controls toggle the same count.
        // Changes must be kept identical in both.
        mHolder.imgCaseUseful.setOnClickListener { v: View? ->
            if ((arrPost[position].useful.toString() != "1")) {

                var rate = arrPost[position].totalUseful

                rate += 1

                arrPost[position].totalUseful = rate

                holder.imgCaseUseful.setImageResource(R.mipmap.insightful_a)
                holder.tvCaseUseful.text = "$rate Useful"
                holder.tvCaseUseful.setTextColor(
                    ContextCompat.getColor(
                        act,
                        R.color.colorAccent
                    )
                )


                mItemClickListener!!.onItemUsefulClick(v, position)
            } else {

                var rate = arrPost[position].totalUseful

                rate -= 1

                arrPost[position].totalUseful = rate

                holder.tvCaseUseful.text = "$rate Useful"
                holder.imgCaseUseful.setImageResource(R.mipmap.insightful)
                holder.tvCaseUseful.setTextColor(ContextCompat.getColor(act, R.color.black))

                mItemClickListener!!.onItemUsefulClick(v, position)
            }
        }


        // The slider frame is shown only when casesSliderItem is non-empty and casesImagePathS3 is
        // also non-empty. Either one null or empty hides it.
        if (data.casesSliderItem.isNullOrEmpty()) {
            mHolder.flCaseSlider.visibility = View.GONE
        } else {
            mHolder.flCaseSlider.visibility = View.VISIBLE

            val arrSliderImage =
                data.casesImagePathS3
            if (!arrSliderImage.isNullOrEmpty()) {
                // A new slider adapter is built on each bind. Its click relays the outer row
                // position together with the page index position_child.
                val pagerSlider = CasesSliderAdapter(act, data.casesSliderItem, data.casesImagePathS3)
                pagerSlider.setOnItemClickListener(object : CasesSliderAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position_child: Int) {
                        mItemClickListener!!.onItemImageClick(view, position, position_child)
                    }
                })
                mHolder.viewpagerSlider.adapter = pagerSlider
                // The indicator is attached after the adapter is assigned, so it sees the page
                // count of this row's slider.
                mHolder.indicator.attachToPager(mHolder.viewpagerSlider)
            } else {
                mHolder.flCaseSlider.visibility = View.GONE
            }


        }


    }

    /**
     * The count reads arrPost directly, so additions or removals appear only after the adapter is
     * notified of them.
     */
    override fun getItemCount(): Int {

        return arrPost.size
    }

    private fun getItem(position: Int): CasesListData {

        return arrPost[position]
    }

    /**
     * Replaces any previously registered listener. All row handlers read the field at tap time, so
     * a later call takes effect without rebinding.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    // Sets a square left compound drawable whose side is the given dimension resource
    fun TextView.leftDrawable(id: Int = 0, sizeRes: Int) {
        // The default id of 0 is passed to getDrawable as is, and a null result is handled by the
        // safe calls below.
        val drawable: Drawable? = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        // setCompoundDrawables uses the drawable's existing bounds, so the square size-by-size
        // bounds must be set before the call.
        drawable?.setBounds(0, 0, size, size)
        this.setCompoundDrawables(drawable, null, null, null)
    }


    /**
     * The position argument is the adapter position captured when the row was bound.
     * onItemImageClick also carries the tapped page index within the row's slider.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemClickProfileName(view: View?, position: Int)
        fun onItemImageClick(view: View?, position: Int, position_child: Int)
        fun onItemFollowClick(view: View?, position: Int)
        fun onItemBookmarkClick(view: View?, position: Int)
        fun onItemUsefulClick(view: View?, position: Int)
        fun onItemShareClick(view: View?, position: Int)
    }


    /**
     * Looks up every row view once when the holder is built and casts it to a non-null type. A
     * missing id or a different view class in the layout throws as soon as the holder is created.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var imgCasesExpert =
            itemView.findViewById(R.id.imgCasesExpert)as AppCompatImageView
        var tvCaseExpertName =
            itemView.findViewById(R.id.tvCaseExpertName) as AppCompatTextView
        var tvCaseTitle = itemView.findViewById(R.id.tvCaseTitle) as AppCompatTextView
        var tvCasesExpertName =
            itemView.findViewById(R.id.tvCasesExpertName) as AppCompatTextView
        var tvCaseViewAnswer =
            itemView.findViewById(R.id.tvCaseViewAnswer) as AppCompatTextView
        var tvCaseShare = itemView.findViewById(R.id.tvCaseShare) as AppCompatTextView
        var tvCaseViews =
            itemView.findViewById(R.id.tvCaseViews) as AppCompatTextView
        var tvCaseUseful =
            itemView.findViewById(R.id.tvCaseUseful) as AppCompatTextView
        var tvCaseBookmark =
            itemView.findViewById(R.id.tvCaseBookmark) as AppCompatTextView
        var imgCaseUseful =
            itemView.findViewById(R.id.imgCaseUseful) as AppCompatImageView
        var tvCaseIsPoll =
            itemView.findViewById(R.id.tvCaseIsPoll) as AppCompatTextView
        var tvCasePostAnswers =
            itemView.findViewById(R.id.tvCasePostAnswers) as AppCompatTextView
        var flCaseSlider = itemView.findViewById(R.id.flCaseSlider) as FrameLayout
        var trShareAnswer = itemView.findViewById(R.id.trShareAnswer) as TableRow
        var viewShareAnswer = itemView.findViewById(R.id.viewShareAnswer) as View
        var imgCaseBookmark =
            itemView.findViewById(R.id.imgCaseBookmark) as AppCompatImageView
        var tvCaseFollow =
            itemView.findViewById(R.id.tvCaseFollow) as AppCompatTextView
        var tvCasesExpertCity =
            itemView.findViewById(R.id.tvCasesExpertCity) as AppCompatTextView
        var viewpagerSlider = itemView.findViewById(R.id.viewpagerSlider) as ViewPager
        var indicator = itemView.findViewById(R.id.indicator) as ScrollingPagerIndicator

        override fun onClick(v: View) {


        }


    }


}
