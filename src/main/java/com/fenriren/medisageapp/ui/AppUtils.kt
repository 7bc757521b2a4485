package com.fenriren.medisageapp.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.modules.login.LoginMobileActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * The web shells' account and share actions: the pages' /logout and /login commands, the drawer's
 * logout, and the pages' share requests.
 */
object AppUtils {

    /**
     * Logging out clears the member id, profile image and lastCheckedMillis, then opens the login
     * screen and finishes the activity.
     */
    fun logout(activity: Activity, prefManager: PrefManager) {
        prefManager.memberId = ""
        prefManager.profileImage = ""
        prefManager.lastCheckedMillis = 0L
        login(activity, prefManager)
    }

    /** Opens the login screen in place of the activity; what is stored is kept. */
    fun login(activity: Activity, prefManager: PrefManager) {
        val intent = Intent(activity, LoginMobileActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity.finish()
    }

    /**
     * Shares message and url as text; with an image URL, the image is downloaded first (off the
     * main thread) and shared along, or left out when it cannot be had.
     */
    fun shareContent(context: Context, image: String, message: String, url: String) {
        val text = if (url.isEmpty()) message else "$message\n$url"
        if (image.isEmpty()) {
            startShare(context, text, null)
            return
        }
        thread {
            var imageUri: Uri? = null
            try {
                val connection = URL(image).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) {
                    val path = MediaStore.Images.Media.insertImage(
                        context.contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null
                    )
                    if (path != null) imageUri = Uri.parse(path)
                }
            } catch (e: Exception) {
                Logger.log("shareContent image:" + e.localizedMessage)
            }
            Handler(Looper.getMainLooper()).post { startShare(context, text, imageUri) }
        }
    }

    private fun startShare(context: Context, text: String, imageUri: Uri?) {
        val intent = Intent(Intent.ACTION_SEND)
        if (imageUri != null) {
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
        }
        intent.putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(intent, "Share with")
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
