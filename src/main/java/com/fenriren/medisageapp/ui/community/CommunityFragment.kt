/*
 * Hosts the community web page in a WebView and loads it with the stored access token, a version
 * name and the notification setting as request headers. A custom WebViewClient routes navigation.
 * The request overload sends non-http schemes to other apps and then passes the URL to the string
 * overload. The string overload reads the fourth slash-separated part to pick logout, login,
 * notification-settings or outside-link handling. Pages reach native code through two JavaScript
 * interfaces, and companion fields hold the binding, host activity and aspect values so that the
 * nested JsBridge and the clients can reach them.
 */
package com.fenriren.medisageapp.ui.community

import com.fenriren.medisageapp.analytics.AnalyticsProvider
import android.content.ActivityNotFoundException
import android.content.ContentResolver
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
import androidx.core.app.NotificationManagerCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.fenriren.medisageapp.ui.ClickTracker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.databinding.FragmentCommunityBinding
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.ui.home.WebAppActivity
import com.fenriren.medisageapp.ui.WebShellFragment
import com.fenriren.medisageapp.ui.WebShellBackPressedCallback
import com.fenriren.medisageapp.ui.WebShellChromeClient
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.singleton.AppSingleton
import com.fenriren.medisageapp.ui.AppUtils
import com.clevertap.android.sdk.CTWebInterface
import java.io.File
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.Locale

/**
 * The back-press callback and chrome client of the WebShellFragment base are attached to this
 * fragment's WebView at the end of onCreateView.
 */
class CommunityFragment : WebShellFragment() {

    /**
     * Throws if read before onCreateView sets the shared _binding or after onDestroyView clears
     * it, so the web callbacks use _binding? instead.
     */
    private val binding get() = _binding!!
    val viewModel: HomeViewModel by activityViewModels()
    private lateinit var prefManager: PrefManager
    private lateinit var onBackPressedCallback: WebShellBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are present they must hold an actionId string or the !! throws; the value
        // read is not stored.
        arguments?.let {
            it.getString("actionId")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCommunityBinding.inflate(inflater, container, false)
        // Written to the companion so that the nested JsBridge, which has no fragment reference,
        // can reach the activity.
        hostActivity = activity
        prefManager = PrefManager(requireContext())
        // Takes the window out of full-screen mode so the system bars stay visible while the page
        // is shown.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //GoogleSignIn
        if (prefManager.isGoogleSignedIn() == true) {
            // The client is built only for users who signed in with Google, and the returned
            // client is not kept.
            val signInOption: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
            GoogleSignIn.getClient(requireActivity(), signInOption)
        }

        // The custom client assigned right after loadUrl replaces this plain one.
        binding.wbHome.webViewClient = WebViewClient()
        // Replaces the whole default user-agent, so pages see only this value.
        binding.wbHome.settings.userAgentString = "medisageWebview"
        binding.wbHome.settings.builtInZoomControls = false
        val s = binding.wbHome.settings
        s?.javaScriptEnabled = true
        binding.wbHome.setLayerType(View.LAYER_TYPE_NONE, null)
        binding.wbHome.settings.mediaPlaybackRequiresUserGesture = false
        binding.wbHome.settings.setDomStorageEnabled(true)
        // Pages loaded from file URLs may not read other files or other origins, while
        // allowFileAccess still lets the WebView open file URLs.
        binding.wbHome.settings.allowFileAccessFromFileURLs = false
        binding.wbHome.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.wbHome.settings.allowFileAccessFromFileURLs = false
        binding.wbHome.settings.allowUniversalAccessFromFileURLs = false
        binding.wbHome.settings.allowFileAccess = true
        binding.wbHome.settings.pluginState = WebSettings.PluginState.ON


        binding.wbHome.settings.mediaPlaybackRequiresUserGesture = false

        println("Singleton_class_invoked_2:" + AppSingleton.cleverTap)
        // Pages send events to this object under the name medisage_android_webview_event; the !!
        // requires AppSingleton.cleverTap to be set before this view is created.
        binding.wbHome.addJavascriptInterface(
            CTWebInterface(
                AppSingleton.cleverTap!!
            ), "medisage_android_webview_event"
        )
        val sp: SharedPreferences = requireContext().getSharedPreferences("PreferenceData", Context.MODE_PRIVATE)
        val edit = sp.edit()

        AnalyticsProvider.getInstance()
        //ProgressBar webview
        binding.simpleProgressBar.visibility = View.VISIBLE

        // Check whether notifications are enabled for the app
        val notificationEnable = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        Logger.log("_____________isNotificationEnabled:" + notificationEnable.toString())

        // WebShellChromeClient replaces this client at the end of onCreateView.
        binding.wbHome.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                request.grant(request.resources)
            }
        }

        // The token arrives asynchronously and is stored whenever the task succeeds; the page load
        // below does not wait for it.
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            prefManager.setFcmToken(it)
        }
        Logger.log("___________Bearer:<hidden>")
        val bearer = "Bearer ${prefManager.getAccessToken()}"
        // Only this first request carries the headers, because later navigations through
        // view.loadUrl(url) send none.
        val extraHeaders: MutableMap<String, String?> = HashMap<String, String?>()
        extraHeaders["Authorization"] = bearer
        extraHeaders["versionName"] = "1.7.56"
        extraHeaders["isNotificationEnabled"] = notificationEnable.toString()
        binding.wbHome.loadUrl(MediSageApplication.communityUrl, extraHeaders)

        binding.wbHome.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Uses _binding? because this callback can arrive after onDestroyView has cleared
                // the binding.
                _binding?.simpleProgressBar?.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            // On newer Android the framework calls the request overload below, and its super call
            // hands the URL string to this method, so both run for each navigation.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // For any non-empty URL the bar ends up hidden, so it is shown only for an empty
                // URL.
                _binding?.simpleProgressBar?.visibility = View.VISIBLE
                if (url != "") {
                    _binding?.simpleProgressBar?.visibility = View.GONE
                }

                Logger.log("_________webUrl:$url")
                val splits = url.split("/")
                Logger.log("_______splitList@@@@@@:$splits")

                if (splits.size > 3) {
                    try {
                        if ((splits[3]).lowercase(Locale.ROOT) == "logout".lowercase(Locale.ROOT)) {
                            AppUtils.logout(requireActivity(), prefManager)
                        } else if ((splits[3]).lowercase(Locale.ROOT) == "login".lowercase(Locale.ROOT)) {
                            AppUtils.login(requireActivity(), prefManager)
                        } else if ((splits[3]).lowercase(Locale.ROOT) == "notification".lowercase(Locale.ROOT)) {
                            if (splits.size > 3) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.parse("package:" + (requireActivity()).packageName)
                                (requireActivity()).startActivity(intent)
                                // navigate throws if the current destination has no such action;
                                // the catch below absorbs it after the settings screen has already
                                // opened.
                                NavHostFragment.findNavController(this@CommunityFragment).navigate(R.id.action_profileFragment_to_homeFragment, null)
                            }
                        } else if ((splits[3]).lowercase(Locale.ROOT) == "outside".lowercase(Locale.ROOT)) {
                            val webAction = splits[3].lowercase(Locale.ROOT)
                            Logger.log("_______OUTSIDE@@@@@@:$webAction")
                            var newUrl = url.replace("http://redirect_to_app/outside/", "")
                            if (!newUrl.startsWith("http://") && !newUrl.startsWith("https://")) {
                                newUrl = "http://$newUrl"
                            }
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                            Logger.log("_______NEW_URL@@@@@@:$newUrl")
                            // Throws ActivityNotFoundException when no app can view the URL, and
                            // the catch below logs it.
                            startActivity(browserIntent)
                            return true
                        } else if (url.startsWith("http") && !MediSageApplication.isOwnWebUrl(url)) {
                            // Another site opens outside the app, so its scripts never reach the bridges
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } else {
                            // Pages that stay in the app load here without the extra headers of
                            // the first request.
                            view.loadUrl(url)
                        }
                    } catch (e: Exception) {
                        // Errors such as requireActivity after detach are only logged, and the
                        // method still returns true.
                        e.printStackTrace()
                    }
                }
                // Returning true stops the WebView from loading by itself, so every URL is either
                // routed above or loaded explicitly.
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val webUrl = request!!.url.toString()
                Logger.log("__________shouldOverrideUrlLoading___@@@@CALLED$webUrl")

                _binding?.simpleProgressBar?.visibility = View.VISIBLE
                if (webUrl != "") {
                    _binding?.simpleProgressBar?.visibility = View.GONE
                }

                // Only schemes that do not start with http, such as tel: or mailto:, are handed to
                // other apps here, and custom-scheme redirect_to_app URLs are skipped.
                if (!webUrl.startsWith("https") && !webUrl.startsWith("http")) {
                    try {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED$webUrl")
                        if (!webUrl.contains("redirect_to_app")) {
                            Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED$webUrl")
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(request.url.toString())
                            // Nothing is launched when hostActivity is null; the result comes back
                            // to the activity under request code 2001.
                            hostActivity?.startActivityForResult(i, 2001)
                        }
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                    }
                }
                // The default implementation forwards the URL string to the string overload above
                // and returns its result.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }


        onBackPressedCallback = WebShellBackPressedCallback(this)
        // Tied to the view lifecycle, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        binding.wbHome.webChromeClient = WebShellChromeClient(this)

        //Call Android JS Bridge
        binding.wbHome.addJavascriptInterface(JsBridge(requireContext()), "android_bridge")
        return binding.root
    }


    var fileUri: Uri? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null


    class JsBridge constructor(private val context: Context) {
        /**
         * This is a separate PrefManager built from the context passed in.
         */
        private val prefManager: PrefManager = PrefManager(context)

        @JavascriptInterface
        fun aspect_ratio(x: Int, y: Int) {
            // Written into companion fields shared by every instance, which start at 1 and 1.
            aspectWidth = x
            aspectHeight = y
        }

        @JavascriptInterface
        fun readContact() {
            Logger.log("__________readContact()___@@@@CALLED")
            (hostActivity as? HomeActivity)?.readContacts(CommunityFragment::class.java.simpleName)
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun share(urlLink: String, type: String, message: String, img: String) {
            // Ignore repeated taps within one second
            val isClicked: Boolean
            // ClickTracker.lastClickTime is shared. For example, a tap at 5000 ms shares and
            // stores 5000, and a tap at 5600 is dropped without updating the time. A tap at 6100
            // then shares again.
            if (SystemClock.elapsedRealtime() - ClickTracker.lastClickTime < 1000L) {
                isClicked = true
            } else {
                ClickTracker.lastClickTime = SystemClock.elapsedRealtime()
                isClicked = false
            }
            if (!isClicked) {
                var image = img
                if (img.isEmpty()) {
                    image = ""
                }
                AppUtils.shareContent(context, "$image", message, urlLink)
            }
        }


        @JavascriptInterface
        fun redirectToExternalLink(externalUrl: String) {
            try {
                Logger.log("__________redirectToExternalLink:$externalUrl")
                // Opens the link in a Custom Tab with the primary color toolbar and the page
                // title. A failure such as a missing browser is only logged.
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                builder.setShowTitle(true)
                builder.setUrlBarHidingEnabled(true)
                // Launch Custom Tabs
                builder.build().launchUrl(context, Uri.parse(externalUrl))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun wowClinic() {
            val intent = Intent(context, WebAppActivity::class.java)
            // Each profile value goes through a string template before Uri.encode, so a null value
            // is sent as the text "null". The query starts with "?", so whatsAppClinicUrl must
            // have no query of its own.
            intent.putExtra("action", MediSageApplication.whatsAppClinicUrl + "?medisage_ref_number=${Uri.encode("${prefManager.memberRefNo}")}" + "&fname=${Uri.encode("${prefManager.getFirstName()}")}" + "&lname=${Uri.encode("${prefManager.getLastName()}")}" + "&mobile_number=${Uri.encode("${prefManager.getMobileNumber()}")}" + "&country_code=${Uri.encode("${prefManager.getCountryCode()}")}" + "&speciality=${Uri.encode("${prefManager.getSpeciality()}")}" + "&qualification=${Uri.encode("${prefManager.getQualification()}")}" + "&versionname=1.7.56")
            context.startActivity(intent)
        }
    }

    /**
     * Returns megabytes, so 5,242,880 bytes gives 5.0. Unknown schemes, a missing size and errors
     * all give 0.0.
     */
    fun getFileSizeMb(context: Context, uri: Uri): Double {
        var fileSize = 0.0

        fileSize = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> { // Check if scheme is 'content'
                try {
                    // The !! throws on a null cursor and the catch turns that into 0.0; the SIZE
                    // column can be null, hence the isNull check.
                    context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)!!.use { cursor ->
                        if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0).toDouble() else 0.0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0.0
                }
            }

            ContentResolver.SCHEME_FILE -> { // Check if scheme is 'file'
                // A null path makes File(path) throw, which gives null and then 0.0; File.length
                // returns 0 for a missing file.
                val path = uri.path
                val file: File? = try {
                    File(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (file != null) file.length().toDouble() else 0.0
            }

            else -> 0.0
        };

        // The Int product 1024 * 1024 is 1,048,576, and dividing the Double keeps fractions.
        return fileSize / (1024 * 1024)
    }

    /**
     * All setup happens in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        // Clears the shared fields only when they still belong to this instance's view, so a newer
        // instance's binding is not wiped.
        if (_binding?.root === view) {
            _binding = null
            hostActivity = null
        }
        super.onDestroyView()
    }

    /**
     * These fields are shared by all instances and outlive any one view.
     */
    companion object {
        var aspectWidth = 1
        var aspectHeight = 1
        var _binding: FragmentCommunityBinding? = null
        var hostActivity: FragmentActivity? = null
    }

    /**
     * Registered during construction, which registerForActivityResult requires before the fragment
     * is created; the result callbacks of these launchers do nothing.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { }

    var galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }
}
