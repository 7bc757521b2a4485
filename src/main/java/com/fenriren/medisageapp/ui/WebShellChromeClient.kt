package com.fenriren.medisageapp.ui

import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The web tabs' chrome client: grants the page's camera/microphone requests, shows its full-screen
 * video and answers its file inputs, through the tab (WebShellFragment).
 */
class WebShellChromeClient(private val fragment: WebShellFragment) : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest) {
        request.grant(request.resources)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (view != null) fragment.showCustomView(view, callback)
    }

    override fun onHideCustomView() {
        fragment.hideCustomView()
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean = fragment.showFileChooser(filePathCallback, fileChooserParams)
}
