/*
 * Pins views by translation rather than by moving them. After each layout, the sticky descendants
 * are collected again from the single child. After each layout or scroll, each one is shifted down
 * by how far the scroll has passed its top, and raised above its siblings.
 */
package com.fenriren.medisageapp.common.StickyScrollView.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView

/**
 * ScrollView whose descendants tagged "sticky" stay pinned to the top once scrolled past, then
 * scroll on with the rest of the content when scrolled back.
 */
class StickyScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.scrollViewStyle
) : ScrollView(context, attrs, defStyleAttr) {

    private val stickyViews = ArrayList<View>()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Rebuilt on every layout so that removed or newly tagged views are tracked. A tagged view
        // is not searched inside, so sticky views nested in it are ignored.
        stickyViews.clear()
        if (childCount > 0) findStickyViews(getChildAt(0))
        updateStickyViews()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        updateStickyViews()
    }

    private fun findStickyViews(view: View) {
        if (STICKY_TAG == view.tag) {
            stickyViews.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) findStickyViews(view.getChildAt(i))
        }
    }

    /** Top of the view inside the scrolled content, without any translation applied. */
    private fun topInContent(view: View): Int {
        var top = view.top
        var parent: ViewParent? = view.parent
        // Sums parent tops up to this ScrollView. top ignores translationY, so a pinned view's own
        // shift never feeds back into its offset.
        while (parent is View && parent !== this) {
            val parentView: View = parent
            top += parentView.top
            parent = parentView.parent
        }
        return top
    }

    private fun updateStickyViews() {
        for (view in stickyViews) {
            // For example, scrollY 500 and top 300 give offset 200: the view moves down 200 px to
            // the visible top edge. At scrollY 250 the offset is -50 and it goes back to its
            // place.
            val offset = scrollY - topInContent(view)
            if (offset > 0) {
                view.translationY = offset.toFloat()
                view.translationZ = STUCK_ELEVATION
            } else {
                view.translationY = 0f
                view.translationZ = 0f
            }
        }
    }

    companion object {
        const val STICKY_TAG = "sticky"
        private const val STUCK_ELEVATION = 8f
    }
}
