package com.fenriren.medisageapp.ui.home

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.fenriren.medisageapp.modules.MediSageApplication

class WebPermissionClient : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest) {
        // Only the app's own pages get the camera and microphone
        if (MediSageApplication.isOwnWebUrl(request.origin.toString())) request.grant(request.resources) else request.deny()
    }
}
