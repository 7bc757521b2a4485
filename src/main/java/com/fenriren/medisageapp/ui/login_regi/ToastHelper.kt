package com.fenriren.medisageapp.ui.login_regi

import android.content.Context
import android.widget.Toast

/**
 * Short messages of the onboarding screens, e.g. the no-network notice.
 */
object ToastHelper {
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
