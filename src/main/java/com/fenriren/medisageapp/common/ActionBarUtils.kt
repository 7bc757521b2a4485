/*
 * Builds action-bar decorations: a title styled over its whole length with a bold font span and
 * the accent color, and two up-arrow drawables tinted by a color filter. Every method is stateless
 * and reads resources through the given context, which must not be null.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.fenriren.medisageapp.R

object ActionBarUtils

{
    fun getTitle(context: Context?, strTitle: String?): SpannableString {

        val s = SpannableString(strTitle)
        s.setSpan(
            context?.let {
                TypefaceSpan(
                    it,
                    "gotham_bold.otf"
                )
            }, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both spans run from 0 to s.length, so a five-letter title is covered from index 0 to 5;
        // context!! makes a null context throw here.
        s.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorAccent)),
            0,
            s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return s
    }

    fun getArrow(context: Context?): Drawable
    {
        val upArrow = ContextCompat.getDrawable(context!!, R.drawable.abc_ic_ab_back_material)
        // SRC_ATOP keeps the arrow's shape and paints it in the tint color.
        upArrow!!.setColorFilter(
            ContextCompat.getColor(
                context, R.color.colorAccent
            ), PorterDuff.Mode.SRC_ATOP
        )

        return upArrow
    }
    fun getArrowLeft(context: Context?): Drawable
    {
        val upArrow = ContextCompat.getDrawable(context!!, R.mipmap.arrow_leftt)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(
                context, R.color.white
            ), PorterDuff.Mode.SRC_ATOP
        )
        return upArrow
    }
}
