package com.fenriren.medisageapp.ui

import androidx.activity.OnBackPressedCallback

/**
 * Back on a web tab: ends full-screen video, else goes back in the page's history; with no
 * history left, Back goes on to the activity's next handler.
 */
class WebShellBackPressedCallback(private val fragment: WebShellFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (fragment.isShowingCustomView()) {
            fragment.hideCustomView()
            return
        }
        val webView = fragment.webView()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        isEnabled = false
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        isEnabled = true
    }
}
