/*
 * Animates the height through layoutParams.height. expand and collapse measure the collapsed and
 * full heights at the current width, then animate between them, and at the end restore
 * WRAP_CONTENT so later text changes size the view normally. The animating flag refuses a second
 * call until the first animation ends, so toggle during an animation returns false. The line limit
 * is read from the layout once, at construction.
 */
package com.fenriren.medisageapp.common.expandabletext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that shows its first maxLines lines (set in the layout) and grows to its full text
 * with expand(), or shrinks back with collapse(), animating the height.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Keeps a limit from the layout, such as maxLines=2; when the layout sets no line limit, the
     * value is outside this range and 4 is used instead.
     */
    private var collapsedMaxLines: Int = if (maxLines in 1 until Int.MAX_VALUE) maxLines else DEFAULT_COLLAPSED_LINES
    private var animationDuration: Long = 300L
    private var expandInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private var collapseInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private var animating = false

    var isExpanded: Boolean = false
        private set

    init {
        // Applies the chosen limit, so a view with no maxLines in its layout still starts cut to 4
        // lines.
        maxLines = collapsedMaxLines
    }

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    /** Sets the interpolator for both directions. */
    fun setInterpolator(interpolator: TimeInterpolator) {
        expandInterpolator = interpolator
        collapseInterpolator = interpolator
    }

    fun setExpandInterpolator(interpolator: TimeInterpolator) {
        expandInterpolator = interpolator
    }

    fun setCollapseInterpolator(interpolator: TimeInterpolator) {
        collapseInterpolator = interpolator
    }

    fun toggle(): Boolean = if (isExpanded) collapse() else expand()

    /** Grows to the full text; returns false when already expanded or animating. */
    fun expand(): Boolean {
        if (isExpanded || animating || collapsedMaxLines < 0) return false
        animating = true
        // Measured at the current width with unbounded height, so the height depends on the line
        // count alone.
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        val collapsedHeight = measuredHeight
        // The limit is lifted before the second measure so that measuredHeight becomes the full
        // text's height. It stays lifted so that every line shows while the view grows.
        maxLines = Int.MAX_VALUE
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        val expandedHeight = measuredHeight
        // isExpanded flips only when the animation ends, so during it the view still counts as
        // collapsed.
        animateHeight(collapsedHeight, expandedHeight, expandInterpolator) {
            isExpanded = true
        }
        return true
    }

    /** Shrinks back to the collapsed lines; returns false when already collapsed or animating. */
    fun collapse(): Boolean {
        if (!isExpanded || animating || collapsedMaxLines < 0) return false
        animating = true
        // The current measured height is the starting point, since the view is showing every line.
        val expandedHeight = measuredHeight
        maxLines = collapsedMaxLines
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        val collapsedHeight = measuredHeight
        // keep showing every line while shrinking
        maxLines = Int.MAX_VALUE
        animateHeight(expandedHeight, collapsedHeight, collapseInterpolator) {
            // The limit returns only at the end, so lines are cut once the height has reached the
            // collapsed size.
            maxLines = collapsedMaxLines
            isExpanded = false
        }
        return true
    }

    private fun animateHeight(from: Int, to: Int, interpolator: TimeInterpolator, onEnd: () -> Unit) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener { animation ->
            layoutParams.height = animation.animatedValue as Int
            // Each frame writes the animated height into layoutParams and asks for a new layout.
            requestLayout()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // onEnd runs before WRAP_CONTENT is restored, so on collapse the line limit is
                // already back when the view measures itself again.
                onEnd()
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                requestLayout()
                // Cleared only here; a cancelled ValueAnimator still calls onAnimationEnd, so the
                // flag cannot stay set.
                animating = false
            }
        })
        animator.interpolator = interpolator
        animator.duration = animationDuration
        animator.start()
    }

    companion object {
        private const val DEFAULT_COLLAPSED_LINES = 4
    }
}
