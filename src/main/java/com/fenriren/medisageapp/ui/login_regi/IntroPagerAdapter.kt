/*
 * Builds each intro page in code as a plain TextView instead of inflating a layout, and the pager
 * adds and removes these views itself.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.fenriren.medisageapp.R

/**
 * One intro page per text the server sent, shown centred.
 */
class IntroPagerAdapter(private val activity: Activity, private val pages: List<String>) : PagerAdapter() {

    override fun getCount() = pages.size

    /**
     * The page view is itself the key that instantiateItem returns, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // _16sdp is turned into pixels for the current device, so the padding follows the
        // dimension resource on every screen.
        val padding = activity.resources.getDimensionPixelSize(R.dimen._16sdp)
        val page = TextView(activity)
        page.gravity = Gravity.CENTER
        page.setPadding(padding, padding, padding, padding)
        page.textSize = 20f
        page.text = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added; the cast holds because the key is
        // always that view.
        container.removeView(`object` as View)
    }
}
