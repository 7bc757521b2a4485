/*
 * Shows the app's web content in a WebView and connects it to the native app: it configures the
 * view, loads the home URL with an auth header, routes clicked links, and opens fullscreen video
 * and the file picker. Links of the form redirect_to_app trigger native actions: logout, login,
 * the app settings screen, or an outside browser. A JsBridge object and a CleverTap interface are
 * exposed to page scripts. Alongside this, HomeViewModel fetches the user's details, and
 * saveUserDetails copies them into PrefManager, the CleverTap profile and the shared referral
 * ViewModel. The binding and activity live in the companion, set in onCreateView and cleared in
 * onDestroyView, while filePathCallback carries a file request from onShowFileChooser to the
 * picker result.
 */
package com.fenriren.medisageapp.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.databinding.FragmentHomeNewBinding
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.ui.data.home.userBasicDetails.NewUserBasicDetailsModel
import com.fenriren.medisageapp.ui.AppUtils
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.singleton.AppSingleton
import com.fenriren.medisageapp.ui.ClickTracker
import com.clevertap.android.sdk.CTWebInterface
import com.example.medisageappmvvm.data.network.Resource
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Timer

class HomeFragment : Fragment() {
    companion object {
        /**
         * Kept in the companion so the nested JsBridge and the WebView callbacks can reach them
         * without a fragment instance; every HomeFragment shares one value of each, and the latest
         * onCreateView overwrites it.
         */
        var activity: FragmentActivity? = null
        private var binding: FragmentHomeNewBinding? = null
        /**
         * Only JsBridge.aspect_ratio writes these two fields, with values reported by the page;
         * both start at 1.
         */
        private var aspectRatioWidth = 1
        private var aspectRatioHeight = 1
    }

    /**
     * Assigned in onCreateView; onPause and onResume depend on it, and they run only after the
     * view exists.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Replaced on each connected onResume and cancelled in onDestroyView and onDestroy, so this
     * fragment keeps at most one live Timer.
     */
    private var timer: Timer? = null
    private var lastBackPressedTime: Long = 0
    private val viewModel: HomeViewModel by viewModels()
    // Get the shared ViewModel instance
    private val referralViewModel: HomeViewModel by activityViewModels()
    private lateinit var prefManager: PrefManager
    private var pendingImageUri: Uri? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Set while the page waits for a file choice and null otherwise. WebView expects exactly one
     * onReceiveValue call for each chooser it opens.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // Register Launchers
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // The picker opens with or without the camera; its result answers the page's input.
            filePickerLauncher.launch(
                Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            )
        }

    /**
     * Launchers have to be registered before the fragment is created, which is why they are
     * fields. parseResult returns null for a result that is not RESULT_OK, and WebView treats that
     * null as a cancelled choice.
     */
    private var filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
            )
            // Cleared so that a later picker result cannot answer a callback that has already been
            // used.
            filePathCallback = null
        }

    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    private var userDetails: NewUserBasicDetailsModel? = null

    @SuppressLint("SetTextI18n", "Range")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FragmentHomeNewBinding.inflate(inflater, container, false)
        val view = binding!!.root


        // The request-level URL handler and JsBridge use this stored activity; onDestroyView
        // clears it.
        HomeFragment.activity = getActivity()
        prefManager = PrefManager(requireContext())

        // Adding FORCE_NOT_FULLSCREEN and clearing FULLSCREEN keeps the status bar visible on this
        // screen, even if an earlier screen left the window fullscreen.
        requireActivity().window.addFlags(
            WindowManager.LayoutParams
                .FLAG_FORCE_NOT_FULLSCREEN
        )
        requireActivity().window.clearFlags(
            WindowManager.LayoutParams
                .FLAG_FULLSCREEN
        )

        if (prefManager.isGoogleSignedIn() == true) {
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            GoogleSignIn.getClient(requireActivity(), signInOptions)
        }


        binding?.wbHome?.webViewClient = WebViewClient()
        // This replaces the whole default user agent, so every request from this WebView carries
        // only this fixed string.
        binding?.wbHome!!.settings.userAgentString = "medisageWebview"
        binding?.wbHome!!.settings.builtInZoomControls = false
        binding?.wbHome?.settings?.javaScriptEnabled = true
        binding?.wbHome?.setLayerType(WebView.LAYER_TYPE_NONE, null)
        // Lets page audio and video start without a tap.
        binding?.wbHome!!.settings.mediaPlaybackRequiresUserGesture = false
        binding?.wbHome?.settings?.domStorageEnabled = true
        // Pages loaded from file URLs cannot read other files or other origins, while the WebView
        // itself can still open local files.
        binding?.wbHome?.settings?.allowFileAccessFromFileURLs = false
        binding?.wbHome?.settings?.javaScriptCanOpenWindowsAutomatically = true
        binding?.wbHome?.settings?.allowFileAccessFromFileURLs = false
        binding?.wbHome?.settings?.allowUniversalAccessFromFileURLs = false
        binding?.wbHome?.settings?.allowFileAccess = true
        binding!!.wbHome.settings.pluginState = WebSettings.PluginState.ON
        binding!!.wbHome.settings.mediaPlaybackRequiresUserGesture = false
        firebaseAnalytics = Firebase.analytics
        binding?.simpleProgressBar?.visibility = View.VISIBLE

        // Only a Resource.Success whose response is non-null reaches saveUserDetails; loading and
        // failure states are ignored here.
        viewModel.userBasicDetails.observe(viewLifecycleOwner) { result ->
            val userDetails: NewUserBasicDetailsModel? = (result as? Resource.Success)?.value?.response
            if (userDetails != null) {
                saveUserDetails(userDetails)
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
        }


        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
        }

        // memberId!! throws if no member id is stored, so this screen requires a logged-in member.
        // If getFcmToken returns null, toString() sends the text null.
        viewModel.getNewUserTypeDetails(
            prefManager.memberId!!, prefManager.getFcmToken().toString()
        )

        // Task listeners run later on the main thread, so the request just below still sends the
        // token stored before this listener updates it; the request in onResume reads the new
        // token.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { s: String ->
            prefManager.setFcmToken(s)
        }
        viewModel.getNewUserTypeDetails(prefManager.memberId!!, prefManager.getFcmToken().toString())

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val notificationManager = NotificationManagerCompat.from(requireActivity())
        val isNotificationEnabled = notificationManager.areNotificationsEnabled()
        Logger.log("_____________isNotificationEnabled:$isNotificationEnabled")
        binding?.wbHome?.webChromeClient = WebPermissionClient()

        // Headers passed to loadUrl go only with this first request; later loads through
        // view.loadUrl send none of them.
        val params: MutableMap<String, String?> = HashMap()
        val auth_token = "Bearer ${prefManager.getAccessToken()}"
        params["Authorization"] = auth_token
        params["versionName"] = "1.7.56"
        params["isNotificationEnabled"] = "$isNotificationEnabled"
        // Client callbacks for this load arrive on the main thread after onCreateView returns, so
        // the WebViewClient assigned just below handles them.
        binding?.wbHome?.loadUrl(MediSageApplication.webUrl, params)

        binding?.wbHome!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                binding?.simpleProgressBar?.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            // Returns true for every URL, so the WebView never navigates by itself; a URL is
            // loaded only through the view.loadUrl call in the last branch.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // The bar is hidden again for any non-empty URL, so it stays visible only for an
                // empty one.
                binding?.simpleProgressBar?.visibility = View.VISIBLE
                if (url != "") {
                    binding?.simpleProgressBar?.visibility = View.GONE
                }
                Logger.log("_________webUrl:$url")
                val splitList = url.split("/")
                Logger.log("_______splitList@@@@@@:$splitList")
                // A URL with three or fewer parts, such as a scheme and host with no path, is
                // neither loaded nor handed off.
                if (splitList.size > 3) {
                    try {
                        val string = splitList[3].lowercase(Locale.ROOT)
                        // The match looks only at the first path segment, whatever the host is.
                        if (string == "logout".lowercase(Locale.ROOT)) {
                            AppUtils.logout(requireActivity(), prefManager)
                        } else if ((splitList[3].lowercase(Locale.ROOT)) == "login".lowercase(Locale.ROOT)) {
                            AppUtils.login(requireActivity(), prefManager)
                        } else if ((splitList[3].lowercase(Locale.ROOT)) == "notification".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            if (splitList.size > 3) {
                                val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data =
                                    Uri.parse("package:" + requireActivity().packageName)
                                requireActivity().startActivity(intent)
                                // Navigates while the system settings screen is opening on top of
                                // this screen.
                                findNavController().navigate(R.id.action_profileFragment_to_homeFragment)
                            }
                        } else if ((splitList[3].lowercase(Locale.ROOT)) == "outside".lowercase(Locale.ROOT)) {
                            Logger.log("_______OUTSIDE@@@@@@:${splitList[3].lowercase(Locale.ROOT)}")
                            // Only the exact http prefix shown here is removed; what remains is
                            // treated as the destination.
                            var newUrl = url.replace("http://redirect_to_app/outside/", "")

                            if (!newUrl.startsWith("http://") && !newUrl.startsWith("https://")) {
                                newUrl = "http://$newUrl";
                            }

                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                            Logger.log("_______NEW_URL@@@@@@:$newUrl")
                            startActivity(intent)
                            return true
                        } else if (url.startsWith("http") && !MediSageApplication.isOwnWebUrl(url)) {
                            // Another site opens outside the app, so its scripts never reach the bridges
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } else {
                            view.loadUrl(url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            // Runs for each navigation on API 24 and above. Non-http schemes are handed to other
            // apps, and every URL then goes to super.
            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                // request!! throws if WebView passes a null request.
                val url = request!!.url.toString()
                Logger.log("__________shouldOverrideUrlLoading___@@@@CALLED" + url)
                binding?.simpleProgressBar?.visibility = View.VISIBLE
                if (url != "") {
                    binding?.simpleProgressBar?.visibility = View.GONE
                }
                // http and https URLs do nothing in this block; the super call at the end routes
                // them to the string overload above.
                if (url.startsWith("https") || url.startsWith("http")) {
                } else {
                    try {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED" + url)
                        // Links that contain redirect_to_app are left to the string overload;
                        // other schemes go to whichever app handles ACTION_VIEW.
                        if (!url.contains("redirect_to_app")) {
                            Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED" + url)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(request.url.toString())
                            // If the stored activity is null, nothing starts. Request code 2001 is
                            // used for every app launched from here.
                            HomeFragment.activity?.startActivityForResult(
                                intent, 2001
                            )
                        }
                    } catch (anfe: ActivityNotFoundException) {
                        anfe.printStackTrace()
                    }
                }
                // The default WebViewClient implementation passes the request's URL to the String
                // overload, so that overload's routing decides the return value.
                return super.shouldOverrideUrlLoading(view, request)
            }

        }

        // While enabled, this callback uses up back presses and does nothing, so Back has no
        // effect while this screen is resumed.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }
        }
        // Tied to viewLifecycleOwner, so the dispatcher drops this callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, onBackPressedCallback
        )

        binding?.wbHome?.webChromeClient = object : WebChromeClient() {

            // Reverses onShowCustomView: it empties the video frame, returns to portrait and shows
            // the system bars again.
            override fun onHideCustomView() {
                super.onHideCustomView()
                binding?.videoFrame?.visibility = View.GONE
                binding?.videoFrame?.removeAllViews()
                referralViewModel.setLoading(true)
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val insetsController = WindowInsetsControllerCompat(
                    requireActivity().window, requireActivity().window.decorView
                )
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                insetsController.show(WindowInsetsCompat.Type.systemBars())
            }

            // Fullscreen video arrives as a separate View. It is placed in videoFrame, the screen
            // turns to landscape, and the bars are hidden until the user swipes them back.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                if (view != null) {
                    binding?.videoFrame?.removeAllViews()
                    binding?.videoFrame?.visibility = View.VISIBLE
                    binding?.videoFrame?.addView(view)
                    // The loading flag lives in the activity-scoped ViewModel, so other screens
                    // that observe it see this change.
                    referralViewModel.setLoading(false)
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    val insetsController = WindowInsetsControllerCompat(
                        requireActivity().window, requireActivity().window.decorView
                    )
                    insetsController.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    insetsController.hide(WindowInsetsCompat.Type.systemBars())

                }
            }

            // Returning true tells WebView that this fragment will answer the callback. The picker
            // asks for any single file type and ignores fileChooserParams.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                this@HomeFragment.filePathCallback = filePathCallback
                // The permission result then opens the file picker, whose result goes to the
                // stored callback.
                cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
                Logger.log("________test_log_1_CLICK_$filePathCallback")
                return true
            }
        }
        println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
        // The page scripts call this CleverTap interface by the given name. cleverTap!! throws if
        // AppSingleton has no instance yet.
        binding?.wbHome?.addJavascriptInterface(
            CTWebInterface(AppSingleton.cleverTap!!), "medisage_android_webview_event"
        )
        // The page scripts reach this bridge as android_bridge. activity!! relies on the
        // assignment earlier in this method.
        binding?.wbHome?.addJavascriptInterface(
            JsBridge(requireContext(), HomeFragment.activity!!), "android_bridge"
        )

        return view
    }

    class JsBridge(
        private val context: Context,
        private val activity: Activity
    ) {

        private val prefManager = PrefManager(context)

        @JavascriptInterface
        fun aspect_ratio(width: Int, height: Int) {
            // Each call replaces the shared width and height, so the latest page report wins for
            // all instances.
            aspectRatioWidth = width
            aspectRatioHeight = height
        }

        /**
         * The cast to HomeActivity throws ClassCastException if the bridge was built with any
         * other activity.
         */
        @JavascriptInterface
        fun readContact() {
            Logger.log("__________readContact()___@@@@CALLED")
            (activity as HomeActivity).readContacts("homeFragment")
        }

        /**
         * Opens the link in a Custom Tab with the primary toolbar color and a title. Any launch
         * failure, such as a URL nothing can handle, is only printed.
         */
        @JavascriptInterface
        fun redirectToExternalLink(externalUrl: String) {
            try {
                Logger.log("__________redirectToExternalLink:$externalUrl")
                val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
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
        @Throws(UnsupportedEncodingException::class)
        fun share(urlLink: String, type: String, message: String, img: String) {
            Logger.log("__________share:urlLink:$urlLink ____type:$type ____title:$message ___img:$img")
            // ClickTracker.lastClickTime is shared, so calls closer than 1000 ms apart are
            // dropped. For example, calls at 5000, 5600 and 6100 ms give shares at 5000 and 6100
            // only.
            if (SystemClock.elapsedRealtime() - ClickTracker.lastClickTime >= 1000) {
                ClickTracker.lastClickTime = SystemClock.elapsedRealtime()
                AppUtils.shareContent(
                    context, "${if (img.isEmpty()) "" else img}", message, urlLink
                )
            }
        }

        @JavascriptInterface
        fun wowClinic() {
            // Each profile value is passed through Uri.encode, so spaces or an ampersand in a name
            // cannot split the query string.
            val intent = Intent(context, WebAppActivity::class.java)
            intent.putExtra(
                "action",
                "${MediSageApplication.whatsAppClinicUrl}?medisage_ref_number=${Uri.encode(prefManager.getMemberRefNo())}&fname=${Uri.encode(prefManager.getFirstName())}&lname=${Uri.encode(prefManager.getLastName())}&mobile_number=${Uri.encode(prefManager.getMobileNumber())}&country_code=${Uri.encode(prefManager.getCountryCode())}&speciality=${Uri.encode(prefManager.getSpeciality())}&qualification=${Uri.encode(prefManager.getQualification())}&versionname=1.7.56"
            )
            context.startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) {
            binding = null
        }
        timer?.cancel()
    }

    override fun onPause() {
        // Disabled while paused, so back presses reach other handlers while this screen is not in
        // front.
        onBackPressedCallback.isEnabled = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        onBackPressedCallback.isEnabled = true
        // Check Internet Availability
        val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: android.net.NetworkInfo? = cm.activeNetworkInfo
        // Only Wi-Fi and mobile count as connected, so an active network of any other type shows
        // the offline toast.
        val isConnected: Boolean = activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)

        if (!isConnected) {
            Toast.makeText(requireActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show()
            // When offline, the details refresh and the Timer reset below are skipped.
            return
        }

        viewModel.getNewUserTypeDetails(
            prefManager.memberId!!,
            prefManager.getFcmToken().toString()
        )

        timer?.cancel()
        timer = Timer()
    }

    override fun onDestroyView() {
        timer?.cancel()
        // Because the binding is shared in the companion, another instance may already hold it;
        // only the instance whose view it inflated clears it along with the stored activity.
        if (binding?.root === view) {
            binding = null
            HomeFragment.activity = null
        }
        super.onDestroyView()
    }

    /**
     * Returns the size in megabytes, or 0.0 when the size cannot be read. Only content and file
     * schemes are handled, and any other scheme returns 0.0.
     */
    fun getFileSizeMb(context: Context, uri: Uri): Double {
        var fileSize = 0.0

        when (uri.scheme) {
            "content" -> {
                try {
                    // The stream is opened only to confirm the content can be read. If it is null
                    // or opening throws, the catch leaves fileSize at 0.
                    val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
                    inputStream!!.use {
                        // Reads the size from the provider's SIZE column, using the first row; a
                        // null entry leaves 0.
                        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst() && !cursor.isNull(0)) fileSize = cursor.getLong(0).toDouble()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "file" -> {
                val file: File? =
                    try {
                        // A null path makes the File constructor throw, and a missing file reports
                        // length 0, so both give 0.0.
                        File(uri.path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                fileSize = (file?.length() ?: 0L).toDouble()
            }
        }

        // For example, 3145728 bytes divided by 1048576 gives 3.0.
        return fileSize / (1024 * 1024) // Convert bytes to MB
    }


    /**
     * Called from the userBasicDetails observer on the main thread. It writes details to
     * preferences, pushes a CleverTap profile, then updates the shared referral ViewModel.
     */
    private fun saveUserDetails(it: NewUserBasicDetailsModel) {

        try {
            prefManager.editor.putString("community_display_name", it.communityDisplayName)
            // Each commit writes to disk synchronously before the next put. An exception inside
            // this try skips the remaining writes in this block only.
            prefManager.editor.commit()

            prefManager.editor.putString("speciality_id", it.specialityId.toString())
            prefManager.editor.commit()

            prefManager.editor.putString("city", it.city)
            prefManager.editor.commit()

            // A null or empty display name falls back to specialityName under the same key.
            if (it.specialityDisplayName.isNullOrEmpty()) {
                prefManager.editor.putString("speciality_display_name", it.specialityName)
                prefManager.editor.commit()
            } else {
                prefManager.editor.putString("speciality_display_name", it.specialityDisplayName)
                prefManager.editor.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
        // This is outside any try, so a missing CleverTap instance throws here and every later
        // write in this method is skipped.
        AppSingleton.cleverTap!!.pushFcmRegistrationId(prefManager.getFcmToken(), true)

        val valueMap: MutableMap<String, Any?> = HashMap()
        valueMap["Name"] = "${it.firstName} ${it.lastName}"
        valueMap["Identity"] = it.memberRefNo
        valueMap["Email"] = it.email
        // Built as a plus sign followed by the country code and the number, with no separator.
        valueMap["Phone"] = "+${it.countryCode}${it.mobileNumber}"
        valueMap["City"] = it.city
        valueMap["State"] = it.state
        valueMap["Country"] = it.country
        valueMap["Member Type"] = it.memberType
        valueMap["Speciality"] = it.specialityName

        Logger.log("a:+${it.countryCode}${it.mobileNumber}")
        val subSpeciality = ArrayList<String?>()
        // Only the name of each sub speciality and the community name of each interest area go
        // into the profile lists.
        for (i in 0 until it.subSpeciality.size) {
            subSpeciality.add(it.subSpeciality[i].name)
        }
        valueMap["Sub Speciality"] = subSpeciality

        val communityName = ArrayList<String?>()
        for (i in 0 until it.interestArea.size) {
            communityName.add(it.interestArea[i].communityName)
        }
        valueMap["Interest Area"] = communityName

        // Only the value 1 gives Yes; any other value, including null, gives No.
        valueMap["Prime"] = if (it.isPrime == 1) "Yes" else "No"
        // Every profile push sets all four MSG- keys to true.
        valueMap["MSG-email"] = true
        valueMap["MSG-push"] = true
        valueMap["MSG-sms"] = true
        valueMap["MSG-whatsapp"] = true

        println("Singleton_class_invoked_2:${AppSingleton.cleverTap}")
        AppSingleton.cleverTap!!.pushProfile(valueMap)

        prefManager.setUserDetailsLoaded(true)

        // is documentUploaded saving
        prefManager.setDocumentUploaded(it.documentUploaded)

        prefManager.editor.putString("speciality_image", it.specialityImage)
        prefManager.editor.commit()

        prefManager.editor.putString("speciality", it.specialityName)
        prefManager.editor.commit()

        // Personal details saving
        if (!it.memberType.isNullOrEmpty()) {
            // This block runs only when memberType is non-empty. First name is always written,
            // while the later fields are written only when non-empty, so earlier stored values
            // survive blanks.
            prefManager.setFirstName(it.firstName)

            if (!it.lastName.isNullOrEmpty()) {
                prefManager.setLastName(it.lastName)
            }

            if (!it.specialityName.isNullOrEmpty()) {
                prefManager.editor.putString("display_name", it.specialityName)
                prefManager.editor.commit()
            }

            if (!it.qualification.isNullOrEmpty()) {
                prefManager.editor.putString("qualification", it.qualification)
                prefManager.editor.commit()
            }

            if (!it.memberRefNo.isNullOrEmpty()) {
                prefManager.setMemberRefNo(it.memberRefNo)
            }

            if (!it.profileImage.isNullOrEmpty()) {
                prefManager.setProfileImage(it.profileImage)
            }
        }

        try {
            // Setting .value requires the main thread, which this observer path provides. A null
            // showReferral becomes the text null.
            referralViewModel.messageText.value = it.showReferral.toString()
            referralViewModel.flag.value = it.eligibleWhatsappClinic
            if (it.eligibleWhatsappClinic != null) {
            } else {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
