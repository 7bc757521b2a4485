package com.fenriren.medisageapp.common

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Sets text in a font from the app's assets, e.g. TypefaceSpan(context, "gotham_bold.otf").
 */
class TypefaceSpan(context: Context, assetName: String) : MetricAffectingSpan() {
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, assetName)

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
