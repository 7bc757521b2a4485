/*
 * Shows one web page in a WebView, taking its address from the "action" extra of the starting
 * intent. onCreate turns on JavaScript, DOM storage and media autoplay. It also registers a back
 * callback that steps through page history, then loads the URL through PageWebViewClient. That
 * client hands any non-http scheme to an ACTION_VIEW intent, launched from the instance held in
 * the companion's currentActivity. currentActivity is set in onCreate and cleared in onDestroy, so
 * no intent is started while it is null.
 */
package com.fenriren.medisageapp.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import com.fenriren.medisageapp.logging.Logger

import com.fenriren.medisageapp.base.BaseActivity

import com.fenriren.medisageapp.databinding.ActivityWebAppBinding

open class WebViewActivity : BaseActivity() {
    lateinit var binding: ActivityWebAppBinding

    var webPageUrl: String = ""

    /**
     * Steps back in page history when there is any; otherwise the press goes to the dispatcher and
     * its registered callbacks.
     */
    override fun onBackPressed() {
        if (binding.wbPdf.canGoBack()) {
            binding.wbPdf.goBack()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * The annotation silences the lint warning raised by enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAppBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedPreferencesD = getSharedPreferences("PreferenceData", Context.MODE_PRIVATE)
        val editorD = sharedPreferencesD.edit()
        currentActivity = this
        binding.loadingView.visibility = View.GONE

        binding.wbPdf.setWebViewClient(WebViewClient())
        binding.wbPdf.settings.databaseEnabled = true
        binding.wbPdf.settings.builtInZoomControls = false
        binding.wbPdf.settings.javaScriptEnabled = true
        binding.wbPdf.setLayerType(View.LAYER_TYPE_NONE, null)

        binding.wbPdf.settings.mediaPlaybackRequiresUserGesture = false
        binding.wbPdf.settings.domStorageEnabled = true
        binding.wbPdf.settings.allowFileAccessFromFileURLs = false


        binding.wbPdf.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        binding.wbPdf.getSettings().setAllowFileAccessFromFileURLs(false)
        binding.wbPdf.getSettings().setAllowUniversalAccessFromFileURLs(false)
        binding.wbPdf.getSettings().setAllowFileAccess(true)
        binding.wbPdf.getSettings().setPluginState(WebSettings.PluginState.ON)
        binding.wbPdf.getSettings().setMediaPlaybackRequiresUserGesture(false)
        binding.wbPdf.getSettings().setSupportMultipleWindows(false)
        binding.wbPdf.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)

        // This callback is enabled from the start, so it receives dispatched back presses and goes
        // back in page history when there is any.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.wbPdf.canGoBack()) binding.wbPdf.goBack()
            }
        }
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        binding.wbPdf.setWebViewClient(BackNavigationWebViewClient(binding.wbPdf, onBackPressedCallback))

        val intents: Bundle? = intent.extras
        // A missing extras bundle or missing "action" entry makes the nullable toString return the
        // text "null", and that text is then what loadUrl receives.
        val appUrlAction = intents?.getString("action").toString()

        webPageUrl = appUrlAction
        Logger.log("_________webPageUrl@@WebViewActivity:$webPageUrl")

        binding.loadingView.visibility = View.GONE

        binding.wbPdf.setWebViewClient(PageWebViewClient(this, binding.wbPdf, onBackPressedCallback))
        binding.wbPdf.loadUrl(webPageUrl)
    }

    override fun onDestroy() {
        // The identity check keeps an older instance being destroyed from clearing the reference a
        // newer instance has already set.
        if (currentActivity === this) currentActivity = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (binding.loadingView != null) binding.loadingView.visibility = View.GONE
    }

    /**
     * Sends navigation to schemes other than http to outside apps and leaves the rest of the
     * behaviour to BackNavigationWebViewClient.
     */
    class PageWebViewClient(activity: Activity, webView: WebView, onBackPressedCallback: OnBackPressedCallback) :
        BackNavigationWebViewClient(webView, onBackPressedCallback) {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request!!.url.toString()
            Logger.log("__________shouldOverrideUrlLoading___@@@@CALLED$url")
            // The prefix test also matches https, so such URLs get no intent; "tel:5550100", for
            // example, goes to the else branch.
            if (url.startsWith("http")) {
            } else {
                try {
                    Logger.log("__________shouldOverrideUrlLoading___@@@@22CALLED$url")
                    // The match is a case-sensitive substring test, so any non-http URL containing
                    // "redirect_to_app" starts no intent.
                    if (!url.contains("redirect_to_app", false)) {
                        Logger.log("__________shouldOverrideUrlLoading___@@@@33CALLED$url")
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(request.url.toString())
                        // Request code 2001 goes with the launch; when currentActivity is null,
                        // the safe call skips it and nothing opens.
                        currentActivity?.startActivityForResult(intent, 2001)
                    }
                } catch (anfe: ActivityNotFoundException) {
                    // Thrown when no installed app handles the scheme; only the stack trace is
                    // printed, and the super call still runs.
                    anfe.printStackTrace()
                }
            }
            // For every URL, including those already handed to an intent, the return value comes
            // from the superclass.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object {
        /**
         * A single static reference to the live instance, used by PageWebViewClient to start
         * intents.
         */
        var currentActivity: WebViewActivity? = null
    }
}
