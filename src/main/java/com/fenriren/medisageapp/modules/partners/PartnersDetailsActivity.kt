/*
 * Shows the detail screen for one partner that arrives as a serialized PartnersModel in the
 * launching intent: it loads the partner logo, asks PartnersViewModel for that partner's
 * divisions, videos, series and newsletters, and fills four horizontal lists. onCreate sets up the
 * toolbar and progress dialog, binds the views, starts the request with the partner id and the
 * stored member id, then registers the result observer. The progressDialog value in the view model
 * is shared state: the result observer writes the loading flag into it, and the observer set up in
 * onCreate turns that flag into showing or dismissing the dialog. A successful result replaces the
 * list fields and calls loadPartnersData, whose adapters' click handlers open the matching player,
 * series, PDF or division screen.
 */
package com.fenriren.medisageapp.modules.partners

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.JournalArticlesAdapter
import com.fenriren.medisageapp.adapter.PartnersDivisionsAdapter
import com.fenriren.medisageapp.adapter.PartnersLatestAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.PartnersModel
import com.fenriren.medisageapp.model.partnersDetails.PartnerDivision
import com.fenriren.medisageapp.model.partnersDetails.PartnersDetailsModelList
import com.fenriren.medisageapp.model.partnersDetails.Video
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.PDFActivity
import com.fenriren.medisageapp.modules.home.SeriesActivity

class PartnersDetailsActivity : AppCompatActivity() {
    /**
     * Read from the "lstPartnersModel" extra in onCreate; its id drives the details request and
     * its path and logoImage build the logo URL.
     */
    lateinit var partnersModel: PartnersModel
    var imgPartnersDetails: ImageView? = null
    var rvPartnersDivision: RecyclerView? = null
    lateinit private var prefManager: PrefManager
    var txtNerveHealth: AppCompatTextView? = null
    var rvPartnersDtlLatestVideo: RecyclerView? = null
    var tvPartnersDtlLatestVideoLbl: AppCompatTextView? = null
    var rvPartnersDtlLatestSeries: RecyclerView? = null
    var tvPartnersDtlLatestSeriesLbl: AppCompatTextView? = null
    var rvPartnersDtlLatestNewsLetter: RecyclerView? = null
    var tvPartnersDtlLatestNewsLetterLbl: AppCompatTextView? = null

    /**
     * These list fields are replaced wholesale on each successful result, and the click handlers
     * index into whichever list the field holds at click time.
     */
    var lstVideoModel: MutableList<Video> = ArrayList()
    var lstSeriesModel: MutableList<Video> = ArrayList()
    var lstNewslettersModel: MutableList<Video> = ArrayList()
    lateinit var journalArticlesModel: JournalArticlesModel
    var lstJournalArticlesModel: MutableList<JournalArticlesModel> = ArrayList()
    var lstPartnerDivisionModel: MutableList<PartnerDivision> = ArrayList()

    lateinit private var viewModel: PartnersViewModel
    var customProgressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partners_details)
        val myToolbar = findViewById<View>(R.id.toolbar_EditProfile) as Toolbar
        setSupportActionBar(myToolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        prefManager = PrefManager(this)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle: Bundle = Bundle()
        // Logged as a select-content event each time the screen is created, with item id 7 and
        // name "PartnerDetail".
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PartnerDetail")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val intent = intent
        intent.extras
        val bundle1 = intent.extras
        // Precondition: the intent must carry extras with a PartnersModel under this key; missing
        // extras throw on the !! and a different type throws on the cast.
        partnersModel = bundle1!!.getSerializable("lstPartnersModel") as PartnersModel

        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        // true shows the dialog and false dismisses it; a null value would throw on b!!.
        viewModel.progressDialog?.observe(this, Observer { b ->
            if (b!!) customProgressDialog?.show() else customProgressDialog?.dismiss()
        })


        imgPartnersDetails = findViewById<ImageView>(R.id.imgPartnersDetails)
        rvPartnersDivision = findViewById<RecyclerView>(R.id.rvPartnersDivision)
        rvPartnersDtlLatestNewsLetter = findViewById<RecyclerView>(R.id.rvPartnersDtlLatestNewsLetter)
        rvPartnersDtlLatestVideo = findViewById<RecyclerView>(R.id.rvPartnersDtlLatestVideo)
        rvPartnersDtlLatestSeries = findViewById<RecyclerView>(R.id.rvPartnersDtlLatestSeries)
        tvPartnersDtlLatestVideoLbl = findViewById<AppCompatTextView>(R.id.tvPartnersDtlLatestVideoLbl)
        tvPartnersDtlLatestSeriesLbl = findViewById<AppCompatTextView>(R.id.tvPartnersDtlLatestSeriesLbl)
        tvPartnersDtlLatestNewsLetterLbl = findViewById<AppCompatTextView>(R.id.tvPartnersDtlLatestNewsLetterLbl)
        txtNerveHealth = findViewById<AppCompatTextView>(R.id.txtNerveHealth)
        // The URL is plain concatenation with no separator added, so a path ending in a slash
        // joins directly to logoImage, and a path without one runs the two names together.
        L.l("ImageUrl:" + RetrofitObject.imageUrl + partnersModel.path + partnersModel.logoImage)
        if (imgPartnersDetails != null) {
            // The app logo is used both while loading and when the image fails, so the view never
            // stays blank.
            Glide.with(this).load(RetrofitObject.imageUrl + partnersModel.path + partnersModel.logoImage).
                apply(
                RequestOptions().placeholder(R.mipmap.ic_logo_new).
                error(R.mipmap.ic_logo_new)).into(imgPartnersDetails!!)
        }
        // The member id is kept in preferences as a string and parsed here; a missing id throws on
        // !! and a non-numeric one throws NumberFormatException.
        viewModel.partnersDetailsData(partnersModel.id, prefManager.getMemberId()!!.toInt())
        partnersDetailsObsever()
    }

    private fun partnersDetailsObsever() {
        viewModel.obsPartnersDetailsData.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            // Forwarding the loading flag here is what drives the dialog through the observer
            // registered in onCreate.
            viewModel.progressDialog?.value = result.loading
            if (result.error != null)
            {
               // An error carrying code 200 produces no message at all; any other code shows a
               // toast built from result.data's message.
               if (result.error.code != 200)
               {
                   Toast.makeText(this, " " + result.data?.message,
                       Toast.LENGTH_LONG).show()
               }
            } else if (result.data != null) {
                // Only status 1 counts as success; any other status shows the server's message
                // instead of filling the lists.
                if (result.data.status == 1) {
                    lstVideoModel = result.data.data.videos.toMutableList()
                    lstSeriesModel = result.data.data.series.toMutableList()
                    lstJournalArticlesModel = result.data.data.newsletters.toMutableList()
                    lstPartnerDivisionModel = result.data.data.partnerDivisions.toMutableList()
                    // Runs on every successful emission, so each one rebuilds all four layout
                    // managers and adapters from scratch.
                    loadPartnersData()
                } else {
                    Toast.makeText(this, " " + result.data.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun loadPartnersData() {
        // Empty sections hide both the list and its label; nothing here sets them back to VISIBLE,
        // so a section hidden by one result stays hidden even if a later result has items.
        if (lstSeriesModel.isEmpty()) {
            rvPartnersDtlLatestSeries!!.visibility = View.GONE
            tvPartnersDtlLatestSeriesLbl!!.visibility = View.GONE
        }
        if (lstVideoModel.isEmpty()) {
            rvPartnersDtlLatestVideo!!.visibility = View.GONE
            tvPartnersDtlLatestVideoLbl!!.visibility = View.GONE
        }
        if (lstJournalArticlesModel.isEmpty()) {
            rvPartnersDtlLatestNewsLetter!!.visibility = View.GONE
            tvPartnersDtlLatestNewsLetterLbl!!.visibility  = View.GONE
        }

        //rvPartnersDivision

        rvPartnersDivision?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The cast holds because toMutableList returns an ArrayList, so the adapter receives the
        // same list object the click handler reads from.
        val partnersDivisionsAdapter = PartnersDivisionsAdapter(this, lstPartnerDivisionModel as ArrayList<PartnerDivision>)
        partnersDivisionsAdapter.setOnItemClickListener(object : PartnersDivisionsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The flag is compared as the string "1"; any other value, including null, opens
                // the non-Dacast division screen. Either way the division id is passed as a string
                // under "partners_id".
                if (lstPartnerDivisionModel[position].useExternalPlayer == "1") {
                    val intent = Intent(this@PartnersDetailsActivity, PartnerDivisionDetailDacastVideoActivity::class.java)
                    intent.putExtra("partners_id", lstPartnerDivisionModel[position].id.toString())
                    startActivity(intent)
                }
                else
                {
                    val intent = Intent(this@PartnersDetailsActivity, PartnerDivisionDetailVideoActivity::class.java)
                    intent.putExtra("partners_id", lstPartnerDivisionModel[position].id.toString())
                    startActivity(intent)
                }
            }

        })
        rvPartnersDivision?.adapter = partnersDivisionsAdapter

        // Latest Video
        rvPartnersDtlLatestVideo?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The series adapter below is built with this same "LatestVideo" mode string, so both
        // lists are created the same way apart from their data and click handling.
        val latestVideoAdapter = PartnersLatestAdapter(this, lstVideoModel as ArrayList<Video>, "LatestVideo")
        latestVideoAdapter.setOnItemClickListener(object : PartnersLatestAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent: Intent
                // Same rule as for divisions: "1" selects the Dacast player, anything else the
                // full-screen player, and both receive the id under "videoId".
                if (lstVideoModel[position].useExternalPlayer == "1") {
                    intent = Intent(this@PartnersDetailsActivity, DacastVideoActivity::class.java)
                } else {
                    intent = Intent(this@PartnersDetailsActivity, FullScreenVideoActivity::class.java)
                }
                intent.putExtra("videoId", lstVideoModel[position].id)
                startActivity(intent)
            }

        })
        rvPartnersDtlLatestVideo?.adapter = latestVideoAdapter

        // Latest series
        rvPartnersDtlLatestSeries?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val latestSeriesAdapter = PartnersLatestAdapter(this, lstSeriesModel as ArrayList<Video>, "LatestVideo")
        latestSeriesAdapter.setOnItemClickListener(object : PartnersLatestAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Series items always open SeriesActivity, reusing the "videoId" key for the
                // series id.
                val intent = Intent(this@PartnersDetailsActivity, SeriesActivity::class.java)
                intent.putExtra("videoId", lstSeriesModel[position].id)
                startActivity(intent)

            }

        })
        rvPartnersDtlLatestSeries?.adapter = latestSeriesAdapter

        // Latest newsletters
        rvPartnersDtlLatestNewsLetter?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val journalArticlesAdapter = JournalArticlesAdapter(this, lstJournalArticlesModel as ArrayList<JournalArticlesModel>)
        journalArticlesAdapter.setOnItemClickListener(object : JournalArticlesAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@PartnersDetailsActivity, PDFActivity::class.java)
                val bundle = Bundle()
                // The whole article object goes to PDFActivity as a Serializable under
                // "lstJournalArticlesModel", so that screen reads this exact key.
                bundle.putSerializable("lstJournalArticlesModel", lstJournalArticlesModel!![position])
                intent.putExtras(bundle)
                startActivity(intent)
            }

        })
        rvPartnersDtlLatestNewsLetter?.adapter = journalArticlesAdapter
    }


    /**
     * Swaps the fragment inside frameDashbord, tagged by its class's simple name and pushed on the
     * back stack as "tag"; the current layout must contain that container id for the replace to
     * succeed.
     */
    fun loadFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.frameDashbord,
                fragment,
                fragment.javaClass.simpleName
            )
            .addToBackStack("tag")
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow is handled as a plain back press rather than navigating to a
        // parent screen.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }



}
