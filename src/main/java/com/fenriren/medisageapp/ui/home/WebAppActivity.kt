/*
 * Hosts a WebView that loads the URL passed in the launching intent's "action" extra and connects
 * that page to native features. The client assigned after the first load intercepts navigations:
 * links whose path segments carry a home, outside or share keyword become native actions
 * (returning to HomeActivity, opening a Custom Tab, downloading and sharing an image), and other
 * http links load in place or open outside the app. The chrome client handles geolocation prompts
 * and file inputs. File inputs follow a fixed path: onShowFileChooser stores the callback, the
 * camera permission launcher or launchImagePicker opens a chooser, and fileChooserLauncher hands
 * its result to handleFileChooserResult, which answers and clears the callback. JsBridge, exposed
 * to scripts as NativeAndroid, copies text, dials, shares and fetches location, and location goes
 * back to the page as a javascript:loadLocation(lat,lng) call. The static instance lets the bridge
 * and the clients reach the live activity.
 */
package com.fenriren.medisageapp.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.databinding.ActivityWebAppBinding
import com.fenriren.medisageapp.common.Constant
import java.io.File
import java.io.InputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.Random
import kotlin.concurrent.thread
import com.fenriren.medisageapp.ui.AppUtils
import com.fenriren.medisageapp.ui.ClickTracker
import com.fenriren.medisageapp.logging.Logger

/**
 * Location and file-chooser state live on the activity, so the bridge, the clients and the result
 * launchers all work through this single object.
 */
class WebAppActivity : AppCompatActivity() {
    /**
     * Assigned first thing in onCreate; any access before that, for example from a launcher
     * callback, throws because it is lateinit.
     */
    private lateinit var binding: ActivityWebAppBinding
    /**
     * Same object as this; openExternalLink uses it for the toolbar colour and to launch the tab,
     * so that method needs onCreate to have run.
     */
    private lateinit var context: WebAppActivity

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy only if it still points at the activity being
         * destroyed. When the catch path in shouldOverrideUrlLoading starts a new WebAppActivity
         * and then finishes this one, the new activity has already replaced the value, and the
         * check keeps it from being wiped.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: WebAppActivity? = null
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires. A file input must get
     * exactly one answer, so a denial passes null to the stored callback.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[android.Manifest.permission.CAMERA] == true) {
                launchImagePicker()
            } else {
                // Passing null tells the page no file was chosen; clearing the field afterwards
                // prevents a second answer to the same request.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }
    /**
     * Receives the chooser opened by launchImagePicker. Only RESULT_OK goes on to build URIs; a
     * cancel or back press answers the page with null.
     */
    private var fileChooserLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                handleFileChooserResult(it.data)
            } else {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }
    /**
     * Set in onShowFileChooser and null between requests; the permission launcher, the chooser
     * launcher and handleFileChooserResult each answer it and reset it to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Content URI of the file the camera app is asked to write into. It is set before the chooser
     * opens and read when the chooser returns without an intent.
     */
    private var cameraImageUri: Uri? = null

    /**
     * Reloads webPageUrl whenever an activity launched through this launcher returns, whatever its
     * result code, so the page restarts from the URL the activity was opened with.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Logger.log("______________weburl: $webPageUrl")
            try {
                binding.wbPdf.loadUrl(webPageUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    /**
     * Returns the size in mebibytes: bytes divided by 1,048,576, so 3,145,728 bytes gives 3.0.
     * content URIs are sized through the provider's OpenableColumns.SIZE column and file URIs
     * through File.length; any other scheme, a missing size or an error gives 0.0, so an empty
     * file and an unknown size look the same.
     */
    private fun getFileSizeMb(context: Context, uri: Uri): Double {
        val size: Double = when {
            uri.scheme == ContentResolver.SCHEME_CONTENT -> try {
                // A null cursor makes the !! throw a NullPointerException, which the catch below
                // turns into 0.0.
                context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)!!.use { c ->
                    if (c.moveToFirst() && !c.isNull(0)) c.getLong(0).toDouble() else 0.0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
            uri.scheme == ContentResolver.SCHEME_FILE -> {
                val f = try {
                    File(uri.path.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // File.length returns 0 for a missing file, so a file URI pointing nowhere also
                // yields 0.0.
                f?.length()?.toDouble() ?: 0.0
            }
            else -> 0.0
        }
        return size / (1024 * 1024)
    }

    /**
     * Builds the array handed to the page. clipData is read first and dataString second, so when a
     * picker fills both, the single dataString URI replaces the list. With three items in clipData
     * and no data URI, the page gets three URIs. An intent with neither field leaves result null,
     * which the page receives as a cancelled choice.
     */
    private fun handleFileChooserResult(data: Intent?) {
        var result: Array<Uri>? = null
        if (data != null) {
            try {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    result = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) {
                    result = arrayOf(Uri.parse(dataString))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // No data returned: the picture was taken with the camera
            try {
                // The camera wrote straight into cameraImageUri, so that URI is the answer. If it
                // is null the !! throws, the catch prints it, and result stays null.
                result = arrayOf(cameraImageUri!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Must come last so the page gets the final array; clearing the field marks the request as
        // answered.
        filePathCallback!!.onReceiveValue(result)
        filePathCallback = null
    }

    /**
     * Opens the URL in a Custom Tab with the primary colour as toolbar, the page title shown and
     * the URL bar hiding on scroll. Any exception, such as a missing handler for the URI, is
     * printed and the call returns without opening anything.
     */
    fun openExternalLink(externalUrl: String) {
        try {
            Logger.log("__________redirectToExternalLink:$externalUrl")
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            builder.setShowTitle(true)
            builder.setUrlBarHidingEnabled(true)
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(
                context,
                Uri.parse(
                    externalUrl
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares a camera target and opens a chooser that offers both document picking and capture.
     * The photo file goes into a subfolder of the shared Pictures directory, created on first use,
     * and is named IMG_ followed by the current time in milliseconds, so names differ between
     * calls made in different milliseconds.
     */
    fun launchImagePicker() {
        try {
            val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MedisagePics")

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }

            val file = File(mediaStorageDir.toString() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg")
            // FileProvider.getUriForFile throws if the authority in Constant.strProvider has no
            // provider or the path lies outside its configured roots; the catch at the end of the
            // method then prints the error.
            cameraImageUri = FileProvider.getUriForFile(
                applicationContext!!, Constant.strProvider, file
            )
            val acceptedFormat = arrayOf("image/*", "application/pdf")
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            val mediaIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, acceptedFormat)
            }
            // The GET_CONTENT intent is the chooser's main target and the capture intent is added
            // as an extra initial entry. Because capture writes to EXTRA_OUTPUT, its result can
            // arrive with no intent, which handleFileChooserResult treats as a camera photo.
            val chooserIntent = Intent.createChooser(mediaIntent, "Image Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent))
            fileChooserLauncher.launch(chooserIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Walks back through the WebView history first. Otherwise the event goes to the dispatcher,
     * where the callback registered in onCreate receives it while it is enabled.
     */
    override fun onBackPressed() {
        if (binding.wbPdf.canGoBack()) {
            binding.wbPdf.goBack()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Taken from the "action" extra in onCreate and reloaded by resultLauncher.
     */
    var webPageUrl = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAppBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        val settings = getSharedPreferences("PreferenceData", MODE_PRIVATE)
        val editor = settings.edit()
        context = this
        // Published before any client or bridge can run, since the bridge and the request-based
        // URL handler reach the activity through instance.
        instance = this

        // A WebView holds one client, and each assignment replaces the previous one.
        binding.wbPdf.setWebViewClient(WebViewClient())
        binding.wbPdf.settings.databaseEnabled = true
        binding.wbPdf.settings.builtInZoomControls = false
        // JavaScript must be on for the NativeAndroid bridge and for the javascript:loadLocation
        // calls that push coordinates into the page.
        binding.wbPdf.settings.javaScriptEnabled = true
        binding.wbPdf.setLayerType(View.LAYER_TYPE_NONE, null)
        binding.wbPdf.settings.mediaPlaybackRequiresUserGesture = false
        binding.wbPdf.settings.domStorageEnabled = true
        // Pages loaded from file URLs may not read other file URLs or other origins, while the
        // WebView itself may still open file resources.
        binding.wbPdf.settings.allowFileAccessFromFileURLs = false
        binding.wbPdf.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.wbPdf.settings.allowFileAccessFromFileURLs = false
        binding.wbPdf.settings.allowUniversalAccessFromFileURLs = false
        binding.wbPdf.settings.allowFileAccess = true
        binding.wbPdf.settings.pluginState = WebSettings.PluginState.ON
        binding.wbPdf.settings.mediaPlaybackRequiresUserGesture = false
        binding.wbPdf.settings.setSupportMultipleWindows(false)
        binding.wbPdf.settings.javaScriptCanOpenWindowsAutomatically = true

        // Enabled from creation and passed to BackNavigationWebViewClient. When it receives a back
        // event it moves back in history if the WebView can, and does nothing otherwise.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.wbPdf.canGoBack()) {
                    binding.wbPdf.goBack()
                }
            }
        }
        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        binding.wbPdf.setWebViewClient(BackNavigationWebViewClient(binding.wbPdf, onBackPressedCallback))


        // If the extra is missing, toString on the null gives the text "null", and that text is
        // what gets loaded.
        webPageUrl = intent.extras?.getString("action").toString()
        Logger.log("_________webPageUrl@@WebAppActivity:$webPageUrl")

        // Scripts call these methods as NativeAndroid.name(...). Injected objects appear only on
        // the next page load, so this must precede the loadUrl below.
        binding!!.wbPdf.addJavascriptInterface(JsBridge(this, binding!!.wbPdf), "NativeAndroid")

        // Shown until a page finishes or a navigation handler hides it.
        binding!!.progressBar.setVisibility(View.VISIBLE)
        // Replaced by the client assigned right after loadUrl.
        binding!!.wbPdf.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                try {
                    binding!!.progressBar.setVisibility(View.GONE)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        binding!!.wbPdf.loadUrl(webPageUrl)
        // Keeps the BackNavigationWebViewClient behaviour through super.onPageFinished, while
        // adding hiding the progress bar and the URL routing below.
        binding.wbPdf.webViewClient = object : BackNavigationWebViewClient(binding.wbPdf, onBackPressedCallback) {
            override fun onPageFinished(view: WebView, url: String) {
                binding!!.progressBar.setVisibility(View.GONE)
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, live: String): Boolean {
                Logger.log("________________________live:$live")
                binding!!.progressBar.setVisibility(View.VISIBLE)
                var deepLink = live
                Logger.log("_________deepLink2:$deepLink")
                val tokens = deepLink.split("/".toRegex()).toTypedArray()
                val longVersion = listOf(*tokens)
                // Unless this is an external link, keep only what follows the "?"
                if (longVersion.getOrNull(3) != "outside") {
                    deepLink.substring(deepLink.indexOf("?") + 1)
                    deepLink = deepLink.substring(deepLink.indexOf("?") + 1)
                }
                val deepLinkTokens = deepLink.split("/".toRegex()).toTypedArray()
                val longVersion1 = listOf(*deepLinkTokens)
                // Segment 3 picks the action. The home keyword finishes this activity and opens
                // HomeActivity, "outside" needs at least 5 segments, and "share" needs at least 7.
                if (longVersion1.size > 3) {
                    try {
                        Logger.log("_________deepLink1:" + longVersion1.size)
                        if (longVersion1.get(3).lowercase() == "medisage".lowercase()
                            && longVersion1.size > 3
                        ) {
                            finish()
                            val intent = Intent(this@WebAppActivity, HomeActivity::class.java)
                            startActivity(intent)
                            return true
                        } else if (longVersion1.get(3).lowercase() == "outside".lowercase()
                            && longVersion1.size > 4
                        ) {
                            binding!!.progressBar.setVisibility(View.GONE)
                            var NEW_URL = live.replace("http://redirect_to_app/outside/", "")
                            if (!NEW_URL.startsWith("http://") && !NEW_URL.startsWith("https://")) {
                                NEW_URL = "http://$NEW_URL"
                            }
                            Logger.log("_______NEW_URL@@@@@@:$NEW_URL")
                            openExternalLink(NEW_URL)
                            return true
                        } else if (longVersion1.get(3).lowercase() == "share".lowercase() && longVersion1.size > 6
                        ) {
                            // For a doctor profile share, segment 5 is URL-decoded into the link
                            // added to the message text, and segment 6 is URL-decoded into the
                            // address the image is downloaded from. URLDecoder throws
                            // IllegalArgumentException on a malformed escape, which sends control
                            // to the outer catch.
                            if (longVersion1.get(4).lowercase() == "doctorprofile".lowercase()
                                && longVersion1.size > 5
                            ) {
                                val shareMsg =
                                    URLDecoder.decode(if (longVersion1.get(6) != null && longVersion1.get(6).length != 0) longVersion1.get(
                                        6
                                    ) else "", "UTF-8")
                                try {
                                    val shareLink = URLDecoder.decode(longVersion1.get(5), "UTF-8")
                                    val shareImage = Uri.parse(shareLink)
                                    // Download the image and share it together with the booking link
                                    thread {
                                        var imageUri: Uri? = null
                                        var urlImage: URL? = null
                                        try {
                                            urlImage = URL(shareMsg)
                                        } catch (e: MalformedURLException) {
                                            e.printStackTrace()
                                            return@thread
                                        }
                                        var connection: HttpURLConnection? = null
                                        try {
                                            connection = urlImage!!.openConnection() as HttpURLConnection
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            return@thread
                                        }
                                        connection!!.setDoInput(true)
                                        try {
                                            connection.connect()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            connection.disconnect()
                                            return@thread
                                        }
                                        var inputStream: InputStream? = null
                                        try {
                                            inputStream = connection.getInputStream()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            connection.disconnect()
                                            return@thread
                                        }
                                        var myBitmap = BitmapFactory.decodeStream(inputStream)
                                        try {
                                            inputStream?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        connection.disconnect()
                                        // The title is "IMG:" plus a random number from 0 to
                                        // 99,999, so two shares can get the same title.
                                        val generator: Random = Random()
                                        var n = 100000
                                        n = generator.nextInt(n)
                                        val fname = "IMG:$n"
                                        var pathw: String? = null
                                        try {
                                            // Adds the decoded bitmap to the shared image
                                            // collection; the returned string is the content URI
                                            // that goes into EXTRA_STREAM.
                                            pathw = MediaStore.Images.Media.insertImage(
                                                contentResolver,
                                                myBitmap,
                                                fname,
                                                null
                                            )
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            imageUri = Uri.parse(pathw)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        val i = Intent(Intent.ACTION_SEND)
                                        // Read permission on the stream URI lets the receiving app
                                        // open the image, and the chooser lets the user pick the
                                        // target.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        i.putExtra(Intent.EXTRA_STREAM, imageUri)
                                        i.type = "image/jpeg"
                                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        i.putExtra(
                                            Intent.EXTRA_TEXT,
                                            "Dear All,\n\nExciting news! I've adopted a digital solution on WhatsApp to enhance your appointment experience and prescription security, providing you with a seamless \"WoW\" experience:\n\nNow you can:\n1. Book appointments with ease.\n2. Receive updates and important information.\n3. Access prescriptions and reports conveniently.\nWishing you good health through WOW! \n\nBook Appointments:" + shareImage
                                        )
                                        this@WebAppActivity.startActivity(
                                            Intent.createChooser(
                                                i,
                                                "Share with"
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                    Logger.log("Listener threw exception!" + e.message)
                                }
                                // Runs right after the thread starts, so the bar hides before the
                                // download finishes.
                                binding!!.progressBar.setVisibility(View.GONE)
                            }
                            // Any share URL with at least 7 segments is consumed here, even when
                            // segment 4 is not doctorprofile.
                            return true
                        }
                    } catch (e: Exception) {
                        // An exception while handling the segments reopens this activity with the
                        // raw URL as its "action" extra and finishes the current one. Control then
                        // still falls through to the http check below.
                        if (longVersion1.size > 2) {
                            val intent = Intent(this@WebAppActivity, WebAppActivity::class.java)
                            intent.putExtra("action", live)
                            startActivity(intent)
                            finish()
                        }
                    }
                    binding!!.progressBar.setVisibility(View.GONE)
                }
                // Another site opens outside the app, so its scripts never reach the bridge
                if (live.startsWith("http")) {
                    if (MediSageApplication.isOwnWebUrl(live)) view.loadUrl(live) else openExternalLink(live)
                }
                return true
            }

            // Request-based form. Non-http schemes such as tel: or mailto:, unless they contain
            // "redirect_to_app", go to another app through ACTION_VIEW with request code 2001,
            // launched through instance. Because the bar is hidden whenever the URL is not empty,
            // it ends hidden for every real request. The returned value comes from super.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                var live = (request!!.getUrl().toString())
                Logger.log("__________shouldOverrideUrlLoading___@@@@CALLED$live")
                binding!!.progressBar.setVisibility(View.VISIBLE)
                if (live != "") binding!!.progressBar.setVisibility(View.GONE)
                if (!live.startsWith("https") && !live.startsWith("http")) {
                    try {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED$live")
                        if (!live.contains("redirect_to_app")) {
                            Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED$live")
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(request.getUrl().toString())
                            if (instance != null) instance!!.startActivityForResult(intent, 2001)
                        }
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        binding!!.wbPdf.setWebChromeClient(object : WebChromeClient() {
            // With location already granted, the origin is allowed for this request only, since
            // retain is false, and the last known position is also pushed in through loadLocation.
            // Otherwise permission is requested with code 1001; the callback is not answered here,
            // and onRequestPermissionsResult pushes the location instead.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                Logger.log(
                    "_____________location_permission:" + (ContextCompat.checkSelfPermission(
                        this@WebAppActivity, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED)
                )

                if (ContextCompat.checkSelfPermission(
                        this@WebAppActivity, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Assigned right before loadCurrentLocation uses it, since the lateinit field
                    // has no other initializer.
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this@WebAppActivity)
                    loadCurrentLocation(fusedLocationClient)
                    callback?.invoke(origin, true, false)
                } else {
                    ActivityCompat.requestPermissions(this@WebAppActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1001)
                }
            }

            // Returning true tells the WebView this activity will answer filePathCallback. Without
            // camera permission the picker opens only after cameraPermissionLauncher reports a
            // grant; a denial answers null.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                this@WebAppActivity.filePathCallback = filePathCallback
                if (ContextCompat.checkSelfPermission(
                        this@WebAppActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    launchImagePicker()
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this@WebAppActivity,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    )
                        cameraPermissionLauncher.launch(
                            arrayOf(android.Manifest.permission.CAMERA)
                        )
                }
                return true
            }
        })
        // Downloads started by the page are handed to WebDownloadListener.
        binding!!.wbPdf.setDownloadListener(WebDownloadListener(this))
    }

    class JsBridge(private val mContext: Context, private val webView: WebView?) {

        @JavascriptInterface
        fun copyToClipboard(url: String) {
            val clipboard: ClipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Puts the text from the page on the clipboard as plain text with the label "demo".
            val copy = ClipData.newPlainText("demo", url)
            clipboard.setPrimaryClip(copy)
        }

        @JavascriptInterface
        fun dial(phoneNo: String) {
            // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
            // needed. The number goes into the tel: URI unencoded.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNo")
            mContext.startActivity(intent)
        }

        @JavascriptInterface
        fun useMyLocation() {
            Logger.log("__________location")
            // On a grant, the last known fix is read; on a denial, code 1001 is requested, and
            // mContext must be an Activity or the cast throws. The same code is handled by
            // onRequestPermissionsResult, which pushes the location once it is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Task success listeners run on the main thread, so calling loadUrl here is
                    // allowed; a null location sends nothing to the page.
                    fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            Logger.log("______________latitude:" + location.latitude + " ----longitude" + location.longitude)
                            // The page must define a global loadLocation function; a fix of 1.5,
                            // -2.25 becomes "javascript:loadLocation(1.5,-2.25);". The call
                            // reaches the page through the static instance, so nothing happens
                            // once no activity is set.
                            WebAppActivity.instance?.binding?.wbPdf?.loadUrl("javascript:loadLocation(" + location.latitude + "," + location.longitude + ");")
                        }
                    }
                }
            } else {
                ActivityCompat.requestPermissions(mContext as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1001)
            }
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun wowShare(message: String, imageUrl: String, shareUrlLink: String) {
            Logger.log("__________message:$message --shareUrlLink:$shareUrlLink --imageUrl:$imageUrl")
            if (ClickTracker.isDoubleClick) return
            AppUtils.shareContent(
                mContext,
                "" + if (imageUrl.length == 0) "" else imageUrl,
                message, shareUrlLink
            )
        }
    }

    /**
     * Assigned in the geolocation prompt and in onRequestPermissionsResult, each time right before
     * loadCurrentLocation.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    @SuppressLint("MissingPermission")
    fun loadCurrentLocation(fusedLocationClient: FusedLocationProviderClient) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            fusedLocationClient.lastLocation.addOnSuccessListener(
                OnSuccessListener { location: Location? ->
                if (location != null) {
                    val lat = location.latitude
                    val lng = location.longitude
                    Logger.log("______________latitude:$lat ----longitude$lng")
                    binding.wbPdf.loadUrl("javascript:loadLocation($lat,$lng);")
                }
            })
    }

    /**
     * Code 1001 comes from both the geolocation prompt and the bridge's useMyLocation. On a grant
     * the location is pushed through loadLocation; on a denial or an empty result nothing happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: kotlin.Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 ->                 // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
                    loadCurrentLocation(fusedLocationClient)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the bar whenever the activity returns to the foreground, for example from a Custom
        // Tab, the share chooser or the dialer, which handles the cases where a handler showed it
        // and no page load followed.
        if (binding.progressBar!=null) binding.progressBar.setVisibility(View.GONE)
    }

    override fun onDestroy() {
        // The identity check keeps a newer WebAppActivity, already stored in instance, from being
        // cleared by an older one that is being destroyed.
        if (instance === this) instance = null
        super.onDestroy()
    }
    
}
