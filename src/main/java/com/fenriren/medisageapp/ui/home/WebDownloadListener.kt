package com.fenriren.medisageapp.ui.home

import android.app.Activity
import android.webkit.DownloadListener
import android.webkit.URLUtil
import com.fenriren.medisageapp.common.auto_detect.DownloadTask

/**
 * Saves a file the web page offers for download with DownloadTask, which names it after the page's
 * file name and offers to open it.
 */
class WebDownloadListener(private val activity: Activity) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
        DownloadTask(activity, url, fileName.substringBeforeLast('.'))
    }
}
