package com.fenriren.medisageapp.fonts

import android.content.Context
import com.fenriren.medisageapp.common.FontsOverride

/**
 * Replaces one of Typeface's static default fonts (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with
 * the app font from assets.
 */
object FontOverride {
    private const val APP_FONT = "gotham_bold.otf"

    fun overrideFont(context: Context, staticTypefaceFieldName: String) =
        FontsOverride.setDefaultFont(context, staticTypefaceFieldName, APP_FONT)
}
