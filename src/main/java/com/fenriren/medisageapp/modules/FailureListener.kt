package com.fenriren.medisageapp.modules

import android.app.Activity
import com.fenriren.medisageapp.logging.Logger
import com.google.android.gms.tasks.OnFailureListener

/**
 * When the dynamic-link lookup fails, the splash logs it and goes on as if no link had opened it.
 */
class FailureListener(private val activity: Activity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger.log("dynamicLink failure:${e.localizedMessage}")
        PostSplashRunnable(activity).run()
    }
}
