package com.fenriren.medisageapp.modules

import android.app.Activity
import android.content.Intent
import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.ui.data.models.deeplink.DeeplinkDetails
import com.fenriren.medisageapp.ui.home.WebPageActivity
import com.fenriren.medisageapp.ui.login_regi.LoginMobileActivity

/**
 * Follows the server's answer about the app link that opened the splash (intent): a signed-in
 * member goes to the screen in the app (navigate_to_app) or to the page navigate_url with its
 * query params; without a member the login opens; when the link cannot be resolved the splash
 * goes on as if no link had opened it.
 */
class DeeplinkObserver(private val activity: Activity, private val intent: Intent) {
    operator fun invoke(resource: Resource<DeeplinkDetails>) {
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Failure -> PostSplashRunnable(activity).run()
            is Resource.Success -> {
                val data = resource.value.deeplinkData
                if (PrefManager(activity).memberId.isNullOrEmpty()) {
                    activity.startActivity(Intent(activity, LoginMobileActivity::class.java))
                    activity.finish()
                } else if (data.navigateToApp) {
                    DeeplinkRunnable(data.actionType, activity, data.actionId).run()
                } else {
                    val page = Intent(activity, WebPageActivity::class.java)
                    page.putExtra("action", data.navigateUrl.ifEmpty { intent.data.toString() })
                    page.putExtra("utmValues", data.queryParams)
                    activity.startActivity(page)
                    activity.finish()
                }
            }
        }
    }
}
