/*
 * Supplies ViewPager pages for a list of slider entries, inflating one image page per entry and
 * loading its picture from the shared image base URL with Glide. Each page's root view is also the
 * key object handed back to the pager, and isViewFromObject and destroyItem rely on that. Page
 * taps go to the listener set through setOnItemClickListener.
 */
package com.fenriren.medisageapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.SliderModel

class SliderAdapter(
    private val context: FragmentActivity?,
    flashSaleSlider: List<SliderModel>
) :
    PagerAdapter() {

    private val sliderData: List<SliderModel> = flashSaleSlider
    private var inflater: LayoutInflater? = null
    private var mItemClickListener: OnItemClickListener? = null

    override fun getCount(): Int {
        return sliderData.size
    }

    /**
     * The identity check works because instantiateItem returns the very view it adds to the pager.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The context must be non-null here, because a null context makes this cast fail before
        // anything is inflated.
        this.inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView: View = inflater!!.inflate(R.layout.slider_item_home, null)
        val imageLayout = itemView.findViewById(R.id.ivSlider) as ImageView
        itemView.setOnClickListener {
            // Throws if a page is tapped before setOnItemClickListener has been called; the
            // position is the one the page was created for.
            mItemClickListener!!.onItemClick(it, position)
        }
        val imageView1 = itemView.findViewById(R.id.ivSlider) as AppCompatImageView?
        if (imageView1 != null) {
            // The URL is the base plus path plus image_name with no separator added; the logo
            // shows while the image loads and stays if loading fails.
            Glide.with(context!!)
                .load(
                    RetrofitObject.imageUrl + sliderData[position].path + sliderData[position].image_name
                )
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_logo_new)
                        .error(R.mipmap.ic_logo_new)
                )
                .into(imageView1)
        }
        (container as ViewPager).addView(itemView, 0)
        return itemView
    }

    /**
     * Removes the page view that instantiateItem returned earlier as this page's key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    open interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
}
