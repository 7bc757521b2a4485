package com.fenriren.medisageapp.ui.login_regi

import android.view.View

/**
 * Shows or hides a view (hidden views take no space).
 */
object ViewUtils {
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
