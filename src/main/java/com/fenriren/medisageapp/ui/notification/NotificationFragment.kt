/*
 * Shows the notifications web page in a WebView and connects it to native features. onCreateView
 * sets up the WebView, loads the notifications URL with a bearer Authorization header and a
 * notification-permission flag, and then installs a WebViewClient. That client routes each
 * navigation by its first path segment: to logout, login, app settings, an outside browser, or
 * back into the WebView. The page calls native code through two JavaScript interfaces, and
 * AndroidBridge reaches the fragment only through companion statics (binding and host activity)
 * that onCreateView sets and onDestroyView clears. Picked contacts and chosen files come back
 * through activity-result launchers registered when the fragment is constructed.
 */
package com.fenriren.medisageapp.ui.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.ui.home.WebAppActivity

import com.fenriren.medisageapp.ui.AppUtils
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.databinding.FragmentNotificationBinding
import com.fenriren.medisageapp.ui.contacts.ContactPickerHandler
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.ui.WebShellBackPressedCallback
import com.fenriren.medisageapp.ui.WebShellFragment
import com.fenriren.medisageapp.ui.WebShellChromeClient
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.singleton.AppSingleton
import com.fenriren.medisageapp.ui.ClickTracker
import com.clevertap.android.sdk.CTWebInterface

import java.io.File
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.Locale

/**
 * Shows one web page and uses the shared WebShellFragment behaviour for back handling and chrome
 * callbacks.
 */
class NotificationFragment : WebShellFragment() {
    /**
     * Valid only between onCreateView and onDestroyView, while _b is set; reading it at any other
     * time throws NullPointerException, so late callbacks use _b? instead.
     */
    private val b: FragmentNotificationBinding get() = _b!!

    private val vm: HomeViewModel by activityViewModels()

    private lateinit var prefManager: PrefManager
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileUri: Uri? = null

    private lateinit var onBackPressedCallback: WebShellBackPressedCallback

    // HomeActivity.openContactPicker launches this picker for the page.
    val contactLauncher = registerForActivityResult(
        ActivityResultContracts.PickContact()
    ) { uri ->
        val (resultString, readContacts) =
            ContactPickerHandler.handleResult(
                contentResolver = requireContext().contentResolver,
                pickedUri = uri
            )

        // ContactPickerHandler reports whether it read contact data; the activity is flagged only
        // in that case, but the result string is passed to the page either way.
        if (readContacts) {
            (activity as? HomeActivity)?.setSendContacts(true)
        }

        (activity as? HomeActivity)?.callListContact(b, resultString)
    }




    /**
     * Completes a pending file-chooser request by reading the picker's returned URIs.
     */
    private   var fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        val callback = filePathCallback ?: return@registerForActivityResult
        // Cleared before answering, so each stored callback receives exactly one answer even if
        // another result arrives later.
        filePathCallback = null
        if (res.resultCode != Activity.RESULT_OK) {
            callback.onReceiveValue(null)
            return@registerForActivityResult
        }
        val data: Intent? = res.data
        // Two picked files arrive as clipData with itemCount 2 and become a two-element array; a
        // single pick arrives as data.data; with no Intent at all, the prepared fileUri (if any)
        // is returned alone.
        val results: Array<Uri>? = when {
            data == null -> fileUri?.let { arrayOf(it) }
            data.clipData != null -> {
                val count = data.clipData!!.itemCount
                Array(count) { i -> data.clipData!!.getItemAt(i).uri }
            }
            data.data != null -> arrayOf(data.data!!)
            else -> null
        }
        callback.onReceiveValue(results)
    }

    // If camera was used

    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        val callback = filePathCallback ?: return@registerForActivityResult
        filePathCallback = null
        // A camera result carries no URI of its own, so success answers with fileUri, where the
        // capture is expected to have been written.
        if (res.resultCode == Activity.RESULT_OK) {
            callback.onReceiveValue(fileUri?.let { arrayOf(it) })
        } else {
            callback.onReceiveValue(null)
        }
    }


    @SuppressLint("UnusedMaterialScaffoldPaddingParameter", "SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored in the companion rather than in the instance, so the static AndroidBridge and the
        // listeners can reach the same binding.
        _b = FragmentNotificationBinding.inflate(inflater, container, false)
        hostActivity = activity
        val view: View = b.root
        prefManager = PrefManager(requireContext())

        // Keeps the status bar visible while this page is shown.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        if (prefManager.isGoogleSignedIn() == true) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            GoogleSignIn.getClient(requireActivity(), gso)
        }
        b.webView.webViewClient = WebViewClient()
        // Replaces the default user agent entirely, so the server sees only this fixed string.
        b.webView.settings.userAgentString = "medisageWebview"
        b.webView.settings.setBuiltInZoomControls(false)
        b.webView.settings?.javaScriptEnabled = true
        b.webView.setLayerType(View.LAYER_TYPE_NONE, null)
        b.webView.settings.mediaPlaybackRequiresUserGesture = false
        b.webView.settings.domStorageEnabled = true
        b.webView.settings.allowFileAccessFromFileURLs = false
        b.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        b.webView.settings.allowFileAccessFromFileURLs = false
        b.webView.settings.allowUniversalAccessFromFileURLs = false
        b.webView.settings.allowFileAccess = true
        b.webView.settings.pluginState = WebSettings.PluginState.ON
        b.webView.settings.mediaPlaybackRequiresUserGesture = false
        println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
        // Requires AppSingleton.cleverTap to be initialised before this view is created; otherwise
        // the !! throws and the view is never built.
        b.webView.addJavascriptInterface(CTWebInterface(AppSingleton.cleverTap!!), "medisage_android_webview_event")

        AnalyticsProvider.getInstance()
        b.progressBar.visibility = View.VISIBLE

        // The token arrives asynchronously and is saved whenever it comes; the page load below
        // does not wait for it.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { s: String ->
            prefManager.setFcmToken(s)
        }
        val isNotificationEnabled =
            NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        Logger.log("_____________isNotificationEnabled:$isNotificationEnabled")



        // Grants every resource the page asks for; this client is replaced by WebShellChromeClient
        // later in this method.
        b.webView.webChromeClient =  object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                request.grant(request.resources)
            }
        }
        // The token itself is not written to the log
        Logger.log("___________Bearer:")

        // These headers go only with this first request; later navigations through
        // view.loadUrl(url) send none of them.
        val extras0 = HashMap<String, String>()
        extras0["Authorization"] = "Bearer " + prefManager.accessToken
        extras0["versionName"] = "1.7.56"
        extras0["isNotificationEnabled"] = isNotificationEnabled.toString()
        b.webView.loadUrl(MediSageApplication.notificationsUrl, extras0)

        // Replaces the default WebViewClient set above before any navigation callback can run on
        // the main thread.
        b.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                // Uses _b? because the page can finish loading after the view has been destroyed.
                _b?.progressBar?.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            // The framework's default for the request-based overload calls this one with the URL
            // string, so both API paths end here for http(s) links.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The bar is shown and then hidden straight away for any non-empty URL, so it
                // stays visible only for an empty one.
                b.progressBar.visibility = View.VISIBLE
                if (url != "") {
                    b.progressBar.visibility = View.GONE
                }
                Logger.log("_________webUrl:$url")
                val splitList = url.split("/")
                Logger.log("_______splitList@@@@@@:$splitList")
                try {
                    if (splitList.size > 3) {
                        // Both sides are lowercased with Locale.ROOT, so "LogOut" matches too,
                        // whatever the device locale.
                        if (splitList[3].lowercase(Locale.ROOT ) == "logout".lowercase(Locale.ROOT )) {
                            AppUtils.logout(requireActivity(), prefManager)
                        } else if (splitList[3].lowercase(Locale.ROOT ) == "login".lowercase(Locale.ROOT )) {
                            AppUtils.login(requireActivity(), prefManager)
                        } else if (splitList[3].lowercase(Locale.ROOT ) == "notification".lowercase(Locale.ROOT )) {
                            val settingsIntent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri =
                                Uri.parse("package:" + requireActivity().packageName)
                            settingsIntent.data = uri
                            requireActivity().startActivity(settingsIntent)
                            // Leaves this screen right after opening the system settings page, so
                            // returning from settings lands on home.
                            NavHostFragment.findNavController(this@NotificationFragment)
                                .navigate(R.id.action_profileFragment_to_homeFragment, null)
                        } else if (splitList[3].lowercase(Locale.ROOT ) == "outside".lowercase(Locale.ROOT )) {
                            Logger.log("_______OUTSIDE@@@@@@:${splitList[3].lowercase(Locale.ROOT )}")
                            var generatedUrl = url.replace("http://redirect_to_app/outside/", "")
                            if (!generatedUrl.startsWith("http://")
                                && !generatedUrl.startsWith("https://")
                            ) {
                                generatedUrl = "http://$generatedUrl"
                            }
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(generatedUrl))
                            Logger.log("_______NEW_URL@@@@@@:${generatedUrl}")
                            startActivity(intent)
                            return true
                        } else if (url.startsWith("http") && !MediSageApplication.isOwnWebUrl(url)) {
                            // Another site opens outside the app, so its scripts never reach the bridges
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } else {
                            // The app's own pages load in this same WebView, so they keep access
                            // to both JavaScript bridges.
                            view.loadUrl(url)

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Always claims the navigation, so the WebView never follows a link on its own;
                // every load happens through the branches above.
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Called on API 24 and later; the request is assumed non-null.
                val url = request!!.url.toString()
                Logger.log("__________shouldOverrideUrlLoading___@@@@CALLED$url")
                b.progressBar.visibility = View.VISIBLE
                if (url != "") {
                    b.progressBar.visibility = View.GONE
                }
                // Non-web schemes are handed to the system with ACTION_VIEW through the host
                // activity, with request code 2001, so the result goes to that activity rather
                // than to this fragment.
                if(!url.startsWith("https") && !url.startsWith("http")){
                    try {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED$url")
                        // redirect_to_app links are left out here and go on to the super call.
                        if (!url.contains("redirect_to_app")) {
                            Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED$url")
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(request.url.toString())
                            hostActivity?.startActivityForResult(intent, 2001)
                        }
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }


                // The framework default passes the URL string to the overload above, which routes
                // it and returns true.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        val sharedPreferenceFile = "PreferenceData"
        val sharedPreferences: SharedPreferences =
            requireContext().getSharedPreferences(sharedPreferenceFile, Context.MODE_PRIVATE)
        val prefsEditor: SharedPreferences.Editor = sharedPreferences.edit()


        // Registered with viewLifecycleOwner, so the dispatcher drops it automatically when this
        // view is destroyed.
        onBackPressedCallback = WebShellBackPressedCallback(this)

        (requireActivity() as ComponentActivity).onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, onBackPressedCallback
        )
        b.webView.webChromeClient = WebShellChromeClient(this)

        // Methods on this object can be called from page script as android_bridge; WebView runs
        // them on a background thread, not the main thread.
        b.webView.addJavascriptInterface(
            AndroidBridge(requireContext()),
            "android_bridge"
        )


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared statics only if they still belong to this fragment's view, so a newer
        // instance that has already replaced them keeps its binding.
        if (_b?.root === view) {
            _b = null
            hostActivity = null
        }
    }

    /**
     * Returns the size in MiB: 3,145,728 bytes gives 3.0. Any failure, or a scheme other than
     * content or file, gives 0.0.
     */
    fun getFileSizeMb(context: Context, uri: Uri): Double {
        return if (uri.scheme == "content") {
            try {
                // The stream is opened first, so a URI that cannot be opened throws and is caught,
                // returning 0.0 before the size query runs.
                val stream = context.contentResolver.openInputStream(uri)!!
                val sizeBytes = stream.use { s ->
                    val known = context.contentResolver.query(
                        uri, arrayOf(OpenableColumns.SIZE), null, null, null
                    )?.use { c -> if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null }
                    // When the provider reports no SIZE, the whole stream is read in 8 KiB chunks
                    // and the bytes are counted.
                    known ?: run {
                        var total = 0L
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = s.read(buf)
                            if (n < 0) break
                            total += n
                        }
                        total
                    }
                }
                sizeBytes / (1024.0 * 1024.0)
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
        } else if (uri.scheme == "file") {
            val file: File? = try {
                // A null path makes the File constructor throw, which is caught here; a file that
                // does not exist has length 0, so the result is 0.0.
                File(uri.path)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (file != null) file.length() / (1024.0 * 1024.0) else 0.0
        } else 0.0
    }
    /**
     * Shared by every instance of this fragment and by AndroidBridge, which has no reference to a
     * fragment.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var _b: FragmentNotificationBinding? = null

        @SuppressLint("StaticFieldLeak")
        private var hostActivity: FragmentActivity? = null

        /**
         * The page's last reported aspect ratio; the default is 1:1.
         */
        var aspectWidth = 1
        var aspectHeight = 1
    }
    /**
     * Page-callable native functions; each method annotated with JavascriptInterface is exposed to
     * the page's scripts.
     */
    class AndroidBridge(private val context: Context) {
        private val prefManager = PrefManager(context)

        @JavascriptInterface
        fun aspect_ratio(width: Int, height: Int) {
            // Overwrites the shared values, so the most recent call from any page wins.
            aspectWidth = width
            aspectHeight = height
        }

        @JavascriptInterface
        fun readContact() {
            // The picked contact comes back through contactLauncher, which hands the result to
            // HomeActivity.callListContact.
            Logger.log("__________readContact()___@@@@CALLED")
            (hostActivity as? HomeActivity)?.openContactPicker("NotificationFragment")
        }

        @JavascriptInterface
        fun redirectToExternalLink(externalUrl: String) {
            try {

                Logger.log("__________redirectToExternalLink:$externalUrl")
                // Opens the link in a Custom Tab coloured with the app's primary colour; any
                // failure, such as an unparseable link, is only printed.
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                builder.setShowTitle(true)
                builder.setUrlBarHidingEnabled(true)
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(context, Uri.parse(externalUrl))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun share(urlLink: String, type: String, message: String, img: String) {
            // Uses the monotonic elapsedRealtime clock shared through ClickTracker: with the last
            // click at 10,000 ms, a call at 10,600 ms is ignored (600 < 1000), while one at 11,200
            // ms goes through and resets the time.
            if (ClickTracker.lastClickTime.let { SystemClock.elapsedRealtime() - it } < 1000) {
                // Repeated taps within a second are ignored
            } else {
                ClickTracker.lastClickTime = SystemClock.elapsedRealtime()

                var image = img;
                if(image.isNullOrEmpty()){
                    image = "";
                }

                AppUtils.shareContent(context, "$image", message, urlLink)
            }

        }

        @JavascriptInterface
        fun wowClinic() {
            val i = Intent(context, WebAppActivity::class.java)
            // Each profile value is URL-encoded with Uri.encode; a null value becomes the text
            // "null" through toString before it is encoded.
            val whatsAppComplaintUrl =
                MediSageApplication.whatsAppClinicUrl + "?medisage_ref_number=" + Uri.encode(prefManager.memberRefNo.toString()) + "&fname=" + Uri.encode(prefManager.getFirstName().toString()) + "&lname=" + Uri.encode(prefManager.getLastName().toString()) + "&mobile_number=" + Uri.encode(prefManager.getMobileNumber().toString()) + "&country_code=" + Uri.encode(prefManager.getCountryCode().toString()) + "&speciality=" + Uri.encode(prefManager.getSpeciality().toString()) + "&qualification=" + Uri.encode(prefManager.getQualification().toString()) + "&versionname=1.7.56"
            // WebAppActivity receives the built URL under the "action" extra.
            i.putExtra("action", whatsAppComplaintUrl)
            context.startActivity(i)
        }

    }
}
