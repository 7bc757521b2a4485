package com.fenriren.medisageapp.ui.home

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback

/**
 * Keeps a Back callback that steps back through the page history enabled only while there is
 * history, so Back at the first page leaves the screen.
 */
open class BackNavigationWebViewClient(
    private val webView: WebView,
    private val onBackPressedCallback: OnBackPressedCallback
) : WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        onBackPressedCallback.isEnabled = webView.canGoBack()
    }
}
