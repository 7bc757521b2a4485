/*
 * Shows one of three HTML text pages (terms, privacy or about us), picked by the "open" string
 * extra, by asking HomeViewModel for the page and rendering its description into a TextView.
 * onCreate sets up the toolbar and logs an analytics event. It then links the view model's
 * progressDialog flag to a CustomProgressDialog, requests the page and finally attaches the result
 * observer. That observer writes each result's loading state back into progressDialog, so the
 * dialog opens and closes as the request moves on.
 */
package com.fenriren.medisageapp.modules.home

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.nav.NavModelList

class AboutUsActivity : AppCompatActivity() {

    var customProgressDialog: CustomProgressDialog? = null
    private var prefManager: PrefManager? = null
    private lateinit var viewModel: HomeViewModel
    private var tvDescription: TextView? = null
    private lateinit var paramOpen: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_about_us)
        setSupportActionBar(findViewById(R.id.toolbar_EditProfile))
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

//        Firebase log Event
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AboutUs")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)
        intent.extras

        // Throws a NullPointerException if the activity is started without extras or without an
        // "open" string, so every caller must supply one.
        paramOpen = intent.extras?.getString("open")!!

        customProgressDialog = CustomProgressDialog(this)

        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModel.progressDialog?.observe(this) { aBoolean ->
            if (aBoolean) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }
        prefManager = PrefManager(this)
        tvDescription = findViewById(R.id.tvDescription)

        // Maps the page name to the index sent to termsConditionData: terms 0, privacy 1, aboutUs
        // 2. Any other value sends no request, so the description stays empty.
        when (paramOpen) {
            "terms" -> viewModel.termsConditionData(0)
            "privacy" -> viewModel.termsConditionData(1)
            "aboutUs" -> viewModel.termsConditionData(2)

        }

        // Registering after the request still gets the result, because LiveData only delivers to
        // an observer once the lifecycle is started, and it then delivers the latest value.
        aboutUsObserver()


    }

    private fun aboutUsObserver() {
        viewModel.obsNavModelList.observe(this) { result ->
            Constant.hideSoftKeyboard(this)

            viewModel.progressDialog?.value = result.loading

            if (result.error != null) {
                // An error whose code is 200 is dropped silently, with no toast and no text
                // change.
                if (result.error!!.code == 200) {
                    return@observe
                } else {
                    Toast.makeText(
                        this,
                        " " + result.data?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                val data = result.data
                if (data != null) {
                    // Only status 1 counts as success; any other status shows the server message
                    // instead.
                    if (data.status == 1) {
                        val termsData = data.data.description

                        // FROM_HTML_MODE_LEGACY puts two newlines between block-level HTML
                        // elements.
                        tvDescription?.text = HtmlCompat.fromHtml("" + termsData, HtmlCompat.FROM_HTML_MODE_LEGACY)


                    } else {
                        Toast.makeText(
                            this,
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                // Runs after onBackPressed so the closing screen slides out to the right while the
                // previous one slides in from the left.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
