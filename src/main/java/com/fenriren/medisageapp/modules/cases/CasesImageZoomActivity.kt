/*
 * Full-screen, swipeable viewer for a case's images. onCreate sets up the toolbar with an up
 * arrow, logs a screen-view analytics event keyed to the stored mobile number, and reads the image
 * path and CasesSliderItem list from the launching intent. It then hands both to a
 * CasesSliderZoomableAdapter inside a ViewPager. Both back and up navigation close the screen with
 * a slide-right transition. The intent must carry "casesSliderList", and PrefManager must hold a
 * mobile number, or onCreate throws.
 */
package com.fenriren.medisageapp.modules.cases

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesSliderZoomableAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.model.cases.CasesSliderItem

class CasesImageZoomActivity : AppCompatActivity() {

    private lateinit var prefManager: PrefManager
    private lateinit var imgCaseZoom: AppCompatImageView
    /**
     * Defaults to an empty string and is replaced only when the intent has extras.
     */
    var casesImagePath: String? = ""
    private lateinit var lstCasesSlider: ArrayList<CasesSliderItem>
    var toolbar: Toolbar? = null
    var viewPagerSlider: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cases_image_zoom)

        // The toolbar is installed as the action bar first, so supportActionBar is non-null for
        // the setup calls that follow.
        toolbar = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        prefManager = PrefManager(this)

        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val bundle = Bundle()
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        // The analytics user id is "medi" plus the number reversed, so "12345" becomes
        // "medi54321".
        val mobileNumber = prefManager.mobileNumber
        val reversed: String = mobileNumber!!.reversed().toString()

        mFirebaseAnalytics.setUserId("medi$reversed")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CasesImageZoom")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        imgCaseZoom = findViewById(R.id.imgCaseZoom)

        viewPagerSlider = findViewById<ViewPager>(R.id.viewPagerSlider)

        // When extras exist, "casesImagePath" must be among them, because the !! throws on a
        // missing value.
        val bundleNew = intent.extras
        if (bundleNew != null) {
            casesImagePath = bundleNew.getString("casesImagePath")!!
        }

        // The slider list is required. A missing extra throws here instead of showing an empty
        // pager.
        lstCasesSlider = intent!!.getParcelableArrayListExtra<CasesSliderItem>("casesSliderList")!!

        L.l("________lstCasesSlider:${lstCasesSlider.size}")

        // The adapter receives both the list and the tapped image path.
        val adapter = CasesSliderZoomableAdapter(this, lstCasesSlider, casesImagePath!!)

        // Slide taps only write the position to the log.
        adapter.setOnItemClickListener(object : CasesSliderZoomableAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                L.l("______sliderClick:$position")
            }
        })

        viewPagerSlider?.adapter = adapter

    }

    /**
     * Plays the reverse slide animation as the activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow is treated the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
