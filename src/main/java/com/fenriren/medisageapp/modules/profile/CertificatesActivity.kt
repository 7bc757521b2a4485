/*
 * Shows the signed-in member's certificates in a list and opens a detail screen for the tapped
 * entry. onCreate sets up the toolbar, analytics and two view models whose progressDialog LiveData
 * both drive one shared progress dialog, then requests the certificates only when the network is
 * reachable. The response arrives through obsCertificatesResponse, is stored in lstCertificates,
 * and loadCertificatesList either builds the adapter or shows the empty-state image. A storage
 * permission result leads into downloadFile with the position held in clickCertificatesId, which
 * creates and downloads a file under external storage or opens it if it already exists.
 */
package com.fenriren.medisageapp.modules.profile

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CertificatesAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.auto_detect.DownloadTask
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.certificates.CertificatesList
import com.fenriren.medisageapp.modules.registration.RegistrationViewModel
import java.io.File
import java.io.Serializable

class CertificatesActivity : AppCompatActivity() {

    /**
     * Shared by both view-model observers, so whichever model posts last decides whether the
     * dialog is shown.
     */
    var customProgressDialog: CustomProgressDialog? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Position in lstCertificates that onRequestPermissionsResult passes to downloadFile; while it
     * is null, a granted permission triggers nothing.
     */
    private var clickCertificatesId: Int? = null
    var rvCertificates: RecyclerView? = null
    var imgCertificatesEmpty: AppCompatImageView? = null
    /**
     * Matched in onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private val PERMISSION_REQUEST_CODE: Int = 100
    private lateinit var viewModel: ProfileViewModel
    private lateinit var viewModelReg: RegistrationViewModel
    private lateinit var prefManager: PrefManager
    var URL: String = "https://app.example/storage/documents/Newsletter_01_Nutrition_and_bone_health_V1.pdf"
    /**
     * Replaced as a whole on each successful response and indexed by adapter position, so
     * positions always refer to the list as last loaded.
     */
    var lstCertificates: List<CertificatesList> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificates)
        Constant.hideSoftKeyboard(this)
        // Created early because the analytics user id below dereferences mobileNumber with !!,
        // which throws if no number is stored.
        prefManager = PrefManager(this)

        setSupportActionBar(findViewById(R.id.toolbar_EditProfile) as Toolbar?)
        assert(supportActionBar != null)
        // The !! calls below throw NullPointerException if setSupportActionBar left no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val bundle = Bundle()

        // Logged as a SELECT_CONTENT event with a fixed item id and name, after the user id below
        // is set.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home")

        // The analytics user id is built from the reversed mobile number
        L.l("analytics_my:medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())


        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        customProgressDialog = CustomProgressDialog(this)

        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        viewModelReg = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)
        // Replaces the PrefManager built at the top with a fresh one for the same context.
        this.prefManager = PrefManager(this)

        // progressDialog is nullable, so no observer is attached if the model has none; a null
        // value posted to it would throw at the !!.
        viewModel.progressDialog?.observe(this,
            Observer<Boolean?> { aBoolean: Boolean? ->
                if (aBoolean!!) {
                    customProgressDialog?.show()
                } else {
                    customProgressDialog?.dismiss()
                }
            })

        // The registration model feeds the same dialog, so a false from either model dismisses it
        // even while the other is still loading.
        viewModelReg.progressDialog?.observe(this,
            Observer<Boolean?> { aBoolean: Boolean? ->
                if (aBoolean!!) {
                    customProgressDialog?.show()
                } else {
                    customProgressDialog?.dismiss()
                }
            })


        rvCertificates = findViewById(R.id.rvCertificates)
        imgCertificatesEmpty = findViewById(R.id.imgCertificatesEmpty)

        // When offline only an alert is shown and no request is made, so neither the list nor the
        // empty-state image is filled.
        if (!NetworkUtil.getConnectivityStatus(this)) {
            MyUtils.showAlertDialog(this, getString(R.string.network))
        } else {
            // memberId is a string converted with toInt; a null id skips the request, and a
            // non-numeric one throws NumberFormatException.
            prefManager.memberId?.toInt()?.let { viewModel.liveEventsCertificates(it) }
        }

        // Attached after the request is started; LiveData hands its latest value to a newly active
        // observer, so a response posted before this point is still delivered.
        certificatesListObsever()
    }

    /**
     * Handles each emitted result: mirrors its loading flag into the profile progress LiveData,
     * toasts errors whose code is not 200, and on status 1 stores the data and rebuilds the list.
     */
    private fun certificatesListObsever() {
        viewModel.obsCertificatesResponse.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            // Writing this value fires the observer registered in onCreate, which shows or
            // dismisses the dialog.
            viewModel.progressDialog?.value = result.loading
            // Any error object suppresses data handling entirely; an error whose code is 200
            // produces no toast either.
            result.error?.let { error ->
                if (error.code != 200) {
                    Toast.makeText(this, " " + error.message, Toast.LENGTH_LONG).show()
                }
            } ?: run {

                result.data?.let {
                    // Any other status shows the server message instead; for example status 0
                    // leaves the previously loaded list on screen.
                    if (it.status == 1) {
                        L.l("lstCertificatesSize__:" + it.data?.size)
                        if (it.data != null) {
                            lstCertificates = it.data
                        } else {
                            lstCertificates = emptyList()
                        }
                        L.l("lstCertificatesSize:" + lstCertificates.size)
                        loadCertificatesList()
                    } else {
                        Toast.makeText(this, " " + it.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun loadCertificatesList() {
        // A new layout manager and adapter are created on every call, replacing whatever the
        // RecyclerView held before.
        if (lstCertificates.size >= 1) {
            rvCertificates?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val adapter =
                CertificatesAdapter(this, lstCertificates as ArrayList<CertificatesList>)
            adapter.setOnItemClickListener(object :
                CertificatesAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(this@CertificatesActivity, CerificatesDetailActivity::class.java)
                    // The tapped entry is cast to Serializable to travel in the extra under the
                    // key "MyClass", which the detail screen must read with the same key.
                    intent.putExtra("MyClass", lstCertificates[position] as Serializable)
                    startActivity(intent)
                }

            })
            rvCertificates?.adapter = adapter

        } else {
            L.l("_____lstCertificatesSize:" + lstCertificates.size)
            rvCertificates?.visibility = View.GONE
            imgCertificatesEmpty?.visibility = View.VISIBLE
        }
    }



    /**
     * Builds the file name from the title plus the first extension found in pdfPath, checked in
     * the order .pdf, .jpg, .png, .jpeg. Example: title "Course" with a path ending "cert.jpeg"
     * fails the first three checks, since ".jpeg" does not contain ".jpg", and gives
     * "Course.jpeg"; with no match the name stays as initialised.
     */
    private fun downloadFile(position: Int) {
        L.l("__________FirstTimedownload:" + position)
        var downloadFileName: String = ""

        if(lstCertificates[position].pdfPath.toString().contains(".pdf")){
            downloadFileName=lstCertificates[position].title+".pdf"
        }else if(lstCertificates[position].pdfPath.toString().contains(".jpg")){
            downloadFileName=lstCertificates[position].title+".jpg"
        }else if(lstCertificates[position].pdfPath.toString().contains(".png")){
            downloadFileName=lstCertificates[position].title+".png"
        }else if(lstCertificates[position].pdfPath.toString().contains(".jpeg")){
            downloadFileName=lstCertificates[position].title+".jpeg"
        }

        L.l("__________downloadFileName:" + downloadFileName)

        val folder =
            File(Environment.getExternalStorageDirectory().toString() + "/Certificates-HealthApp")
        val file = File(folder, downloadFileName)

        // A missing file is first created empty and DownloadTask is started with the path and
        // title; any file that already exists is treated as downloaded and opened.
        if (!file.exists()) {
            folder.mkdirs()
            file.createNewFile()
            L.l("File Createdddddddd")
            DownloadTask(
                this,
                lstCertificates[position].pdfPath,
                lstCertificates[position].title
            )
        } else {

            // Points to the same path as file above, rebuilt from the same folder name and file
            // name.
            val mFile = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/Certificates-HealthApp" + "/" + downloadFileName
            )

            val uri = Uri.fromFile(mFile)

            val intentForPDF = Intent(Intent.ACTION_VIEW)
            val mimeType = contentResolver.getType(uri)
            val URI =
                FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", mFile)
            intentForPDF.setDataAndType(
                URI,
                mimeType
            )
            // Lets the receiving viewer read the content URI without holding storage permission
            // itself.
            intentForPDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(intentForPDF)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // The toolbar's up arrow behaves like Back, followed by a slide-out animation.
            android.R.id.home -> {
                this.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both branches make the same WRITE_EXTERNAL_STORAGE request, so the rationale case shows no
     * separate explanation before asking.
     */
    private fun makeRequest() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // The array is checked for emptiness first because an interrupted request returns
                // no results; the permission is then checked again before the download runs.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        clickCertificatesId?.let { downloadFile(it) }
                    }
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    }


}
