package com.fenriren.medisageapp.ui.home

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

class WebPermissionClient : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest) {
        request.grant(request.resources) // Automatically grant permissions
    }
}
