package com.fenriren.medisageapp.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * The base of the web tabs (community, notification, search): it answers the page's file inputs
 * with the files picked, shows the page's full-screen video over the whole window, and finds the
 * tab's WebView for Back. WebShellChromeClient and WebShellBackPressedCallback call it.
 */
open class WebShellFragment : Fragment() {
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private val fileChooserResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data: Intent? = result.data
        val uris: Array<Uri>? = when {
            result.resultCode != Activity.RESULT_OK || data == null -> null
            data.clipData != null -> Array(data.clipData!!.itemCount) { i -> data.clipData!!.getItemAt(i).uri }
            data.data != null -> arrayOf(data.data!!)
            else -> null
        }
        fileCallback?.onReceiveValue(uris)
        fileCallback = null
    }

    /** Opens the picker the page's file input asks for; false when no app can pick. */
    fun showFileChooser(
        callback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams
    ): Boolean {
        // An input still waiting is answered with nothing, so the page does not hang.
        fileCallback?.onReceiveValue(null)
        fileCallback = callback
        return try {
            fileChooserResult.launch(params.createIntent())
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            fileCallback = null
            false
        }
    }

    fun isShowingCustomView(): Boolean = customView != null

    /** Full-screen video: the view covers the window in landscape with the system bars hidden. */
    fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        hideCustomView()
        val window = requireActivity().window
        (window.decorView as FrameLayout).addView(
            view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        customView = view
        customViewCallback = callback
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /** Ends full-screen video and brings back portrait and the system bars. */
    fun hideCustomView() {
        val view = customView ?: return
        val window = requireActivity().window
        (window.decorView as FrameLayout).removeView(view)
        customView = null
        val callback = customViewCallback
        customViewCallback = null
        callback?.onCustomViewHidden()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /** The tab's WebView: the first one in its view tree. */
    fun webView(): WebView? = view?.let { findWebView(it) }

    companion object {
        /** The first WebView in the tree under view (view itself included), or null. */
        fun findWebView(view: View): WebView? {
            if (view is WebView) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    findWebView(view.getChildAt(i))?.let { return it }
                }
            }
            return null
        }
    }
}
