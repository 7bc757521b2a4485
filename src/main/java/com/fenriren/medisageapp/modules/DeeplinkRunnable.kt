package com.fenriren.medisageapp.modules

import android.app.Activity
import android.content.Intent
import com.fenriren.medisageapp.modules.home.SeriesActivity

/**
 * Opens what a shared link points at (content type and id) and closes the opening screen: a series
 * opens SeriesActivity, anything else HomeActivity, which routes by its "action" extra ("case" is
 * its "cases", "live_event" its registration, and the forum tab links its "forum" with the tab to
 * open); an unknown type just opens home.
 */
class DeeplinkRunnable(
    private val contentType: String?,
    private val activity: Activity,
    private val contentId: String?
) : Runnable {
    override fun run() {
        val intent: Intent
        if (contentType == "series") {
            intent = Intent(activity, SeriesActivity::class.java)
            intent.putExtra("videoId", contentId?.toIntOrNull() ?: 0)
        } else {
            intent = Intent(activity, HomeActivity::class.java)
            val action = when (contentType) {
                "news", "news_article" -> "news_article"
                "video" -> "video"
                "case", "cases" -> "cases"
                "live_event", "live_event_registration" -> "live_event_registration"
                "expert" -> "expert"
                "forum", "cases_forum", "liveEvent_forum" -> "forum"
                else -> null
            }
            if (action != null) {
                intent.putExtra("action", action)
                intent.putExtra("id", contentId)
            }
            if (contentType == "cases_forum") intent.putExtra("openTab", "cases")
            if (contentType == "liveEvent_forum") intent.putExtra("openTab", "live_events")
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
