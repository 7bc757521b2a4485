/*
 * Shows a web search page inside a fragment and links that page to native app features.
 * onCreateView sets up the WebView, loads the search URL with authorization and notification
 * headers, and installs a WebViewClient that routes special URLs to logout, login, the app's
 * settings screen or an outside browser. Page scripts reach native code through two named
 * JavaScript interfaces: an event-tracking interface and the nested JsBridge. JsBridge is a nested
 * class, not an inner one, so it works through companion fields that every instance of this
 * fragment shares. The activity result launchers pass their results to the HomeViewModel, which is
 * scoped to the host activity.
 */
package com.fenriren.medisageapp.ui.search

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.databinding.FragmentSearchBinding
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.ui.home.WebAppActivity
import java.io.File
import java.io.UnsupportedEncodingException
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.singleton.AppSingleton
import com.clevertap.android.sdk.CTWebInterface
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.ui.WebShellBackPressedCallback
import com.fenriren.medisageapp.ui.WebShellFragment
import com.fenriren.medisageapp.ui.WebShellChromeClient
import com.fenriren.medisageapp.ui.AppUtils
import com.fenriren.medisageapp.ui.ClickTracker

class SearchFragment : WebShellFragment() {
    lateinit var onBackPressedCallback: WebShellBackPressedCallback
    lateinit var prefManager: PrefManager

    /**
     * These fields are static in effect, so every SearchFragment shares them. JsBridge can read
     * and write them only because they live here rather than on the fragment instance.
     */
    companion object {
        private var aspectRatioX = 1
        private var aspectRatioY = 1
        /**
         * Each call to onCreateView reassigns this, so the client callbacks and the static state
         * always point at the most recently created view.
         */
        private lateinit var binding: FragmentSearchBinding
        /**
         * Set in onCreateView before the bridge is added. readContact casts it to HomeActivity,
         * and the request-based URL handler uses it to start outside activities for a result.
         */
        var hostActivity: FragmentActivity? = null
    }

    /**
     * Scoped to the activity, so other fragments of the same activity see the same HomeViewModel
     * that the launchers below report to.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    var fileUri: Uri? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    // Launchers
    val uploadFileLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { viewModel.onFileResult(it) }

    /**
     * Launchers are created in field initializers because registerForActivityResult has to run
     * before the fragment reaches STARTED. This one passes only the result code to the view model
     * and drops the returned Intent.
     */
    var cameraCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.onCameraResult(it.resultCode) }

    /**
     * The settings screen returns no useful data, so this only tells the view model that the user
     * came back from it.
     */
    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.onPermissionSettings() }


    /**
     * Grants every resource the page asks for, with no prompt shown here. onCreateView later
     * replaces this client with WebShellChromeClient, so the replacement handles the page once the
     * view is returned.
     */
    class PermissionWebChromeClient : WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest) {
            request.grant(request.resources)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        hostActivity = activity
        val view = binding.root
        prefManager = PrefManager(requireContext())
        // Forces the window out of fullscreen while this page is shown.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (prefManager.isGoogleSignedIn() == true) {
            val gso: GoogleSignInOptions =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
            GoogleSignIn.getClient(requireActivity(), gso)
        }
        binding.webView.webViewClient = WebViewClient()
        // Replaces the whole default user agent, so servers see only this fixed string and not the
        // usual WebView value.
        binding.webView.settings.userAgentString = "medisageWebview"
        binding.webView.settings.builtInZoomControls = false
        binding.webView.settings?.javaScriptEnabled = true
        binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        binding.webView.settings.domStorageEnabled = true
        // File URLs cannot read other files or other origins, yet the WebView may still load file:
        // content itself.
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.allowUniversalAccessFromFileURLs = false
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.pluginState = WebSettings.PluginState.ON
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        println("Singleton_class_invoked_2:" + AppSingleton.cleverTap)
        // The !! throws if the tracking singleton has not been set up before this view is created.
        binding.webView.addJavascriptInterface(
            CTWebInterface(AppSingleton.cleverTap!!), "medisage_android_webview_event"
        )
        AnalyticsProvider.getInstance()
        binding.progressBar.visibility = View.VISIBLE
        // The token arrives asynchronously and is stored only on success. Nothing here handles a
        // failure.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { s ->
                prefManager.setFcmToken(s)
            }
        val isNotificationEnabled = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        Logger.log("_____________isNotificationEnabled:" + isNotificationEnabled)
        binding.webView.webChromeClient = PermissionWebChromeClient()
        // These headers go only with this first load. Later navigations made through
        // view.loadUrl(url) below send no Authorization header.
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] = "Bearer " + prefManager.accessToken
        headers["versionName"] = "1.7.56"
        headers["isNotificationEnabled"] = isNotificationEnabled.toString()
        // loadUrl returns before the page has loaded, so the callbacks for this load go to the
        // client installed just below.
        binding.webView.loadUrl(MediSageApplication.searchUrl, headers)
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any non-empty URL ends with the spinner hidden, so this method never leaves it
                // visible.
                binding.progressBar.visibility = View.VISIBLE
                if (url != "") {
                    binding.progressBar.visibility = View.GONE
                }
                Logger.log("_________webUrl:" + url)
                val splitList = url.split("/")
                Logger.log("_______splitList@@@@@@:" + splitList)
                if (splitList.size > 3) {
                    try {
                        if (splitList.get(3).toString().lowercase()
                            == "logout".lowercase()
                        ) {
                            AppUtils.logout(requireActivity(), prefManager)
                        } else if (splitList.get(3).toString().lowercase()
                            == "login".lowercase()
                        ) {
                            AppUtils.login(requireActivity(), prefManager)
                        } else if (splitList.get(3).toString().lowercase()
                            == "notification"
                        ) {
                            if (splitList.size > 3) {
                                val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // A "package:" URI opens this app's own details screen in system
                                // settings.
                                val uri = Uri.parse("package:" + requireActivity().packageName)

                                intent.data = uri
                                requireActivity().startActivity(intent)
                                // Navigation happens right after the settings screen is launched,
                                // so the fragment has already moved on when the user returns.
                                findNavController().navigate(R.id.action_profileFragment_to_homeFragment, null)
                            }
                        } else if (splitList.get(3).toString().lowercase()
                            == "outside"
                        ) {
                            Logger.log("_______OUTSIDE@@@@@@:" + splitList.get(3).toString().lowercase())
                            var newUrl = url.replace("http://redirect_to_app/outside/", "")
                            if (newUrl.startsWith("http://") || newUrl.startsWith("https://")) {
                            } else {
                                newUrl = "http://${newUrl}"
                            }
                            val actionIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(newUrl)
                            )
                            Logger.log("_______NEW_URL@@@@@@:" + newUrl)
                            // If no app can handle the intent, the exception is caught below and
                            // the tap is dropped.
                            startActivity(actionIntent)
                            return true
                        } else if (url.startsWith("http") && !MediSageApplication.isOwnWebUrl(url)) {
                            // Another site opens outside the app, so its scripts never reach the bridges
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } else {
                            // Other URLs load in this WebView itself, because returning true stops
                            // the WebView from loading them on its own.
                            view.loadUrl(url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Every branch returns true, so the WebView never loads a URL unless a branch
                // above loads it explicitly.
                return true
            }


            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                Logger.log("__________shouldOverrideUrlLoading___@@@@CALLED" + request.url.toString())
                binding.progressBar.visibility = View.VISIBLE
                if (request.url.toString() != "") {
                    binding.progressBar.visibility = View.GONE
                }
                // Only schemes other than http(s), such as "tel:" or "mailto:", enter this block.
                // Redirect URLs start with "http", so they skip it and reach the string overload
                // through the super call.
                if ((!request.url.toString().startsWith("https")) && (!request.url.toString()
                        .startsWith("http"))
                )
                    try {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED" + request.url.toString())
                        if (!request.url.toString().contains("redirect_to_app")) {
                            Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED" + request.url.toString())
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(request.url.toString())
                            hostActivity?.startActivityForResult(intent, 2001)
                        }
                    } catch (exc: ActivityNotFoundException) {
                        exc.printStackTrace()
                    }
                // The base implementation passes the URL to the string overload above, so every
                // navigation also goes through that routing. For "tel:123" the split yields one
                // part, and true is returned without loading anything.
                return super.shouldOverrideUrlLoading(view, request)
            }

        }

        val pref = requireContext().getSharedPreferences(
            "PreferenceData",
            Context.MODE_PRIVATE
        )
        val editor = pref.edit()
        // The callback is tied to the view's lifecycle, so it is removed when the view is
        // destroyed and is added again with each new view.
        onBackPressedCallback = WebShellBackPressedCallback(this)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
        binding.webView.webChromeClient = WebShellChromeClient(this)
        // Only methods marked @JavascriptInterface are callable from the page, and the WebView
        // calls them on its own background thread rather than the main thread.
        binding.webView.addJavascriptInterface(
            JsBridge(context = requireContext()),
            "android_bridge",
        )


        return view
    }

    /**
     * Holds only a Context, so it cannot reach fragment members except through the companion
     * fields.
     */
    class JsBridge(val context: Context) {
        val prefManager = PrefManager(context)

        @JavascriptInterface
        fun redirectToExternalLink(externalUrl: String) {
            try {
                Logger.log("__________redirectToExternalLink:" + externalUrl)
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                builder.setShowTitle(true)
                builder.setUrlBarHidingEnabled(true)
                val customTabsIntent: CustomTabsIntent = builder.build()
                customTabsIntent.launchUrl(context, Uri.parse(externalUrl))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun readContact() {
            Logger.log("__________readContact()___@@@@CALLED")
            (hostActivity as HomeActivity).readContacts("SearchFragment")
        }

        @JavascriptInterface
        fun aspect_ratio(f1: Int, f2: Int) {
            aspectRatioX = f1
            aspectRatioY = f2
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun share(urlLink: String, type: String, message: String, img: String) {
            // Ignore repeated taps within one second
            val isDoubleClick = if (SystemClock.elapsedRealtime() - ClickTracker.lastClickTime < 1000L) {
                true
            } else {
                ClickTracker.lastClickTime = SystemClock.elapsedRealtime()
                false
            }
            if (isDoubleClick) {
                return
            }
            // Passes img through unchanged, so an empty image string stays empty.
            val image = if (img.isNotEmpty()) {
                img
            } else {
                ""
            }
            AppUtils.shareContent(context, image.toString(), message, urlLink)
        }

        @JavascriptInterface
        fun wowClinic() {
            // Opens the clinic page in WebAppActivity under the "action" extra. Each profile value
            // is URL-encoded so spaces or "&" cannot break the query, and a null value becomes the
            // text "null".
            val waintent = Intent(context, WebAppActivity::class.java)
            waintent.putExtra(
                "action", MediSageApplication.whatsAppClinicUrl + "?medisage_ref_number=" + Uri.encode(prefManager.memberRefNo.toString()) + "&fname=" + Uri.encode(prefManager.getFirstName().toString())
                        + "&lname=" + Uri.encode(prefManager.getLastName().toString()) + "&mobile_number=" + Uri.encode(prefManager.getMobileNumber().toString())
                        + "&country_code=" + Uri.encode(prefManager.getCountryCode().toString()) + "&speciality=" + Uri.encode(prefManager.getSpeciality().toString()) + "&qualification=" + Uri.encode(prefManager.getQualification().toString()) + "&versionname=1.7.56"
            )

            context.startActivity(waintent)
        }
    }

    /**
     * Reads a size for content URIs from the provider's SIZE column and for file URIs from the
     * file on disk. Other schemes, a missing row, a null size or any error all give 0.0, so zero
     * cannot tell an empty file from an unknown size.
     */
    fun getFileSizeMb(context: Context?, uri: Uri): Double {
        val fileSize = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> try {
                context?.contentResolver?.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0).toDouble() else 0.0
                } ?: 0.0
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
            ContentResolver.SCHEME_FILE -> {
                val file = try {
                    // If the URI has no path, File throws here; the exception is caught and the
                    // size becomes 0.0. A file that does not exist reports a length of 0.
                    File(uri.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                file?.length()?.toDouble() ?: 0.0
            }
            else -> 0.0
        }
        // For example, 5,242,880 bytes divided by 1,048,576 gives 5.0.
        return fileSize / (1024 * 1024) // Convert byte to MB
    }
}
