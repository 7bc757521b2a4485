/*
 * Downloads a file from a URL into a folder on external storage and then offers to open it with
 * another app. Building a DownloadTask starts the inner AsyncTask at once: onPreExecute shows a
 * progress dialog on the main thread, doInBackground streams the HTTP body into a file, and
 * onPostExecute closes the dialog and reports the result. The two steps share outputFile, which
 * doInBackground sets to null on any exception; onPostExecute uses that to choose between the
 * success dialog and a failure log. The saved file's name is the title plus an extension picked
 * from the URL.
 */
package com.fenriren.medisageapp.common.auto_detect

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextThemeWrapper
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.util.CustomProgressDialog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Creating an instance is enough to start the download; callers get no handle to the background
 * task other than customProgressDialog.
 */
class DownloadTask(context: Context, downloadUrl: String, title: String) {

    private val context: Context
    private var downloadUrl = ""
    private var downloadFileName = ""
    var customProgressDialog: CustomProgressDialog? = null

    init {
        this.context = context
        this.downloadUrl = ""
        downloadFileName = ""
        this.downloadUrl = downloadUrl

        // The first match wins in this order, so a URL such as "r.pdf?x.png" gives title + ".pdf";
        // if no extension matches, downloadFileName stays empty.
        if (downloadUrl.contains(".pdf")) {
            this.downloadFileName = title + ".pdf"
        } else if (downloadUrl.contains(".jpg")) {
            this.downloadFileName = title + ".jpg"
        } else if (downloadUrl.contains(".png")) {
            this.downloadFileName = title + ".png"
        } else if (downloadUrl.contains(".jpeg")) {
            this.downloadFileName = title + ".jpeg"
        }

        Log.e(TAG, downloadFileName)
        DownloadingTask().execute()
    }

    /**
     * An inner class, so it reads context, downloadUrl and downloadFileName and sets
     * customProgressDialog on the outer instance.
     */
    private inner class DownloadingTask : AsyncTask<Void, Void, Void?>() {
        /**
         * A non-null outputFile after doInBackground marks a finished download; apkStorage is the
         * target directory.
         */
        var outputFile: File? = null
        var apkStorage: File? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before the background work, so the dialog exists when
            // onPostExecute dismisses it with !!.
            customProgressDialog = CustomProgressDialog(context)
            customProgressDialog!!.show()
        }

        override fun onPostExecute(result: Void?) {
            try {
                if (outputFile != null) {
                    customProgressDialog!!.dismiss()

                    val contextThemeWrapper = ContextThemeWrapper(context, R.style.CustomAlertDialog)
                    val alertDialogBuilder = AlertDialog.Builder(contextThemeWrapper)
                    alertDialogBuilder.setTitle(context.getString(R.string.document))
                    alertDialogBuilder.setMessage(context.getString(R.string.document_downloaded_successfully))
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton(
                        context.getString(R.string.ok)
                    ) { dialog, id -> }
                    // The negative button opens the file, rebuilding its path from the same
                    // directory and file name that doInBackground wrote to.
                    alertDialogBuilder.setNegativeButton(context.getString(R.string.openReport)) { dialog, id ->
                        val targetPdf = Environment.getExternalStorageDirectory().toString() + "/Certificates-MediSage/" + downloadFileName
                        val filePath = File(targetPdf)

                        val path = Uri.fromFile(filePath)
                        val pdfIntent = Intent(Intent.ACTION_VIEW)
                        val mimeType = context.contentResolver.getType(path)

                        // FileProvider returns a content URI only if a provider with the authority
                        // packageName + ".provider" is declared; the read flag lets the viewer app
                        // open it.
                        val apkURI = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", filePath)
                        pdfIntent.setDataAndType(apkURI, mimeType)
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            context.startActivity(pdfIntent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show()
                        }
                    }
                    alertDialogBuilder.show()
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({
                       Unit
                    }, 3000)

                    customProgressDialog!!.dismiss()
                    Log.e(TAG, "Download Failed")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                customProgressDialog!!.dismiss()
                Handler(Looper.getMainLooper()).postDelayed({
                    Unit
                }, 3000)
                Log.e(TAG, "Download Failed with Exception - " + e.localizedMessage)
            }

            super.onPostExecute(result)
        }

        /**
         * Runs off the main thread. Any exception, including a non-200 status, reaches the catch
         * below, which clears outputFile so onPostExecute takes the failure branch.
         */
        override fun doInBackground(vararg p0: Void?): Void? {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(downloadUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()

                // Only status 200 counts as success; a 404 or a 302 redirect, for example, throws
                // here.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    Log.e(
                        TAG, "Server returned HTTP " + connection.responseCode.toString()
                                + " " + connection.responseMessage
                    )
                    throw IOException("Server returned HTTP " + connection.responseCode.toString())
                }

                if (CheckForSDCard().isSDCardPresent()) {
                    apkStorage = File(Environment.getExternalStorageDirectory().toString() + "/Certificates-MediSage")
                } else {
                    // A Toast has to be shown from the main looper, so it is posted there from
                    // this background thread.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show()
                    }
                }

                // mkdir creates only the last directory level, under the external storage root.
                if (!apkStorage!!.exists()) {
                    apkStorage!!.mkdir()
                    Log.e(TAG, "Directory Created:$apkStorage")
                } else {
                    Log.e(TAG, "Directory Allredy Created")
                }
                outputFile = File(apkStorage, downloadFileName)
                if (!outputFile!!.exists()) {
                    try {
                        outputFile!!.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Log.e(TAG, "File Created")
                } else {
                    Log.e(TAG, "File Allredy Created")
                }
                // FileOutputStream truncates an existing file, so a second download with the same
                // title replaces the first.
                val fos = FileOutputStream(outputFile)
                // The nested finally blocks close both streams even when a read or write fails;
                // the exception then still reaches the outer catch.
                try {
                    val `is` = connection.inputStream
                    try {
                        val buffer = ByteArray(1024)
                        var len1 = 0
                        // Copies in 1 KB chunks until read returns -1; a 2500-byte body is written
                        // as 1024, 1024 and 452 bytes.
                        while (`is`.read(buffer).also { len1 = it } != -1) {
                            fos.write(buffer, 0, len1)
                        }
                    } finally {
                        `is`.close()
                    }
                } finally {
                    fos.close()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                outputFile = null
                Log.e(TAG, "Download Error Exception " + e.message)
            } finally {
                // Releases the connection on both the success path and the failure path.
                connection?.disconnect()
            }

            return null
        }
    }


    /**
     * MEDIA_MOUNTED means external storage is mounted with read and write access.
     */
    inner class CheckForSDCard {
        //Check If SD Card is present or not method
        fun isSDCardPresent(): Boolean {
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }
    }

    companion object {
        /**
         * Log tag used for every message in this class.
         */
        private const val TAG = "Download Task"
    }


}
