package com.fenriren.medisageapp.common

import android.app.Activity
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager

/**
 * App-wide constants and the screen size that lists use to size their cards.
 */
object Constant {
    /** FileProvider authority of the app's camera and download files. */
    const val strProvider = "com.fenriren.medisageapp.provider"

    /** Intent extra of CreateCaseActivity: which kind of case to create. */
    const val CASETYPE = "case_type"
    const val QABASEDCASE = "qa_based_case"
    const val POLLBASEDCASE = "poll_based_case"

    const val appSharingInviteMsg = "Join me on MediSage, the learning app for doctors."
    const val appSharingLink = "https://play.google.com/store/apps/details?id=com.fenriren.medisageapp"

    /** Screen width and height in pixels, set by setHeightWidth. */
    var nWidth = 0
    var nHeight = 0

    fun setHeightWidth(activity: Activity) {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        nWidth = metrics.widthPixels
        nHeight = metrics.heightPixels
    }

    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
