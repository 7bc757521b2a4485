/*
 * Displays one certificate passed in through the launching intent and lets the user save its file
 * to the device. onCreate sets up the toolbar and analytics, reads the serialized
 * CertificatesList, loads its imgPath into the image view with Glide, and wires the download
 * button. On Android versions below Q without the write-storage permission, a tap asks for that
 * permission first, and onRequestPermissionsResult resumes the same download when the grant
 * arrives. downloadImageToDownloadFolder passes pdfPath to the system DownloadManager, which saves
 * it in the public Downloads folder. certificatesModel is set in onCreate and read by both later
 * paths, so those paths need onCreate to have run.
 */
package com.fenriren.medisageapp.modules.profile

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.model.certificates.CertificatesList

class CerificatesDetailActivity : AppCompatActivity() {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private lateinit var prefManager: PrefManager
    var btnDownloadCertificates: AppCompatButton? = null
    /**
     * Ties the permission prompt to the check in onRequestPermissionsResult, so results that carry
     * any other code are ignored.
     */
    private val PERMISSION_REQUEST_CODE = 100
    private val RESULT_CODE = 500
    var imgCertificates: AppCompatImageView? = null
    val outputFilename = "my_file"
    val outputDirectory = "AA_my_sub_directory"
    /**
     * Set once in onCreate from the intent extra; it is lateinit, so reading it before that
     * throws.
     */
    private lateinit var certificatesModel: CertificatesList
    var downloadPdfUrl="https://certificates.example/certificates/sample.pdf"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cerificates_detail)
        Constant.hideSoftKeyboard(this)
        prefManager = PrefManager(this)
        // The layout must hold a Toolbar under this id, or the cast throws.
        setSupportActionBar(findViewById<View>(R.id.toolbar_EditProfile) as Toolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home")
        // The analytics user id is the prefix plus the stored mobile number reversed, so "12345"
        // becomes "medi54321". A null number makes !! throw and stops onCreate here.
        L.l("analytics_my:medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        // The launcher must put a CertificatesList under the key "MyClass"; a missing extra or
        // another type makes this cast throw.
        certificatesModel= intent.getSerializableExtra("MyClass") as CertificatesList
        btnDownloadCertificates=findViewById(R.id.btnDownloadCertificates)
        imgCertificates=findViewById(R.id.imgCertificates)

        // Glide bound to the activity ties the image load to its lifecycle.
        val requestManager = Glide.with(this)
        requestManager
            .load(certificatesModel.imgPath)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.IMMEDIATE)
            .into(imgCertificates!!)
        btnDownloadCertificates!!.setOnClickListener {
            // Below Android 10 the download manager writes to the public Downloads folder only for
            // an app holding the storage permission; the download starts once it is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
            } else {
                downloadImageToDownloadFolder()
            }
        }
    }

    /**
     * Reached after the prompt from the click listener. Only the first grant result is checked,
     * because exactly one permission was requested. An empty array, as from a cancelled prompt,
     * starts no download and shows no message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadImageToDownloadFolder()
        }
    }
    private fun downloadImageToDownloadFolder() {
        // The extension comes from pdfPath, the file downloaded, matched anywhere in the string,
        // with ".pdf" checked first. Title "CME" with a ".jpg" path gives "CME.jpg". If nothing
        // matches, the name is empty.
        val fileName: String =  if (certificatesModel.pdfPath.contains(".pdf")){
            certificatesModel.title +".pdf"
        }else if (certificatesModel.pdfPath.contains(".jpg")){
            certificatesModel.title +".jpg"
        }else if (certificatesModel.pdfPath.contains(".png")){
            certificatesModel.title +".png"
        }else if (certificatesModel.pdfPath.contains(".jpeg")){
            certificatesModel.title +".jpeg"
        }else{
            ""
        }
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // pdfPath is both the source address and the origin of the extension above.
        // DownloadManager accepts only http or https URIs, so any other scheme makes the Request
        // constructor throw.
        val uri = Uri.parse(certificatesModel.pdfPath)
        val request = DownloadManager.Request(uri)
        // Allows Wi-Fi or mobile data but not roaming. The title is the name built above and
        // appears in the notification, which stays visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false)
            .setTitle(fileName)
            .setDescription("Clinora Webinar Cerificates")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "certificate_$fileName")
        Log.d("_____________DOWNLOADS:","$fileName");

        // enqueue returns at once and the transfer runs in the system service, so leaving this
        // activity does not stop it; the returned id is not kept.
        downloadManager.enqueue(request)
        // Shown once the request is queued, before any bytes arrive; the system notification
        // tells when it completes.
        Toast.makeText(applicationContext,"Downloading to Download folder",Toast.LENGTH_LONG).show()
    }

    /**
     * The toolbar's up arrow acts as back and then plays a slide-out animation; any other item
     * goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
