package com.fenriren.medisageapp.ui.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Helpers of the web screens.
 */
object GlobalConstants {
    /**
     * Closes the app's screens that were opened over whatever the user was in (the whole task of
     * the activity behind context), returning there.
     */
    fun closeOverlayServiceApp(context: Context) {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        (c as? Activity)?.finishAffinity()
    }
}
