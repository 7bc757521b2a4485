package com.fenriren.medisageapp.modules

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.ui.login_regi.IntroActivity
import com.fenriren.medisageapp.ui.login_regi.LoginMobileActivity

/**
 * Where the splash goes when no link opened it: with no member id, the intro on a first run
 * ("isIntroOpened" not yet stored in "myPrefs") or else the login; a signed-in member goes home.
 */
class PostSplashRunnable(private val activity: Activity) : Runnable {
    override fun run() {
        val target = if (PrefManager(activity).memberId.isNullOrEmpty()) {
            val introOpened = activity.applicationContext
                .getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                .getBoolean("isIntroOpened", false)
            if (!introOpened) IntroActivity::class.java else LoginMobileActivity::class.java
        } else {
            HomeActivity::class.java
        }
        activity.startActivity(Intent(activity, target))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity.finish()
    }
}
