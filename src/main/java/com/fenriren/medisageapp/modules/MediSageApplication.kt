package com.fenriren.medisageapp.modules

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.n_2
import androidx.lifecycle.x_2
import base.BaseApplication
import com.fenriren.medisageapp.R
import common.AppConstants
import fonts.FontOverride
import i3.e_2
import i3.q0_2
import i3.t_2
import i3.w_2
import i3.y_2
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import logging.Logger
import prefs.AppPreferences
import prefs.PrefManager
import singleton.AppSingleton
import startup.StartupInitializer
import sync.InitLock

class MediSageApplication : BaseApplication(), n_2 {
    lateinit var prefManager: PrefManager
    var serverConnectionType = 1

    override fun onCreate() {
        // Runs before super.onCreate(), and holds the class lock so it never overlaps another
        // caller locking on the same class.
        synchronized(e_2::class.java) {
            e_2.a(
                this
            )
        }
        super.onCreate()
        // Set only after super.onCreate(), so the base class's own startup still sees null here.
        instance = this
        x_2.y.v.a(this)
        // Waits for any initialisation still holding this lock
        synchronized(InitLock.lock) {
        }

        // To Initialize singleton class instance
        val cleverTap = t_2.f(applicationContext, null)!!
        AppSingleton.cleverTap = cleverTap
        // Fetch the CleverTap id in the background
        y3.a_2.a(cleverTap.b.a).a().b("getCleverTapID", w_2(cleverTap, { }))
        println("Singleton_class_invoked_1")

        // create notification channels
        var defaultInstance = t_2.f(this, null)
        // If there is no default instance, the first non-null entry in map iteration order is used
        // instead.
        if (defaultInstance == null) {
            val instances = t_2.e
            if (instances != null && !instances.isEmpty()) {
                for (key in instances.keys) {
                    defaultInstance = instances[key]
                    if (defaultInstance != null) {
                        break
                    }
                }
            }
        }
        if (defaultInstance == null) {
            q0_2.h("No CleverTap Instance found in CleverTapAPI#createNotificatonChannel")
        } else {
            // Any Throwable is logged and not rethrown, so a channel failure never stops app
            // startup.
            try {
                // Notification channels exist only from API 26, so older devices skip this step.
                if (Build.VERSION.SDK_INT >= 26) {
                    y3.a_2.a(defaultInstance.b.a).b()
                            .b("createNotificationChannel", y_2(this, defaultInstance))
                }
            } catch (e: Throwable) {
                q0_2.n(defaultInstance.d(), "Failure creating Notification Channel", e)
            }
        }
        // Must be created before the server switch, because the else branch builds every host from
        // the stored server name.
        prefManager = PrefManager(this)
        StartupInitializer.initialize(this)
        Logger.log("_____serverConnectionType:" + serverConnectionType)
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
                mediApiUrl = "https://" + prefManager.getServerName() + ".healthportal.example/mediapi/"
                baseUrl = "https://" + prefManager.getServerName() + ".healthportal.example/"
                apiV3Url = "https://" + prefManager.getServerName() + ".healthportal.example/api/v3/"
                apiV1Url = "https://" + prefManager.getServerName() + ".healthportal.example/api/v1/"

                prefManager.preferences.getString("connectedWebServer", "dev3")
                webUrl = "https://" + prefManager.getServerName() + ".healthportal.example/"
                communityUrl =
                        "https://" + prefManager.getServerName() + ".healthportal.example/community"
                searchUrl = "https://" + prefManager.getServerName() + ".healthportal.example/search"
                notificationsUrl =
                        "https://" + prefManager.getServerName() + ".healthportal.example/notifications"
                whatsAppClinicUrl = "https://whatsapp-clinic-" + prefManager.preferences
                        .getString("connectedWhatAppServer", "dev") + ".healthportal.example/"
                appKey = "DEV_APP_KEY_PLACEHOLDER"
            }
        }
        // One process-wide cookie store shared by all java.net connections. A null store means
        // cookies are kept in memory only, and ACCEPT_ALL takes cookies from any host.
        CookieHandler.setDefault(CookieManager(null, CookiePolicy.ACCEPT_ALL))
        AppPreferences(applicationContext)
        // Replaces all four system typeface names, so widgets that ask for any default family get
        // the app font.
        FontOverride.overrideFont(this, "DEFAULT")
        FontOverride.overrideFont(this, "MONOSPACE")
        FontOverride.overrideFont(this, "SERIF")
        FontOverride.overrideFont(this, "SANS_SERIF")

        // Save the device's android_id
        try {
            // The device ID is read before getPackageInfo, so it is still saved when the package
            // lookup throws NameNotFoundException.
            AppConstants.deviceID = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
            val pInfo =
                    packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            val pName = packageName
            val APP_NAME = resources.getString(R.string.app_name)
        } catch (nnfe: PackageManager.NameNotFoundException) {
            nnfe.printStackTrace()
        }
        val toPrint =
                "strDeviceID" + AppConstants.deviceID
        Log.e("App Log : ====>>>>> ", "" + toPrint)
    }

    companion object {
        /**
         * The object held here is the Application, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: MediSageApplication? = null
            private set
        /**
         * These stay at their initial values until onCreate runs the server switch, so reading
         * them earlier gives 0 or "".
         */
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
    }
}
