/*
 * Shows a certificate with the same layout, toolbar set-up, analytics calls and Glide image load
 * as the download-enabled detail screen, reading a CertificatesList from the intent under
 * "MyClass". Its button listener has an empty body and the class requests no permissions, so the
 * screen only displays the certificate image. All the work happens in onCreate, in order: action
 * bar, analytics, then the model and the views it fills.
 */
package com.fenriren.medisageapp.modules.profile

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar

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

class CerificatesDetailActivityTemp : AppCompatActivity() {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private lateinit var prefManager: PrefManager
    var btnDownloadCertificates: AppCompatButton? = null
    private val PERMISSION_REQUEST_CODE = 100
    private val RESULT_CODE = 500
    var imgCertificates: AppCompatImageView? = null
    val outputFilename = "my_file"
    val outputDirectory = "AA_my_sub_directory"
    /**
     * Set from the intent in onCreate and read only by the Glide load below.
     */
    private lateinit var certificatesModel: CertificatesList
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cerificates_detail)
        Constant.hideSoftKeyboard(this)
        prefManager = PrefManager(this)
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
        // The stored mobile number must be non-null or !! throws. Reversed and prefixed, it
        // becomes the analytics user id, so "12345" gives "medi54321".
        L.l("analytics_my:medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        // Throws if the launching intent lacks a CertificatesList under "MyClass".
        certificatesModel= intent.getSerializableExtra("MyClass") as CertificatesList
        btnDownloadCertificates=findViewById(R.id.btnDownloadCertificates)
        imgCertificates=findViewById(R.id.imgCertificates)

        // Loads imgPath at immediate priority, and the automatic disk cache lets a later visit
        // reuse the stored image instead of fetching it again.
        val requestManager = Glide.with(this)
        requestManager
            .load(certificatesModel.imgPath)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.IMMEDIATE)
            .into(imgCertificates!!)
        // The empty listener keeps the button clickable, but a tap has no effect.
        btnDownloadCertificates!!.setOnClickListener {
        }
    }

}
