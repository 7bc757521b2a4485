/*
 * Shows a splash animation, logs a page-view event and then picks where the user goes next. The
 * route comes from a Firebase dynamic link when one is present, otherwise from the intent's data
 * URI, otherwise a timed fallback. onCreate sets everything up and registers the dynamic-link
 * task's success and failure listeners, and the success listener does the routing. Known members
 * get the deep link handled by DeeplinkRunnable, a view-model fetch observed by DeeplinkObserver,
 * or an external VIEW intent. Users without a member id go to LoginMobileActivity. The companion
 * helpers turn query strings into maps.
 */
package com.fenriren.medisageapp.modules

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.ui.login_regi.LoginMobileActivity
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.base.BaseActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Date
import java.util.LinkedHashMap
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.singleton.AppSingleton

class SplashActivity : BaseActivity() {
    private var splashActivity: SplashActivity? = null
    private var prefManager: PrefManager? = null
    private var splashAnimation:LottieAnimationView? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private val viewModel: HomeViewModel by viewModels()
    companion object {
        const val CLASS_INDEX = 0
        // Splits on '&', keeps only pieces containing '=', and maps the text before the first '='
        // to the text up to the next '='. So "a=1&b=2&" gives {a=1, b=2}, and "c=x=y" gives c→x. A
        // null string throws at the !! below. The LinkedHashMap keeps first-insertion order, and a
        // repeated key takes the later value.
        fun parseQuery(activity: SplashActivity, criteriaString: String?): LinkedHashMap<String, String> {
            val criteria = LinkedHashMap<String, String>()
            val criteriaList = criteriaString?.split("&")
            // dropLastWhile removes trailing empty pieces, such as the one left by a final '&'.
            val temp = if (criteriaList!!.isNotEmpty()) criteriaList.dropLastWhile { it.isEmpty() } else listOf<String?>()
            for (string in temp) {
                if (string.toString().contains("=")) {
                    val values = string?.split("=")
                    criteria[values!![0]] = values[1]
                }
            }
            return criteria
        }
        @Throws(UnsupportedEncodingException::class)
        fun parseQueryParams(urlString: String): HashMap<String, String> {
            val queryParamsMap = HashMap<String, String>()
            val urlParts = urlString.split("?")
            // Check if the URL contains query parameters
            if (urlParts.size > 1) {
                // Split the query parameters
                val queryString = urlParts[1]
                val queryParams = queryString.split("&")
                // Iterate through each query parameter
                for (param in queryParams) {
                    // Split key and value
                    val keyValue = param.split("=")
                    val key = URLDecoder.decode(keyValue[0], "UTF-8")
                    val value = if (keyValue.size > 1) URLDecoder.decode(keyValue[1], "UTF-8") else null
                    queryParamsMap[key] = value.toString()
                }
            }
            return queryParamsMap
        }
    }
   /**
    * Enables or disables this activity's manifest component by class name. DONT_KILL_APP keeps the
    * running process alive when the state changes.
    */
   fun setComponentState( state:Int){
        val componentName =  ComponentName(packageName, "$packageName.modules.SplashActivity")
        applicationContext.packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = AnalyticsProvider.getInstance()

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // When the launcher icon is tapped while this task already has activities, the activity
        // finishes at once. This returns the user to the existing screen instead of restarting the
        // splash flow. It must run before setContentView.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action.equals(Intent.ACTION_MAIN)) {
            finish()
            return
        }
        setContentView(R.layout.activity_splash)
        prefManager= PrefManager(this)
        splashActivity =this
        splashAnimation =findViewById(R.id.ivSplash)
        firebaseAnalytics = AnalyticsProvider.getInstance()
        prefManager?.setSplashSeen(true)

        val bundle = Bundle()
        // item_id is added to the event only when a member id is stored.
        if (!prefManager?.memberId.isNullOrEmpty()){
            bundle.putString("item_id","${prefManager?.memberId}")
        }
        firebaseAnalytics.logEvent("Splash_Page", bundle)



        splashAnimation?.setRenderMode(RenderMode.HARDWARE)
        splashAnimation?.setAnimation(R.raw.medisage_splash)
        splashAnimation?.setSpeed(1.5f)
        splashAnimation?.playAnimation()
        val dynamicLinks = FirebaseDynamicLinks.getInstance()
        val dynamicLinkTask = dynamicLinks.getDynamicLink(intent)
        // Passing the activity scopes the listener to its lifecycle, so the listener is removed
        // when the activity stops.
        dynamicLinkTask.addOnSuccessListener(this) { pendingDynamicLinkData ->
            var deepLink: Uri? = null
            var contentId : String? = ""
            var contentType : String? = ""
            // Null data means the intent carried no dynamic link, so routing falls back to the
            // intent's own data URI.
            if (pendingDynamicLinkData != null) {
                deepLink = pendingDynamicLinkData.link
                try {
                    contentType = deepLink?.getQueryParameter("ct")
                }
                catch (e: NullPointerException) {
                    Logger.log("NullPointerException:${e.localizedMessage}")
                }
                try {
                    contentId = deepLink?.getQueryParameter("ci")
                }
                catch (e: NullPointerException) {
                    Logger.log("NullPointerException:${e.localizedMessage}")
                }
                try {
                    deepLink?.getQueryParameter("cchi")
                }
                catch (e: NullPointerException) {
                    Logger.log("NullPointerException:${e.localizedMessage}")
                }
                // The "news" content type is renamed before it is used in both the tracked event
                // and DeeplinkRunnable.
                if (contentType.equals("news")) {
                    contentType = "news_article"
                }
                Logger.log("_________contentType:${contentType}")
                // Only a non-empty member id counts as signed in. Anyone else is sent to
                // LoginMobileActivity and the splash finishes, so the link's content is not
                // opened.
                if (prefManager?.memberId?.isNotEmpty()==true){
                    val eventParams = mapOf(
                        "Page Name" to contentType,
                        "Content" to contentId,
                        "Source" to getString(R.string.app_share),
                        "Date" to Date()
                    )
                    println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
                    // The !! throws if the event tracker on AppSingleton has not been set.
                    AppSingleton.cleverTap!!.pushEvent("Deeplink Opened", eventParams)

                    // The deep-link target is opened 100 ms later on the main thread.
                    try { Handler(Looper.getMainLooper()).postDelayed(
                        DeeplinkRunnable(contentType, this@SplashActivity,contentId),100)
                    } catch (ex:Exception){ex.printStackTrace()} }
                else{
                    startActivity(Intent(splashActivity, LoginMobileActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    finish()
                }
            } else {
                try {
                    val intent = intent
                    val data: Uri? = intent.data
                        if (data != null) {
                            Logger.log("_________deepLink25:${data}")
                            // This is an exact string match, so a trailing slash or an added query
                            // makes the URL fall through to the path branch.
                            if(data.toString()
                                    .equals("https://app.example/tnc")) {
                                Logger.log("_________deepLink256:${data.toString()}")
                                // This activity is disabled while the link is handed to another app
                                setComponentState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                                val i = Intent("android.intent.action.VIEW", Uri.parse(data.toString()))
                                startActivity(i)
                                setComponentState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                                // finishAffinity closes this task's activities after the external
                                // VIEW intent has been started and the component re-enabled.
                                finishAffinity()
                            }
                            else if (!data.path.isNullOrEmpty()) {
                                val dataPath = data.path
                                val qry= data.query
                                // Drops the leading '/', so path "/post/42" with query "a=1"
                                // becomes "post/42?a=1". A null or empty path takes the plain
                                // splash route instead.
                                var deeplinkUrl= dataPath!!.substring(1)
                                if (!qry.isNullOrEmpty())
                                    deeplinkUrl = "$deeplinkUrl?" + data.query
                                 // A null member id is sent as the text "null", because toString()
                                 // is called on the nullable value.
                                 viewModel.fetchDeeplinkData(prefManager?.memberId.toString(), deeplinkUrl)
                                val listPosts = viewModel.getDeeplinkDetails()
                                // DeeplinkObserver receives each value the view model publishes,
                                // only while this activity is active. It does the navigation for
                                // path-based links.
                                listPosts.observe(this@SplashActivity, DeeplinkObserver(this@SplashActivity, intent)::invoke)
                                val deepLinkValues = data.toString()
                                Logger.log("_________deepLink26:${parseQueryParams(deepLinkValues)}" ) }
                            else Handler(Looper.getMainLooper()).postDelayed(PostSplashRunnable(this@SplashActivity),3000) }
                        else{
                            // With no data URI at all, PostSplashRunnable runs after the full 3000
                            // ms splash delay.
                            Handler(Looper.getMainLooper()).postDelayed(PostSplashRunnable(this),3000)
                        }
                    } catch (e:Exception){
                        Logger.log("___________utmValues_4:${e.localizedMessage}")
                    }
            }

        }.addOnFailureListener(this, FailureListener(this))   }
    /**
     * Back presses are swallowed, so the user cannot leave the splash screen before it routes.
     */
    override fun onBackPressed() {

    }
}
