/*
 * Shows a web page in a WebView, loading the URL from the starting intent's "action" extra with an
 * Authorization bearer header, a version header and the notification setting. Navigations are
 * routed by their first path segment: logout and login call AppUtils, outside links and other
 * sites open in a Custom Tab, non-HTTP schemes go to an external app, and the rest load in the
 * WebView. When a page's file input opens, its ValueCallback is kept in filePathCallback. Camera
 * permission is requested if needed, a gallery-or-camera chooser opens, and the result launcher
 * answers that callback and clears it. Fullscreen video moves into a separate container in
 * landscape, and page scripts reach the app through the android_bridge object.
 */
package com.fenriren.medisageapp.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.common.base.Joiner
import com.google.firebase.messaging.RemoteMessage
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.modules.HomeActivity

import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.HashMap

import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.databinding.ActivityWebPageBinding
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.ui.AppUtils
import com.fenriren.medisageapp.ui.ClickTracker
import com.fenriren.medisageapp.common.Constant

/**
 * onCreate sets context, activity, binding and prefManager, so members that read them, such as
 * openExternalLink, need onCreate to have run first.
 */
@SuppressLint("SetJavaScriptEnabled", "Range")
class WebPageActivity : AppCompatActivity() {
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Content URI the camera should write to; openImageChooser sets it before the chooser opens,
     * and activityLauncher reads it when a result comes back without a data Intent.
     */
    private var cameraImageUri: Uri? = null
    private lateinit var prefManager: PrefManager
    /**
     * Assigned this in onCreate; openExternalLink uses it for the toolbar colour and for
     * launching, so reading it before onCreate throws.
     */
    lateinit var context: WebPageActivity
    /**
     * Same instance as context but nullable; the request-based URL override starts external apps
     * through it.
     */
    var activity: WebPageActivity? = null

    /**
     * Kept in the companion, so the values are shared by every instance and last for the whole
     * process; both start at 1 until the bridge's aspect_ratio call replaces them.
     */
    companion object {
        var aspectRatioX = 1
        var aspectRatioY = 1
    }

    private var remoteMessage: RemoteMessage? = null
    lateinit var binding: ActivityWebPageBinding
    /**
     * Pending answer for the WebView's current file request; each path that ends a request calls
     * onReceiveValue and then sets this to null, so the page's file input can open again.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Target of the first loadUrl in onCreate.
     */
    private var webPageUrl = ""
    /**
     * Either the non-empty "utmValues" extra as given or, when a remote message is present, "&"
     * followed by that message's data joined as key=value pairs.
     */
    private var utmValues = ""

    /**
     * True only if CAMERA is granted at the moment of the call; checked each time a file chooser
     * opens.
     */
    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Returns the size in mebibytes by dividing the byte count by 1024 twice, e.g. 3,145,728 bytes
     * gives 3072 and then 3.0.
     */
    fun getFileSizeMb(context: Context, uri: Uri): Double {
        var bytes = 0.0
        when (uri.scheme) {
            // For content URIs the stream is read to the end in 8192-byte chunks and the bytes
            // summed; a null stream or a read failure is caught and leaves the result at 0.0.
            ContentResolver.SCHEME_CONTENT -> {
                try {
                    val inputStream: InputStream? =
                        context.contentResolver.openInputStream(uri)
                    bytes = inputStream!!.use { stream ->
                        val buffer = ByteArray(8192)
                        var total = 0L
                        while (true) {
                            val read = stream.read(buffer)
                            // read returns -1 at end of stream, which ends the count.
                            if (read < 0) break
                            total += read
                        }
                        total.toDouble()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // For file URIs the length comes from the file on disk, and File.length gives 0 for a
            // missing file; any other scheme also yields 0.0.
            ContentResolver.SCHEME_FILE -> {
                val file = uri.path?.let {
                    try {
                        File(it)
                    } catch (e:Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                bytes = file?.length()?.toDouble() ?: 0.0
            }
        }
        val kilobytes = bytes / 1024
        return kilobytes / 1024
    }
    /**
     * Answer to the permission request made in onShowFileChooser: if granted, the chooser opens;
     * if denied, the page gets null, so its pending file request ends.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (it[Manifest.permission.CAMERA] == true) {
            openImageChooser()
        } else {
            Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show()
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }
    /**
     * Opens the URL in a Custom Tab with the app's primary colour, the page title shown and the
     * URL bar hiding on scroll; any exception is printed and no tab is shown.
     */
    fun openExternalLink(externalUrl: String) {
        try {
            Logger.log("__________redirectToExternalLink:$externalUrl")
            CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setShowTitle(true)
                .setUrlBarHidingEnabled(true)
                .build().launchUrl(context, externalUrl.toUri())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @SuppressLint("IntentReset")
    fun openImageChooser() {
        try {
            // Gallery side: any openable item of an image type the user picks.
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
            galleryIntent.type = "image/*"
            // Camera side: the camera app writes the photo to the URI given in EXTRA_OUTPUT.
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Photos go in a MedisagePics folder under the shared Pictures directory, created the
            // first time it is missing.
            val photoDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MedisagePics"
            )
            if (!photoDir.exists()) {
                photoDir.mkdirs()
            }
            // The name is IMG_ plus the current time in milliseconds, so each capture gets a new
            // file.
            val photoFile = File(photoDir.toString() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg")

            // FileProvider maps the file to a content URI under the authority
            // Constant.strProvider; if that provider does not cover the path, it throws and the
            // catch skips the chooser.
            cameraImageUri = FileProvider.getUriForFile(applicationContext, Constant.strProvider, photoFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            // The gallery intent is the chooser's main target and the camera intent is added as an
            // extra initial choice, so both appear in one list.
            val chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
            activityLauncher.launch(chooserIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Result of the image chooser: an OK result with no data Intent counts as a camera capture and
     * is answered with cameraImageUri, otherwise the picked item's URI is sent; a cancelled result
     * answers null.
     */
    private var activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            if (it.data == null) {
                if (cameraImageUri == null) return@registerForActivityResult
                val selectedImage = cameraImageUri
                selectedImage?.path?.let { imagePath ->
                    Logger.log("________cameraImageUri$imagePath")
                    filePathCallback?.onReceiveValue(arrayOf(selectedImage))
                    filePathCallback = null
                }
                cameraImageUri = null
                Logger.log("__resultCamera2-$cameraImageUri")
            } else {
                val selectedImage = it.data!!.data
                Logger.log("________cameraImageUri-$selectedImage")
                selectedImage?.let { imageUri ->
                    filePathCallback?.onReceiveValue(arrayOf(imageUri))
                }
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        filePathCallback = null
    }
    /**
     * Answers with the returned URI in a one-item array, or null when the result is cancelled or
     * carries no URI.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            filePathCallback?.onReceiveValue(result.data?.data?.let { arrayOf(it) })
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        filePathCallback = null
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        super.onCreate(savedInstanceState)
        // The view binding must exist before any later line in onCreate touches binding.
        binding = ActivityWebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefManager = PrefManager(this)
        AnalyticsProvider.getInstance()
        // The back icon closes this screen only.
        binding.ivClsBack.setOnClickListener {
            finish()
        }
        context = this
        activity = this
        binding.ivClose.setOnClickListener {
            GlobalConstants.closeOverlayServiceApp(it.context)
        }
        // A sign-in client requesting email is built only for users that PrefManager marks as
        // signed in with Google.
        if (prefManager.isGoogleSignedIn() == true) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            GoogleSignIn.getClient(this, gso)
        }
        binding.mWebViewWeb.webViewClient = WebViewClient()
        binding.mWebViewWeb.settings.databaseEnabled = true
        // Replaces the whole default user-agent with this fixed text, so requests carry only this
        // value.
        binding.mWebViewWeb.settings.userAgentString = "medisageWebview"
        binding.mWebViewWeb.settings.builtInZoomControls = false
        binding.mWebViewWeb.settings.javaScriptEnabled = true
        binding.mWebViewWeb.setLayerType(View.LAYER_TYPE_NONE, null)
        // Lets media start playing without a tap.
        binding.mWebViewWeb.settings.mediaPlaybackRequiresUserGesture = false
        binding.mWebViewWeb.settings.domStorageEnabled = true
        binding.mWebViewWeb.settings.allowFileAccessFromFileURLs = false
        // Lets scripts open new windows without a user gesture.
        binding.mWebViewWeb.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.mWebViewWeb.settings.allowFileAccessFromFileURLs = false
        // File URLs may not read other file URLs or content from other origins.
        binding.mWebViewWeb.settings.allowUniversalAccessFromFileURLs = false
        binding.mWebViewWeb.settings.allowFileAccess = true
        binding.mWebViewWeb.settings.pluginState = WebSettings.PluginState.ON
        binding.mWebViewWeb.settings.mediaPlaybackRequiresUserGesture = false
        webPageUrl = intent.extras?.getString("action").toString()
        // The "utmValues" extra is used only when it is present and not empty.
        if (!intent.extras?.getString("utmValues").isNullOrEmpty()) {
            utmValues = intent.extras?.getString("utmValues").toString()
            Logger.log("_____utmValues:$utmValues")
        }
        // A push message passed as a parcelable replaces utmValues with its data; for data {a=1,
        // b=2} the join gives "a=1&b=2" and utmValues becomes "&a=1&b=2".
        if (intent.getParcelableExtra<Parcelable?>("remoteMessage") != null) {
            remoteMessage = intent.getParcelableExtra("remoteMessage")
            val dataQuery = Joiner.on("&").withKeyValueSeparator("=").join(remoteMessage!!.data)
            utmValues = "&$dataQuery"
            Logger.log("___________key-125:$dataQuery")
        }
        // Portrait is locked here and set again when fullscreen video ends.
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The progress bar shows until a page finishes loading.
        binding.progressBartWeb.visibility = View.VISIBLE
        binding.mWebViewWeb.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView,
                url: String,
            ) {
                try {
                    binding.progressBartWeb.visibility = View.GONE
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        Logger.log("______________webPageUrl@@WebPageActivity:$webPageUrl")
        // Exposes the bridge to page scripts as window.android_bridge; its annotated methods run
        // on a WebView thread, not the main thread.
        binding.mWebViewWeb.addJavascriptInterface(WebAppBridge(this), "android_bridge")
        // The notification setting is read once, when the screen is created.
        val notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // These headers go only with this first request; later view.loadUrl calls send none.
        val headers: MutableMap<String?, String?> = HashMap()
        val authorizationValue = "Bearer " + prefManager.accessToken
        headers["Authorization"] = authorizationValue
        headers["versionName"] = "1.7.56"
        headers["isNotificationEnabled"] = notificationEnabled.toString()
        binding.mWebViewWeb.loadUrl(webPageUrl, headers)
        // Client for navigations from the loaded page: it hides the progress bar when a page
        // finishes and routes links by path.
        binding.mWebViewWeb.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                    view: WebView,
                    url: String,
            ) {
                binding.progressBartWeb.visibility = View.GONE
                super.onPageFinished(view, url)
            }
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                binding.progressBartWeb.visibility = View.VISIBLE
                if (url != "") {
                    binding.progressBartWeb.visibility = View.GONE
                }
                Logger.log("_________webUrl_WebPageActivity:$url")
                val list = url.split("/")
                Logger.log("_______splitList@@@@@@:$list")
                if (list.size > 3) {
                    try {
                        // Both sides are lowercased, so "LOGOUT" matches too.
                        if (list[3].lowercase() == "logout".lowercase()) {
                            AppUtils.logout(this@WebPageActivity, prefManager)
                        } else if (list[3].lowercase() == "login".lowercase()) {
                            AppUtils.login(this@WebPageActivity, prefManager)
                        } else if (list[3].lowercase() == "outside".lowercase()) {
                            Logger.log("_______OUTSIDE@@@@@@:" + list[3].lowercase())
                            var replacedUrlString = url.replace(
                                "http://redirect_to_app/outside/",
                                "",
                                false,
                            )
                            if (!(replacedUrlString.startsWith("http://") || replacedUrlString.startsWith("https://"))) {
                                replacedUrlString = "http://$replacedUrlString"
                            }
                            Logger.log("_______NEW_URL@@@@@@:$replacedUrlString")
                            openExternalLink(replacedUrlString)
                            return true
                        } else if (url.startsWith("http") && !MediSageApplication.isOwnWebUrl(url)) {
                            // Another site opens outside the app, so its scripts never reach the bridge
                            openExternalLink(url)
                        } else {
                            // Own-site links, and any non-http URL that has a path, load in this
                            // WebView.
                            view.loadUrl(url)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                Logger.log("_______list.size < 2@@@@@@")
                return true
            }
            // URLs not starting with http, such as tel: or mailto: links, are handed to whichever
            // app handles ACTION_VIEW unless they contain "redirect_to_app". The method then
            // returns the base result, and the platform's base WebViewClient forwards to the
            // string overload above, so the path routing applies here too.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                val request1 = request!!.url.toString()
                Logger.log("__________shouldOverrideUrlLoading___@@@@11CALLED$request1")
                binding.progressBartWeb.visibility = View.VISIBLE
                if (request1 != "") {
                    binding.progressBartWeb.visibility = View.GONE
                }
                if (!request1.startsWith("https") && !request1.startsWith("http")) {
                    try {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED$request1")
                        if (!request1.contains(
                                "redirect_to_app",
                                false,
                            )
                        ) {
                            Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED$request1")
                            val intent1 = Intent(Intent.ACTION_VIEW)
                            intent1.data = Uri.parse(request.url.toString())
                            // Only ActivityNotFoundException is caught, so a scheme that no
                            // installed app handles is printed and skipped.
                            activity?.startActivityForResult(intent1, 2001)
                        }
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Handles fullscreen video and page file inputs.
        binding.mWebViewWeb.webChromeClient = object : WebChromeClient() {
            // Leaving fullscreen empties the container, returns to portrait and shows the system
            // bars again.
            override fun onHideCustomView() {
                super.onHideCustomView()
                binding.customViewContainerCC.visibility = View.GONE
                binding.customViewContainerCC.removeAllViews()
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val insetsController = WindowInsetsControllerCompat(window, window.decorView)
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                insetsController.show(WindowInsetsCompat.Type.systemBars())
            }
            // Entering fullscreen puts the WebView's view alone in customViewContainerCC, turns
            // the screen landscape and hides the bars until the user swipes them in.
            override fun onShowCustomView(
                view: View?,
                callback: CustomViewCallback?,
            ) {
                super.onShowCustomView(view, callback)
                if (view == null) return
                binding.customViewContainerCC.removeAllViews()
                binding.customViewContainerCC.visibility = View.VISIBLE
                binding.customViewContainerCC.addView(view)
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                val insetsController = WindowInsetsControllerCompat(window, window.decorView)
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                insetsController.hide(WindowInsetsCompat.Type.systemBars())
            }
            // Returning true tells the WebView that the app will answer the callback later, so
            // either the chooser result or the permission denial must answer it.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                this@WebPageActivity.filePathCallback = filePathCallback

                if (hasCameraPermission()) {
                    openImageChooser()
                } else {
                    if (!hasCameraPermission()) {
                        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
                    }
                }
                Logger.log("________test_log_1$filePathCallback")
                return true
            }
        }

    }
    /**
     * Restores the WebView history saved by onSaveInstanceState when the activity is recreated;
     * Android calls it after onStart.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val webView: WebView? = binding.mWebViewWeb
        webView?.restoreState(savedInstanceState)
    }
    /**
     * Hides the progress bar each time the screen comes back to the front, even while a page is
     * loading.
     */
    override fun onResume() {
        super.onResume()
        binding.progressBartWeb.visibility = View.GONE
    }
    /**
     * Writes the WebView's back and forward list into the bundle for onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val webView: WebView? = binding.mWebViewWeb
        webView?.saveState(outState)
    }
    class WebAppBridge(val mContext: Context) {
        /**
         * Supplies the profile fields that wowClinic puts into its URL.
         */
        private val prefManager = PrefManager(mContext)

        @JavascriptInterface
        fun redirectToExternalLink(externalUrl: String) {
            try {
                Logger.log("__________redirectToExternalLink:$externalUrl")
                CustomTabsIntent.Builder()
                    .setToolbarColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.colorPrimary,
                        ),
                    )
                    .setShowTitle(true)
                    .setUrlBarHidingEnabled(true)
                    .build().launchUrl(mContext, externalUrl.toUri())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        @JavascriptInterface
        fun goBack() {
            Logger.log("__________goBack()___@@@@CALLED")
            (mContext as? WebPageActivity)?.finish()
        }
        @JavascriptInterface
        fun readContact() {
            Logger.log("__________readContact()___@@@@CALLED")
            // Contacts are read for pages inside HomeActivity only.
            (mContext as? HomeActivity)?.readContacts("WebPageActivity")
        }
        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun share(
            urlLink: String,
            type: String,
            message: String,
            img: String
        ) {
            Logger.log("__________share:urlLink:$urlLink ____type:$type ____title:$message ___img:$img")
            // Returns without sharing while ClickTracker.isDoubleClick is true.
            if (ClickTracker.isDoubleClick) return
            val imgUrl = if (img.isEmpty()) "" else img
            // Passes the image URL, message and link to AppUtils.shareContent; an empty img stays
            // empty.
            AppUtils.shareContent(mContext, "" + imgUrl, message, urlLink)
        }
        @JavascriptInterface
        fun wowClinic() {
            // Each profile value goes through Uri.encode, so a first name "Ann Lee" is sent as
            // "Ann%20Lee"; WebAppActivity then gets the URL under "action", the same key this
            // activity reads its own URL from.
            val webAction =
                MediSageApplication.whatsAppClinicUrl + "?medisage_ref_number=" + Uri.encode(prefManager.memberRefNo) + "&fname=" + Uri.encode(prefManager.firstName) + "&lname=" + Uri.encode(prefManager.lastName) + "&mobile_number=" + Uri.encode(prefManager.mobileNumber) + "&country_code=" + Uri.encode(prefManager.countryCode) + "&speciality=" + Uri.encode(prefManager.speciality) + "&qualification=" + Uri.encode(prefManager.qualification) + "&versionname=1.7.56"
            val intent =
                Intent(mContext, WebAppActivity::class.java)
            intent.putExtra("action", webAction)
            mContext.startActivity(intent)
        }
        @JavascriptInterface
        fun aspect_ratio(x: Int, y: Int) {
            // Writes to the shared companion fields, so the new ratio replaces the 1:1 default for
            // every instance.
            aspectRatioX = x
            aspectRatioY = y
        }
    }
}
