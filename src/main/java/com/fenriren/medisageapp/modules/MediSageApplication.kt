/*
 * Sets up the application process at startup: analytics registration, shared preferences, cookies,
 * fonts and the device id, and picks the set of server addresses the rest of the app reads.
 * onCreate runs these steps in a fixed order: the preference manager must exist before the server
 * switch, since its fallback branch builds hosts from stored preferences. The results go into
 * companion fields that serve as process-wide configuration, holding their initial values until
 * onCreate has run. isOwnWebUrl then checks links against the web hosts chosen here.
 */
package com.fenriren.medisageapp.modules

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenriren.medisageapp.base.BaseApplication
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.AppConstants
import com.fenriren.medisageapp.common.AppPrefManager
import com.fenriren.medisageapp.common.PrefManager
import dagger.hilt.android.HiltAndroidApp
import com.fenriren.medisageapp.fonts.FontOverride
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.singleton.AppSingleton
import com.fenriren.medisageapp.startup.StartupInitializer
import com.fenriren.medisageapp.sync.InitLock

/**
 * Application entry point, generated into a Hilt base class; it also observes the process
 * lifecycle and publishes itself through the companion's instance.
 */
@HiltAndroidApp(BaseApplication::class)
class MediSageApplication : Hilt_MediSageApplication(), LifecycleObserver {
    /**
     * Set in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    /**
     * Selects the branch of the server switch in onCreate; values 1 to 4 pick fixed hosts, any
     * other value builds hosts from stored preferences.
     */
    var serverConnectionType = 1

    override fun onCreate() {
        // Registration runs before super.onCreate, so it is in place before the Hilt base class's
        // own onCreate.
        synchronized(ActivityLifecycleCallback::class.java) {
            ActivityLifecycleCallback.register(
                this
            )
        }
        super.onCreate()
        // Published before the remaining setup so later steps and other classes can reach the
        // application through the companion.
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Waits for any initialisation still holding this lock
        synchronized(InitLock.lock) {
        }

        // To Initialize singleton class instance
        val cleverTap = CleverTapAPI.getDefaultInstance(applicationContext, null)!!
        AppSingleton.cleverTap = cleverTap
        // Fetch the CleverTap id in the background
        cleverTap.getCleverTapID { }
        println("Singleton_class_invoked_1")

        // create notification channels
        CleverTapAPI.createNotificationChannel(
                this, "notification_channel", "web_app", "", NotificationManager.IMPORTANCE_HIGH, true)
        prefManager = PrefManager(this)
        // Runs before the server switch, so at this point the URL fields below still hold their
        // initial values.
        StartupInitializer.initialize(this)
        Logger.log("_____serverConnectionType:" + serverConnectionType)
        // With the field's initial value of 1 and no change before this point, the first branch is
        // taken.
        when (serverConnectionType) {
            1 -> {
                serverId = 1
                mediApiUrl = "https://healthportal.example/mediapi/"
                apiV3Url = "https://healthportal.example/api/v3/"
                apiV1Url = "https://healthportal.example/api/v1/"
                baseUrl = "https://healthportal.example/"
                webUrl = "https://healthportal.example/"
                communityUrl = "https://healthportal.example/community"
                searchUrl = "https://healthportal.example/search"
                notificationsUrl = "https://healthportal.example/notifications"
                whatsAppClinicUrl = "https://whatsapp-clinic.healthportal.example/"
                appKey = "APP_KEY_PLACEHOLDER"
            }
            2 -> {
                serverId = 2
                mediApiUrl = "https://staging.healthportal.example/mediapi/"
                apiV3Url = "https://staging.healthportal.example/api/v3/"
                apiV1Url = "https://staging.healthportal.example/api/v1/"
                webUrl = "https://staging.healthportal.example/"
                communityUrl = "https://staging.healthportal.example/community"
                searchUrl = "https://staging.healthportal.example/search"
                notificationsUrl = "https://staging.healthportal.example/notifications"
                whatsAppClinicUrl = "https://whatsapp-clinic-dev.healthportal.example/"
                appKey = "APP_KEY_PLACEHOLDER"
            }
            3 -> {
                serverId = 3
                mediApiUrl = "https://wow-dev.healthportal.example/mediapi/"
                apiV3Url = "https://wow-dev.healthportal.example/api/v3/"
                apiV1Url = "https://wow-dev.healthportal.example/api/v1/"
                webUrl = "https://wow.healthportal.example/"
                communityUrl = "https://wow.healthportal.example/community"
                searchUrl = "https://wow.healthportal.example/search"
                notificationsUrl = "https://wow.healthportal.example/notifications"
                whatsAppClinicUrl = "https://whatsapp-clinic-dev.healthportal.example/"
                appKey = "DEV_APP_KEY_PLACEHOLDER"
            }
            4 -> {
                serverId = 4
                mediApiUrl = "https://newprod.healthportal.example/mediapi/"
                apiV3Url = "https://newprod.healthportal.example/api/v3/"
                apiV1Url = "https://newprod.healthportal.example/api/v1/"
                whatsAppClinicUrl = "https://whatsapp-clinic.healthportal.example/"
                webUrl = "https://newprod.healthportal.example/"
                communityUrl = "https://newprod.healthportal.example/community"
                searchUrl = "https://newprod.healthportal.example/search"
                notificationsUrl = "https://newprod.healthportal.example/notifications"
                appKey = "APP_KEY_PLACEHOLDER"
            }
            else -> {
                Logger.log("_________isConnectedProduction-False:" + prefManager.isConnectedProduction())
                serverId = 0
                // Every host in this branch comes from the stored server name; a name of dev3, for
                // example, yields a dev3 subdomain of the same domain for each address.
                mediApiUrl = "https://" + prefManager.getServerName() + ".healthportal.example/mediapi/"
                baseUrl = "https://" + prefManager.getServerName() + ".healthportal.example/"
                apiV3Url = "https://" + prefManager.getServerName() + ".healthportal.example/api/v3/"
                apiV1Url = "https://" + prefManager.getServerName() + ".healthportal.example/api/v1/"

                prefManager.sharedPreferences.getString("connectedWebServer", "dev3")
                webUrl = "https://" + prefManager.getServerName() + ".healthportal.example/"
                communityUrl =
                        "https://" + prefManager.getServerName() + ".healthportal.example/community"
                searchUrl = "https://" + prefManager.getServerName() + ".healthportal.example/search"
                notificationsUrl =
                        "https://" + prefManager.getServerName() + ".healthportal.example/notifications"
                // Uses its own preference key with the default dev, separate from the server name
                // used above.
                whatsAppClinicUrl = "https://whatsapp-clinic-" + prefManager.sharedPreferences
                        .getString("connectedWhatAppServer", "dev") + ".healthportal.example/"
                appKey = "DEV_APP_KEY_PLACEHOLDER"
            }
        }
        // Installs a process-wide java.net cookie store that keeps cookies from every host for
        // connections that consult the default handler.
        CookieHandler.setDefault(CookieManager(null, CookiePolicy.ACCEPT_ALL))
        AppPrefManager(applicationContext)
        FontOverride.overrideFont(this, "DEFAULT")
        FontOverride.overrideFont(this, "MONOSPACE")
        FontOverride.overrideFont(this, "SERIF")
        FontOverride.overrideFont(this, "SANS_SERIF")

        // Save the device's android_id
        try {
            // Assigned before getPackageInfo, so the id is kept even when the package lookup
            // throws and the catch below runs.
            AppConstants.deviceID = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
            val pInfo =
                    packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            val pName = packageName
            val APP_NAME = resources.getString(R.string.app_name)
        } catch (nnfe: PackageManager.NameNotFoundException) {
            nnfe.printStackTrace()
        }
        // If ANDROID_ID came back null, string concatenation writes the text null after the
        // prefix.
        val toPrint =
                "strDeviceID" + AppConstants.deviceID
        Log.e("App Log : ====>>>>> ", "" + toPrint)
    }

    /**
     * Process-wide configuration; the URL strings stay at these initial values until onCreate
     * fills them.
     */
    companion object {
        /**
         * Holds the application context, which lives as long as the process, so the lint warning
         * is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: MediSageApplication? = null
            private set
        var serverId = 0
        var mediApiUrl = ""
        var baseUrl = ""
        var apiV3Url: String? = ""
        var apiV1Url: String? = ""
        var whatsAppClinicUrl = ""
        var webUrl = ""
        var communityUrl = ""
        var searchUrl = ""
        var notificationsUrl = ""
        var appKey = ""
        var vimeoUrl = "https://api.vimeo.com/videos/"

        /**
         * Whether a link's host is one of the app's own web hosts above. The web views' bridges
         * and the camera are for these pages alone; other sites open outside the app.
         */
        fun isOwnWebUrl(url: String?): Boolean {
            // A null url or one without a host, such as a relative path, returns false before any
            // comparison.
            val host = Uri.parse(url ?: return false).host ?: return false
            // Compares hosts only, ignoring scheme and path, so any page on the community host
            // matches. Before onCreate the strings are empty, their parsed host is null, and a
            // non-null host never matches.
            return listOf(webUrl, communityUrl, searchUrl, notificationsUrl, whatsAppClinicUrl).any { Uri.parse(it).host == host }
        }
    }
}
