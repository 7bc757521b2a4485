package com.fenriren.medisageapp.modules

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.databinding.FragmentNotificationBinding
import com.fenriren.medisageapp.modules.cases.CasesListActivity
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.AboutUsActivity
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModelH
import com.fenriren.medisageapp.modules.home.LiveEventActivity
import com.fenriren.medisageapp.modules.home.NotificationListActivity
import com.fenriren.medisageapp.modules.login.LoginMobileActivity
import com.fenriren.medisageapp.modules.news.NewsActivity
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerForumDeatilsActivity
import com.fenriren.medisageapp.ui.WebShellFragment
import com.fenriren.medisageapp.ui.contacts.ContactPickerHandler
import com.fenriren.medisageapp.ui.notification.NotificationFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence

@AndroidEntryPoint(AppCompatActivity::class)
class HomeActivity : Hilt_HomeActivity(){

    private lateinit var navController:NavController
    var notificationId:String?=null
    private var imgNotification: ImageView? = null
    private var rlNotification: RelativeLayout? = null
    private var imgShareApp: ImageView? = null
    private lateinit var prefManager: PrefManager
    private var fcmId:String?=null
    var bvMenu: Menu? = null
    private var backPressedOnce: Boolean = false
    private var isOpenEventFrag: Boolean? = false
    private var btmNavView : BottomNavigationView?=null

    private var imgTipProfile : ImageView ?= null
    private var imgTipSearch : ImageView ?= null
    private var liTipProfile : LinearLayout ?= null
    private var liTipNews : LinearLayout ?= null
    private var liTipMyEvents : LinearLayout ?= null
    private var liTipMyCommunity : LinearLayout ?= null
    var sequence: MaterialShowcaseSequence? = null
    private val SHOWCASE_ID = "Sequence Showcase"
    private lateinit var navHostFragment: NavHostFragment
    private var rlShowCaseBanner:RelativeLayout?=null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var tvAppVersion: TextView? = null

    private var logger: AppEventsLogger? = null

    private val viewModel:HomeViewModelH by viewModels()
    override fun onResume() {
        super.onResume()
        //check for updated app
        checkNewAppVersionState()
        AppEventsLogger.activateApp(application)

        /// Facebook logs:
        val bundle = Bundle()
        // The member id is sent reversed, for example "123" becomes "321"; if memberId is null,
        // the concatenation sends the text "null".
        bundle.putString("fb_content_id", ""+prefManager.memberId?.reversed());
        logger?.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP, bundle)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_two)

        prefManager= PrefManager(this)
        logger = AppEventsLogger.newLogger(this@HomeActivity)

        // fragNavHost must be a NavHostFragment in activity_main_two; the cast throws if it is
        // anything else.
        navHostFragment=supportFragmentManager
            .findFragmentById(R.id.fragNavHost) as NavHostFragment
        navController=navHostFragment.navController

        when {
            intent.extras!=null -> {
                val e=intent.extras!!
                val finalClickAction = e.getString("action")
                val finalVideoId = e.getString("id")
                val notificationId = e.getString("notification_id")
                val openForumTab = e.getString("openTab")
                val eventType = e.getString("eventType")

                // The "id" extra is kept for every action, not only video: it is the video, news,
                // event, expert, case or partner division id, depending on the action.
                fcmId = finalVideoId
                this.notificationId = notificationId

                L.l("_______check_finalClickAction:$finalClickAction")
                L.l("_______check_finalVideoId:$finalVideoId")
                L.l("_______check_notification_id:$notificationId")

                if(finalClickAction == "video"){
                    // ASEAN members, where aseanMember renders as "1", get DacastVideoActivity
                    // and everyone else gets FullScreenVideoActivity.
                    val intent1 = if(prefManager.aseanMember?.toString() == "1"){
                        Intent(this@HomeActivity, DacastVideoActivity::class.java)
                    } else {
                        Intent(this@HomeActivity, FullScreenVideoActivity::class.java)
                    }
                    intent1.putExtra("videoId",fcmId?.toInt())
                    if(!this.notificationId.isNullOrEmpty()){
                        intent1.putExtra("notificationId",this.notificationId!!.toInt())
                    }

                    startActivity(intent1)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }else if(finalClickAction == "live_event"){
                    // Assigning intent replaces the activity's own intent through setIntent, so
                    // any later read of intent in this activity sees this new Intent, not the
                    // notification one.
                    intent = Intent(this@HomeActivity, LiveEventActivity::class.java)
                    intent.putExtra("live_event_link", e.getString("live_event_link"))
                    intent.putExtra("news_id",fcmId.toString())
                    // This action expects notification_id to be present and numeric; a missing
                    // value fails the null assertion and a non-numeric one makes toInt throw.
                    intent.putExtra("notificationId",this.notificationId!!.toInt())

                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    //-------------------------------------------------------------
                }else if(finalClickAction == "news_article"){
                    intent = Intent(this@HomeActivity, NewsActivity::class.java)
                    intent.putExtra("id",fcmId.toString())
                    if(!this.notificationId.isNullOrEmpty()){
                        intent.putExtra("notificationId",this.notificationId!!.toInt())
                    }
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

                }else if(finalClickAction == "live_event_registration"){
                    val bundle=Bundle()
                    bundle.putString("actionId",fcmId)
                    if(!this.notificationId.isNullOrEmpty()){
                        bundle.putInt("notificationId",this.notificationId!!.toInt())
                    }

                    // Unlike the other actions, registration navigates within this activity's own
                    // nav graph, so actionId stays a String while notificationId is passed as an
                    // Int.
                    navController.navigate(R.id.action_homeFragment_to_eventFragment,bundle)

                }else if(finalClickAction == "expert"){
                    val intentDetailScreen = Intent(this@HomeActivity, ExpertDetailsActivity::class.java)
                    intentDetailScreen.putExtra("expert", "most_watched")
                    intentDetailScreen.putExtra("expertId", fcmId.toString())
                    if(!this.notificationId.isNullOrEmpty()){
                        intentDetailScreen.putExtra("notificationId",this.notificationId!!.toInt())
                    }

                    startActivity(intentDetailScreen)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

                }else if(finalClickAction == "cases"){
                    // With an id the case list opens on that case; without one it opens
                    // unfiltered.
                    if(!fcmId.isNullOrEmpty()){
                        val intentDetailScreen = Intent(this@HomeActivity, CasesListActivity::class.java)
                        intentDetailScreen.putExtra("caseId", fcmId!!.toInt())
                        if(!this.notificationId.isNullOrEmpty()){
                            intentDetailScreen.putExtra("notificationId",this.notificationId!!.toInt())
                        }
                        startActivity(intentDetailScreen)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }else{
                        val intentDetailScreen = Intent(this@HomeActivity, CasesListActivity::class.java)
                        if(!this.notificationId.isNullOrEmpty()){
                            intentDetailScreen.putExtra("notificationId",this.notificationId!!.toInt())
                        }
                        startActivity(intentDetailScreen)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                }else if(finalClickAction == "forum"){
                    val intentDetailScreen = Intent(this@HomeActivity, PartnerForumDeatilsActivity::class.java)
                    // The forum action requires an id; openTab and eventType are forwarded only
                    // when they are non-empty.
                    intentDetailScreen.putExtra("partnerDivisionId", fcmId!!)
                    if(!openForumTab.isNullOrEmpty()){
                        intentDetailScreen.putExtra("openTab", openForumTab)
                    }
                    if(!eventType.isNullOrEmpty()){
                        intentDetailScreen.putExtra("eventType", eventType)
                    }
                    startActivity(intentDetailScreen)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
        }

        // Notification routing runs before init and before the update check, so the target screen
        // starts first and this activity sets up underneath it.
        init()
        checkForAppUpdate()
    }

    private fun isInteger(s: String?): Boolean {
        return isInteger(s)
    }

    fun isObjectInteger(o: Any?): Boolean {
        return o is Int
    }
    //------------------------------------------------------------//

    //App Update
    private val REQ_CODE_VERSION_UPDATE = 530
    private var appUpdateManager: AppUpdateManager? = null
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            // Any result other than RESULT_OK, such as a cancelled or failed flow, drops the
            // install listener so it no longer reports state for an update that will not continue.
            if (resultCode != Activity.RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                unregisterInstallStateUpdListener()
            }
        }
    }
    override fun onDestroy() {
        // Unregisters before super.onDestroy so the update manager stops calling back into this
        // activity once it is being destroyed.
        unregisterInstallStateUpdListener()
        (backgroundExecutor as? ExecutorService)?.shutdown()
        super.onDestroy()
    }
    private fun checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Task that delivers the current update info.
        val appUpdateInfo = appUpdateManager!!.appUpdateInfo

        // Create a listener to track request state updates.
        installStateUpdatedListener = InstallStateUpdatedListener { state ->
            L.l("_______________update_1:"+state.installStatus())
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdateAndUnregister()
            }
        }

        // Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            L.l("_______________update_2:"+appUpdateInfo.updateAvailability())
            L.l("_______________update_7:"+UpdateAvailability.UPDATE_AVAILABLE)

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                L.l("_______________update_5:"+appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                L.l("_______________update_6:"+appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))

                // A flexible update is preferred; the immediate flow is used only when the store
                // reports that flexible is not allowed for this update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Before starting an update, register a listener for updates.
                    appUpdateManager!!.registerListener(installStateUpdatedListener!!)

                    startAppUpdateFlexible(appUpdateInfo)

                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo) //AppUpdateType.IMMEDIATE

                }
            }
        }
    }
    private fun startAppUpdateImmediate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                this,
                REQ_CODE_VERSION_UPDATE)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }
    private fun startAppUpdateFlexible(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                this,
                REQ_CODE_VERSION_UPDATE)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            unregisterInstallStateUpdListener()
        }
    }
    private fun popupSnackbarForCompleteUpdateAndUnregister() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user restarts or it is replaced;
        // completeUpdate installs the downloaded update and restarts the app.
        val snackbar = Snackbar
            .make(findViewById<RelativeLayout>(R.id.layout_Main), getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.restart) { view -> appUpdateManager!!.completeUpdate() }
        snackbar.setActionTextColor(resources.getColor(R.color.colorAccent))
        snackbar.show()
        // The listener is removed once the prompt is shown, so later install states do not stack
        // further snackbars.
        unregisterInstallStateUpdListener()
    }

    private fun checkNewAppVersionState() {
        // appUpdateManager is set in checkForAppUpdate, which onCreate calls, and onResume always
        // runs after onCreate, so it is non-null here.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener{ appUpdateInfo ->

            L.l("_______________update_3:"+appUpdateInfo.installStatus())

            //FLEXIBLE:
            //If the update is downloaded but not installed,
            //notify the user to complete the update.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister()
            }

            L.l("_______________update_4:"+appUpdateInfo.updateAvailability())

            //IMMEDIATE:
            //If an in-app update is already running, resume the update.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startAppUpdateImmediate(appUpdateInfo)
            }
        }
    }
    private fun unregisterInstallStateUpdListener() {
        // Does nothing when either field is null, so it can run from onDestroy or onActivityResult
        // whether or not an update flow was ever started.
        if (appUpdateManager != null && installStateUpdatedListener != null) appUpdateManager!!.unregisterListener(
            installStateUpdatedListener!!
        )
    }
    //------------------------------------------------------------//
    private fun init(){
        Constant.hideSoftKeyboard(this@HomeActivity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_Main))
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        //firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
         val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home")
        L.l("analytics_my:medi" + prefManager.mobileNumber!!.reversed())
        // The analytics user id is "medi" plus the mobile number reversed, for example "98765"
        // gives "medi56789"; mobileNumber must be non-null here.
        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        checkInstallReferrer()


        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this)
            { instanceIdResult ->
                val newToken = instanceIdResult.token
                Log.e("newToken", newToken)
            }
        val token = FirebaseMessaging.getInstance().token
        Log.e("newToken_updates_way", token.toString())


        imgNotification=findViewById(R.id.img_notification)

        rlNotification=findViewById(R.id.rlNotification)

        imgShareApp=findViewById(R.id.imgShareApp)

        val drawer_layout = findViewById<DrawerLayout>(R.id.drawer_layout) as DrawerLayout
        val navView = findViewById<NavigationView>(R.id.nav_view) as NavigationView
        tvAppVersion=navView.findViewById(R.id.tvAppVersion)

        val tvAppVersionText = getString(R.string.app_version) + "1.7.6"
        tvAppVersion?.text = tvAppVersionText
        btmNavView = findViewById<BottomNavigationView>(R.id.bottomNavView)

        // Clearing the tint lets the profile photo set below show in its own colours instead of
        // being tinted like the other menu icons.
        findViewById<BottomNavigationView>(R.id.bottomNavView).itemIconTintList = null
        bvMenu = btmNavView?.menu

        val profileMenuItem:MenuItem?
        profileMenuItem = bvMenu?.findItem(R.id.profileFragment);
        // The title is the "dr" string followed by firstName; a null first name is appended as the
        // text "null".
        profileMenuItem?.title=getString(R.string.dr)+prefManager.firstName

        //Profile Image
        Glide.with(this@HomeActivity)
            .asBitmap()
            .load(prefManager.profileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(object : CustomTarget<Bitmap>() {
                // The round-cropped bitmap replaces the profile tab icon; onLoadCleared is empty,
                // so the last loaded icon stays in place.
                override fun onResourceReady(profileImage: Bitmap, transition: Transition<in Bitmap>?) {
                    val drawable: Drawable = BitmapDrawable(resources, profileImage)
                    bvMenu?.findItem(R.id.profileFragment)?.icon = drawable
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        val imgMenu = findViewById<AppCompatImageView>(R.id.img_menu)
        imgMenu.setOnClickListener {
            if (!drawer_layout.isDrawerOpen(Gravity.LEFT)) {
                drawer_layout.openDrawer(Gravity.LEFT)
            }

        }
        rlNotification!!.setOnClickListener {
            val intentNoti = Intent(this@HomeActivity, NotificationListActivity::class.java)
            startActivity(intentNoti)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        imgShareApp?.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT,Constant.appSharingInviteMsg+"\n"+Constant.appSharingLink)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, "Invite your friends. Grow the community")
            startActivity(shareIntent)
        }

        L.l("isOpenEventFrag:$isOpenEventFrag")
        if(isOpenEventFrag == false){
            setupViews()
        }

        navView.setNavigationItemSelectedListener{ item ->
            when (item.itemId) {
                R.id.nav_AboutUs -> {
                    val intent = Intent(this@HomeActivity, AboutUsActivity::class.java)
                    intent.putExtra("open","aboutUs")
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                R.id.nav_Share -> {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT,Constant.appSharingInviteMsg+"\n"+Constant.appSharingLink)
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(sendIntent, "Invite your friends. Grow the community")
                    startActivity(shareIntent)
                }
                R.id.nav_Logout -> {
                   logoutDialog()
                }
                R.id.nav_Terms -> {
                    val intent = Intent(this@HomeActivity, AboutUsActivity::class.java)
                    intent.putExtra("open","terms")
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                R.id.nav_PrivacyPolicy -> {
                    val intent = Intent(this@HomeActivity, AboutUsActivity::class.java)
                    intent.putExtra("open","privacy")
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
            drawer_layout.closeDrawer(Gravity.LEFT)
            true
        }
    }
    //------------Bottom Navigation view Script:-----------------//
    private fun setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar_Main))
        val topLevel = setOf(R.id.homeFragment,
            R.id.partnersFragment,R.id.eventsFragment,R.id.serchFragment,R.id.profileFragment)
        // These five tabs are top-level, so none of them shows an Up arrow; with no openable
        // layout the drawer is not tied to navigation, and the fallback makes Up do nothing once
        // there is no destination to pop.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevel)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false}
            .build()
        val navController=navHostFragment.navController
        setupActionBarWithNavController(navController,appBarConfiguration)
        // Binds tab selection to the same nav controller, keeping the selected tab in step with
        // the current destination.
        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.bottomNavView), navHostFragment.navController)

    }
    //-------------------------------------------------------//

    private fun logoutDialog() {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity)
        alertDialog.setMessage(resources.getString(R.string.are_you_sure_logout))

        alertDialog.setPositiveButton("yes") { dialog, which ->
            dialog.dismiss()

            // Logging out clears the member id, profile image and lastCheckedMillis, then opens
            // the login screen and finishes this activity.
            prefManager.memberId=""
            prefManager.profileImage=""
            prefManager.lastCheckedMillis = 0L

            val intent=Intent(this@HomeActivity, LoginMobileActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }

        alertDialog.setNegativeButton("No") { dialog, _ -> dialog.dismiss()}
        // getButton returns the buttons only after show(), so the colours are applied after the
        // dialog is shown.
        val alert = alertDialog.create()
        alert.show()

        val positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorPrimary))
        negativeButton.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorPrimary))
        positiveButton.setBackgroundColor(Color.WHITE)
        negativeButton.setBackgroundColor(Color.WHITE)
    }
    /**
     * On the graph's start destination a first Back press only arms exit and shows a toast; a
     * second press within 2000 ms exits. On any other destination Back behaves normally.
     */
    override fun onBackPressed() {
        val navGraph = navController.graph
        val navDest =  navController.currentDestination
        val start = navGraph.startDestination
        if (navDest != null) {
            if (start == navDest.id) {
                if (backPressedOnce) {
                    super.onBackPressed()
                    return
                }
                backPressedOnce = true
                Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show()
                // Resets the flag after 2000 ms, so a press after the window starts the count
                // again.
                Handler(Looper.getMainLooper()).postDelayed( { backPressedOnce = false }, 2000)
            }else{
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun setAnalytics() {
        val bundle = Bundle()
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    //Contacts for the web pages (their JS bridges call these from a background thread):
    // the result goes to the page as loadContacts(text), the same way the clinic page gets its
    // location through loadLocation.
    private var sendContacts = false
    private val contactPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) sendContactsToPage(ContactPickerHandler.readAllContacts(contentResolver))
        }

    /** Sends every contact with a phone number to the page of the tab shown (fragmentName asked). */
    fun readContacts(fragmentName: String) {
        runOnUiThread {
            L.l("readContacts:$fragmentName")
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                sendContactsToPage(ContactPickerHandler.readAllContacts(contentResolver))
            } else {
                contactPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }
        }
    }

    /** Opens the contact picker of the notification tab, whose result comes back through callListContact. */
    fun openContactPicker(fragmentName: String) {
        runOnUiThread {
            L.l("openContactPicker:$fragmentName")
            val fragment = navHostFragment.childFragmentManager.primaryNavigationFragment
            if (fragment is NotificationFragment) fragment.contactLauncher.launch(null)
        }
    }

    fun setSendContacts(send: Boolean) {
        sendContacts = send
    }

    /** Hands the picked contact to the notification page, when one was read. */
    fun callListContact(binding: FragmentNotificationBinding, contacts: String) {
        if (sendContacts) sendContactsToPage(binding.webView, contacts)
        sendContacts = false
    }

    private fun sendContactsToPage(contacts: String) {
        val view = navHostFragment.childFragmentManager.primaryNavigationFragment?.view ?: return
        WebShellFragment.findWebView(view)?.let { sendContactsToPage(it, contacts) }
    }

    private fun sendContactsToPage(webView: WebView, contacts: String) {
        webView.loadUrl("javascript:loadContacts(" + JSONObject.quote(contacts) + ");")
    }

    //Usage Referrer:
    internal val prefKey = "checkedInstallReferrer"
    private val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Runs once per install: the flag is stored only after a successful read, so an unsupported or
     * unavailable service, or a RemoteException, leads to another attempt on a later launch.
     */
    private fun checkInstallReferrer() {

        // Only check this once.
        if (getPreferences(Context.MODE_PRIVATE).getBoolean(prefKey, false))
            return

        // Create new referrer client
        val referrerClient = InstallReferrerClient.newBuilder(this).build()

        // Start connection to referrer service
        backgroundExecutor.execute { getInstallReferrerFromClient(referrerClient) }
    }
    private fun getInstallReferrerFromClient(referrerClient: InstallReferrerClient) {

        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {

                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        L.l("referrerUrl:0")
                        // Connection established
                        var response: ReferrerDetails? = null
                        try {
                            response = referrerClient.installReferrer
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            referrerClient.endConnection()
                            return
                        }

                        val referrerUrl = response!!.installReferrer
                        L.l("referrerUrl:$referrerUrl")
                        // IMPORTANT: Remember to store that we already logged the campaign.
                        getPreferences(Context.MODE_PRIVATE).edit().putBoolean(prefKey, true).apply()

                        // Don't forget to end the connection again. The connection will not terminate on it's own.
                        referrerClient.endConnection()
                    }

                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // API not available on the current Play Store app
                        L.l("referrerUrl:1")

                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        // Connection couldn't be established
                        L.l("referrerUrl:2")
                    }
                }

            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }
}
