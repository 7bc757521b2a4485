/*
 * Pages through case images like the plain slider, but it inflates slider_zoomable_item and draws
 * each image into that layout's imgCaseZoom view. Each page view is its own key: instantiateItem
 * adds and returns it, isViewFromObject compares by identity, and destroyItem removes it. Taps
 * reach the listener from setOnItemClickListener, which has to be set before a page is tapped.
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
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.cases.CasesSliderItem

class CasesSliderZoomableAdapter(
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
        val view = inflater!!.inflate(R.layout.slider_zoomable_item, null)
        // This cast is not null-checked, so the layout must contain imgCaseZoom or building the
        // page throws.
        val imgCaseZoom = view.findViewById<View>(R.id.imgCaseZoom) as AppCompatImageView
        view.setOnClickListener { v ->
            mItemClickListener!!.onItemClick(
                v,
                position
            )
        }
        // No placeholder or error image is set, so the view shows whatever the layout gives it
        // until the load finishes. The URL is the base path and imageName joined with no
        // separator.
        Glide.with(context!!).load(casesImagePath + sliderData[position].imageName)
            .into(imgCaseZoom)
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
        return view === obj
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
