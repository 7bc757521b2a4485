/*
 * Pages through Bitmaps that are already held in memory, so nothing is loaded from a path and no
 * placeholder is used. The paging scheme is otherwise the same as the URL-based slider. Each page
 * view is its own key: instantiateItem adds it and destroyItem removes it. Taps call the listener
 * from setOnItemClickListener, which needs setting before the first tap.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenriren.medisageapp.R

class CasesSliderBitmapAdapter(
    private val context: Activity?,
    flashSaleSlider: ArrayList<Bitmap>
) : PagerAdapter() {
    private var inflater: LayoutInflater? = null
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * This is the caller's list itself, not a copy, so later changes to it alter what getCount
     * reports and which bitmap each position shows.
     */
    private val sliderData: ArrayList<Bitmap> = flashSaleSlider
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater =
            (if (context == null) null else context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        val view = inflater!!.inflate(R.layout.slider_item, null)
        view.setOnClickListener { v ->
            mItemClickListener!!.onItemClick(
                v,
                position
            )
        }
        val ivSlider: AppCompatImageView? = view.findViewById(R.id.ivSlider)
        if (ivSlider != null) {
            // If the layout has no ivSlider, the page stays blank but is still added to the pager.
            ivSlider.setImageBitmap(sliderData[position])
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
        return view === obj
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
