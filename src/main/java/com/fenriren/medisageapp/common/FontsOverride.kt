/*
 * Loads a font from the app's assets and writes it by reflection into one of Typeface's static
 * default typeface fields, so code that reads that field afterwards gets the new font.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import android.graphics.Typeface

object FontsOverride {
    fun setDefaultFont(context: Context, staticTypefaceFieldName: String?, fontAssetName: String?) {
        val regular = Typeface.createFromAsset(context.assets, fontAssetName)
        replaceFont(staticTypefaceFieldName, regular)
    }

    private fun replaceFont(staticTypefaceFieldName: String?, newTypeface: Typeface) {
        try {
            // A null field name becomes "null" through toString, so it fails as a missing field
            // and the error is only printed.
            val staticField = Typeface::class.java.getDeclaredField(staticTypefaceFieldName.toString())
            staticField.isAccessible = true
            staticField[null] = newTypeface
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
