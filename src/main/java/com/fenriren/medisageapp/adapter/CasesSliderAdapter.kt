/*
 * Shows one ViewPager page per CasesSliderItem and loads each page's image with Glide from
 * casesImagePath followed by the item's imageName. instantiateItem builds a page view, adds it to
 * the container and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem removes the same view. Page taps go to the listener given through
 * setOnItemClickListener, which must be set before any page is tapped.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.cases.CasesSliderItem

class CasesSliderAdapter(
    private val context: Activity?,
    flashSaleSlider: List<CasesSliderItem>,
    val casesImagePath: String
) : PagerAdapter() {
    private var inflater: LayoutInflater? = null
    private var mItemClickListener: OnItemClickListener? = null
    private val sliderData: List<CasesSliderItem> = flashSaleSlider
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater =
            (if (context == null) null else context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        // No parent is passed here, so the page is attached to the pager only by the addView call
        // below.
        val view = inflater!!.inflate(R.layout.slider_item, null)
        view.setOnClickListener { v ->
            mItemClickListener!!.onItemClick(
                v,
                position
            )
        }
        L.l("_____cases_img1:" + casesImagePath + sliderData[position].imageName)
        val ivSlider: AppCompatImageView? = view.findViewById(R.id.ivSlider)
        if (ivSlider != null) {
            // The two parts are joined with no separator, so a base of "img/" and an imageName of
            // "a.jpg" give "img/a.jpg". The logo mipmap shows while the image loads and stays if
            // the load fails.
            Glide.with(context!!).load(casesImagePath + sliderData[position].imageName)
                .apply(
                    RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new)
                )
                .into(ivSlider)
        }
        (container as ViewPager).addView(view, 0)
        return view
    }

    override fun getCount(): Int {
        return sliderData.size
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // This works because instantiateItem returns the page view as its own key.
        return view === obj
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
