package com.fenriren.medisageapp.ui

import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.fenriren.medisageapp.modules.MediSageApplication

/**
 * The web tabs' chrome client: grants the camera/microphone requests of the app's own pages alone,
 * shows the page's full-screen video and answers its file inputs, through the tab (WebShellFragment).
 */
class WebShellChromeClient(private val fragment: WebShellFragment) : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest) {
        // Only the app's own pages get the camera and microphone
        if (MediSageApplication.isOwnWebUrl(request.origin.toString())) request.grant(request.resources) else request.deny()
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
