/*
 * Shows a member's profile screen. onCreate binds the views, starts observing the view model, then
 * asks it for the profile of the member id stored in preferences. Each result from obsProfileData
 * drives the loading dialog through the view model's progressDialog LiveData, which a second
 * observer turns into show or dismiss. On success, the result fills the community, new-expert and
 * trending list fields before loadProfileDetails fills the views. Except for the communities edit
 * link, every click handler is attached inside loadProfileDetails, so those views do nothing until
 * a successful result arrives.
 */
package com.fenriren.medisageapp.under_development

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TableRow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.NewlyAddedAdapter
import com.fenriren.medisageapp.adapter.ProfileCommunityTypesAdapter
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.community.CommunityTypesModel
import com.fenriren.medisageapp.model.profile.Community
import com.fenriren.medisageapp.model.profile.NewExpert
import com.fenriren.medisageapp.model.profile.ProfileListModel
import com.fenriren.medisageapp.model.profile.ProfileModel
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.CommunityViewAllActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.profile.CertificatesActivity
import com.fenriren.medisageapp.modules.profile.EditProfileActivity
import com.fenriren.medisageapp.modules.profile.MyCommunitiesActivity
import com.fenriren.medisageapp.modules.profile.ProfileViewModel
import java.util.Random

class ProfileNewDesignActivity : AppCompatActivity() {
    /**
     * Assigned only in the success branch of the profile observer; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profileModel: ProfileModel
    var img_Profile: AppCompatImageView? = null
    var ivProfileLock: AppCompatImageView? = null
    var tvProfileName: AppCompatTextView? = null
    var txt_Profile_Title: AppCompatTextView? = null
    var txt_Profile_Email: AppCompatTextView? = null
    var txt_Profile_DegreeLoc: AppCompatTextView? = null
    var txt_Profile_Experience: AppCompatTextView? = null
    var txt_Profile_Member: AppCompatTextView? = null
    var txt_Profile_Edit: AppCompatTextView? = null
    var txt_professional_Edit: AppCompatTextView? = null
    var txtVideoWatched: AppCompatTextView? = null
    var txtNewsRead: AppCompatTextView? = null
    var txtCmeCertificateCount: AppCompatTextView? = null
    var txt_myCommunities_Edit: AppCompatTextView? = null
    var tvTotCreditPoints: AppCompatTextView? = null
    var tvTotCreditPointsViewAll: AppCompatTextView? = null
    var trTotCreditPointsViewAll: TableRow? = null
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var prefManager: PrefManager
    /**
     * Appended to on every successful result and never cleared in this class, so a second emission
     * adds the same communities again.
     */
    val lstCommunityList = ArrayList<Community>()

    private lateinit var viewModel: ProfileViewModel
    var lstProfileModel: List<ProfileViewModel> = ArrayList<ProfileViewModel>()
    /**
     * These three lists are replaced on each successful result; the adapters and their click
     * handlers index the same list, so a tapped position maps to the item the adapter showed.
     */
    var lstCommunity: List<Community> = ArrayList<Community>()
    var lstNewExpertModel: List<NewExpert> = ArrayList<NewExpert>()
    var lstMostViewedModel: List<SliderModel> = ArrayList<SliderModel>()
    var lstCommunityTypeModel: List<CommunityTypesModel> = ArrayList<CommunityTypesModel>()

    var rvProfileMyCommunityTypes: RecyclerView? = null
    var rvNewlyAdded: RecyclerView? = null
    var rvMostViewed: RecyclerView? = null
    var dialog: Dialog? = null

    /**
     * Observers are registered before profileData is called, so the loading state and the result
     * of that request reach this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temp)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = run { ViewModelProviders.of(this@ProfileNewDesignActivity).get(ProfileViewModel::class.java) }
        prefManager = PrefManager(this)
        // Turns the view model's boolean loading flag into showing or dismissing the progress
        // dialog; the profile observer below is what writes that flag.
        viewModel.progressDialog?.observe(
            this,
            Observer { isVisible ->
                run {
                    if (isVisible) {
                        customProgressDialog?.show()
                    } else {
                        customProgressDialog?.dismiss()
                    }
                }
            }
        )
        img_Profile = findViewById<AppCompatImageView>(R.id.img_Profile)
        tvProfileName = findViewById<AppCompatTextView>(R.id.tvProfileName)
        txt_Profile_Title = findViewById<AppCompatTextView>(R.id.txt_Profile_Title)
        txt_Profile_Email = findViewById<AppCompatTextView>(R.id.txt_Profile_Email)
        txt_Profile_DegreeLoc = findViewById<AppCompatTextView>(R.id.txt_Profile_DegreeLoc)
        txt_Profile_Experience = findViewById<AppCompatTextView>(R.id.txt_Profile_Experience)
        txt_Profile_Member = findViewById<AppCompatTextView>(R.id.txt_Profile_Member)
        txt_Profile_Edit = findViewById<AppCompatTextView>(R.id.txt_Profile_Edit)
        txt_professional_Edit = findViewById<AppCompatTextView>(R.id.txt_professional_Edit)
        txtVideoWatched = findViewById<AppCompatTextView>(R.id.txtVideoWatched)
        txtNewsRead = findViewById<AppCompatTextView>(R.id.txtNewsRead)
        txtCmeCertificateCount = findViewById<AppCompatTextView>(R.id.txtCmeCertificateCount)
        txt_myCommunities_Edit = findViewById<AppCompatTextView>(R.id.txt_myCommunities_Edit)
        tvTotCreditPoints = findViewById<AppCompatTextView>(R.id.tvTotCreditPoints)
        // The credit-points "view all" text is bound to the tvViewCmeCertificates view; its text
        // is chosen from rewards in loadProfileDetails.
        tvTotCreditPointsViewAll = findViewById<AppCompatTextView>(R.id.tvViewCmeCertificates)
        trTotCreditPointsViewAll = findViewById<TableRow>(R.id.trTotCreditPointsViewAll)
        ivProfileLock = findViewById<AppCompatImageView>(R.id.ivProfileLock)
        rvProfileMyCommunityTypes = findViewById<RecyclerView>(R.id.rvProfileMyCommunityTypes)
        rvNewlyAdded = findViewById<RecyclerView>(R.id.rvNewlyAdded)
        rvMostViewed = findViewById<RecyclerView>(R.id.rvMostViewed)
        // The only click handler set in onCreate; it needs no profile data, so it works before the
        // profile loads.
        txt_myCommunities_Edit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent =
                    Intent(
                        this@ProfileNewDesignActivity,
                        MyCommunitiesActivity::class.java
                    )
                startActivity(intent)
            }
        })
        profileDetailsObsever()
        // memberId must be non-null here; the !! throws a NullPointerException otherwise, before
        // any request is made.
        viewModel.profileData(prefManager.memberId!!.toInt())
    }

    /**
     * Alpha 255 makes the colour fully opaque; nextInt(256) yields 0 to 255, so each channel
     * covers its full range.
     */
    private fun getRandomColor(): Int {
        val rand = Random()
        return Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256))
    }

    override fun onResume() {
        super.onResume()
        L.l("___________onResume")
    }

    /**
     * Dismissed before super.onDestroy so the dialog's window is not left attached to a destroyed
     * activity.
     */
    override fun onDestroy() {
        customProgressDialog?.dismiss()
        super.onDestroy()
    }

    private fun profileDetailsObsever() {
        // Each ApiResult both updates the loading flag and, once it carries data, fills the
        // screen.
        viewModel?.obsProfileData?.observe(this, Observer<ApiResult<ProfileListModel>> { result ->
            viewModel?.progressDialog?.value = result.loading
            // If error is non-null, its let returns Unit, which is non-null, so the elvis skips
            // the data branch; the data branch runs only when error is null.
            result.error?.let {
                // The toast text comes from result.data's message, not from the error object, and
                // no toast is shown when the error code is 200.
                if (it.code != 200) Toast.makeText(
                    this,
                    " " + result.data?.message,
                    Toast.LENGTH_LONG
                ).show()
            } ?: result.data?.let {
                // Status 1 marks success; any other status shows the server message and leaves the
                // existing fields and views unchanged.
                if (it.status == 1) {
                    // profileModel must be present on a status-1 response; the !! throws
                    // otherwise.
                    profileModel = result.data.profileModel!!
                    lstCommunity = profileModel.community
                    lstNewExpertModel = profileModel.newExperts
                    lstMostViewedModel = profileModel.trendingVideos

                    lstCommunityList.addAll(lstCommunity)

                    loadProfileDetails(profileModel)
                } else {
                    Toast.makeText(
                        this,
                        " " + result.data.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    //loadProfileDetails
    private fun loadProfileDetails(profileModel: ProfileModel) {
        // The image URL joins the base image URL, the model's path, a slash and the file name, for
        // example base + "uploads" + "/" + "a.jpg". It is cached on disk in all forms and
        // requested at the highest priority.
        val requestBuilder = Glide.with(this)
            .load(RetrofitObject.imageUrl + profileModel.path + "/" + profileModel.profileImage)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.IMMEDIATE)
        // img_Profile must have been found in the layout; the !! throws if the view id is missing.
        requestBuilder.into(img_Profile!!)

        // Both edit links open the same edit screen with the whole model as a Serializable extra;
        // only the "edit_type" extra differs, "basic" here and "professional" below.
        txt_Profile_Edit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (profileModel != null) {
                    val intent =
                        Intent(this@ProfileNewDesignActivity, EditProfileActivity::class.java)
                    val args = Bundle()
                    args.putSerializable("profileModel", profileModel)
                    intent.putExtras(args)
                    intent.putExtra("edit_type", "basic")
                    startActivity(intent)
                }
            }
        })

        txt_professional_Edit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (profileModel != null) {
                    val intent =
                        Intent(this@ProfileNewDesignActivity, EditProfileActivity::class.java)
                    val args = Bundle()
                    args.putSerializable("profileModel", profileModel)
                    intent.putExtras(args)
                    intent.putExtra("edit_type", "professional")
                    startActivity(intent)
                }
            }
        })

        L.l("___________img_profilePercentage:" + profileModel.profilePercentage.toString())

        L.l("___________img_Profile:" + profileModel.profileImage)


        // Only a profile at exactly 100 percent hides the lock and makes the credit-points row
        // open the certificates screen. Below 100, this method sets no listener on that row, and
        // the lock opens a prompt instead.
        if (profileModel.profilePercentage == 100) {
            ivProfileLock?.visibility = View.GONE
            trTotCreditPointsViewAll?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent =
                        Intent(this@ProfileNewDesignActivity, CertificatesActivity::class.java)
                    startActivity(intent)
                }
            })

        } else {
            ivProfileLock?.visibility = View.VISIBLE

            // Each tap builds a fresh dialog, so no dialog instance is kept between taps.
            ivProfileLock?.setOnClickListener {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setTitle(resources.getString(R.string.update_profile))
                alertDialogBuilder.setMessage(resources.getString(R.string.update_profile_msg))
                alertDialogBuilder.setPositiveButton(
                    resources.getString(R.string.complete),
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        dialogInterface.dismiss()
                        // Completing from the prompt goes to the professional edit form, the same
                        // extras the professional edit link sends.
                        val intent = Intent(this, EditProfileActivity::class.java)
                        val args = Bundle()
                        args.putSerializable("profileModel", profileModel)
                        intent.putExtras(args)
                        intent.putExtra("edit_type", "professional")
                        startActivity(intent)
                    })
                alertDialogBuilder.setNegativeButton(
                    resources.getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        dialogInterface.dismiss()
                    })
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()

                // AlertDialog creates its buttons only when shown, so they are fetched and styled
                // after show(); before that getButton would return null.
                val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                btnPositive.setTextColor(resources.getColor(R.color.colorPrimary))
                btnNegative.setTextColor(resources.getColor(R.color.colorPrimary))
                btnPositive.setBackgroundColor(Color.WHITE)
                btnNegative.setBackgroundColor(Color.WHITE)
            }

        }

        // When profileImage is null, neither view's visibility changes here. An empty name hides
        // the photo and shows the coloured initials instead.
        if (profileModel.profileImage != null && img_Profile != null) {
            if (profileModel.profileImage != "") {
                // The full image URL is saved to preferences, built the same way as the Glide
                // request above.
                prefManager.setProfileImage(RetrofitObject.imageUrl + profileModel.path + "/" + profileModel.profileImage)
                img_Profile?.setVisibility(View.VISIBLE)
                tvProfileName?.setVisibility(View.GONE)
            } else {
                img_Profile?.setVisibility(View.GONE)
                tvProfileName?.setVisibility(View.VISIBLE)
            }
        }
        prefManager.setFirstName(profileModel.fname)
        // take(1) copes with empty names: first and last names starting with A and R give "AR",
        // and two empty names give "", which gets no spans.
        val str: String = profileModel.fname.take(1) + profileModel.lname.take(1)

        val spannable: Spannable = SpannableString(str)
        // Each character gets its own span covering i to i+1 with an independent random colour, so
        // the colours change every time the profile is loaded.
        for (i in str.indices) spannable.setSpan(
            ForegroundColorSpan(getRandomColor()),
            i,
            i + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvProfileName?.setText(spannable)

        txt_Profile_Title?.setText(profileModel.fname + " " + profileModel.lname)
        txt_Profile_Email?.setText(profileModel.email)
        // rewards is appended to the localised label with a single space between them.
        tvTotCreditPoints?.setText(getString(R.string.totalCreditPoints) + " " + profileModel.rewards)

        txtVideoWatched?.setText("" + profileModel.videoViewCount)
        txtNewsRead?.setText("" + profileModel.newsReadCount)
        txtCmeCertificateCount?.setText("" + profileModel.certificateCount)
        // Any positive rewards value shows the view-certificates text; zero or a negative value
        // shows the earn-certificates text.
        if (profileModel.rewards > 0) {
            tvTotCreditPointsViewAll?.setText(resources.getString(R.string.view_certificates))
        } else {
            tvTotCreditPointsViewAll?.setText(resources.getString(R.string.earn_certificates))
        }

        // A null city and an empty city both fall back to the city_na string.
        if (profileModel.city != null) {
            if ((profileModel.city != "") && profileModel.city != null) {
                txt_Profile_DegreeLoc?.setText("" + profileModel.city)
            } else {
                txt_Profile_DegreeLoc?.setText(getString(R.string.city_na))
            }
        } else {
            txt_Profile_DegreeLoc?.setText(getString(R.string.city_na))
        }

        // isNullOrEmpty also covers the empty string, so null and "" both show speciality_na;
        // otherwise the value is appended straight after the label.
        if (profileModel.specialization != null) {
            if (profileModel.specialization.isNullOrEmpty()) {
                txt_Profile_Experience?.setText(getString(R.string.speciality_na))
            } else {
                txt_Profile_Experience?.setText(getString(R.string.speciality) + profileModel.specialization)
            }
        } else {
            txt_Profile_Experience?.setText(getString(R.string.speciality_na))
        }

        // Same rule as specialization: null or empty shows qualification_na, anything else is
        // appended to the qualification label.
        if (profileModel.qualification != null) {
            if (profileModel.qualification.isNullOrEmpty()) {
                txt_Profile_Member?.setText(getString(R.string.qualification_na))
            } else {
                txt_Profile_Member?.setText(getString(R.string.qualification) + profileModel.qualification)
            }
        } else {
            txt_Profile_Member?.setText(getString(R.string.qualification_na))
        }

        //Load Community Types
        rvProfileMyCommunityTypes?.layoutManager =
            GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false)

        // The cast needs the list to be an ArrayList at runtime; any other List implementation
        // throws ClassCastException here.
        val adapterCommunityTypes =
            ProfileCommunityTypesAdapter(
                this, lstCommunity as ArrayList<Community>
            )
        adapterCommunityTypes.setOnItemClickListener(object :
            ProfileCommunityTypesAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@ProfileNewDesignActivity, CommunityViewAllActivity::class.java)
                // The community id is read from lstCommunity at the tapped position, the list this
                // adapter was built from.
                intent.putExtra("communityId", lstCommunity[position].id)
                startActivity(intent)
            }
        })
        rvProfileMyCommunityTypes?.adapter = adapterCommunityTypes


        //Load Newly Added
        rvNewlyAdded?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val trendingAdapter =
            NewlyAddedAdapter(
                this, lstNewExpertModel as ArrayList<NewExpert>
            )
        trendingAdapter.setOnItemClickListener(object :
            NewlyAddedAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@ProfileNewDesignActivity, ExpertDetailsActivity::class.java)
                // The expert id is sent as a String, converted from the model's id, together with
                // a fixed "expert" extra of "most_watched".
                intent.putExtra("expert", "most_watched")
                intent.putExtra("expertId", lstNewExpertModel[position].id.toString())
                startActivity(intent)
            }
        })

        rvNewlyAdded?.adapter = trendingAdapter

        //Load Most Viewed
        rvMostViewed?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Built from the trending videos with the literal arguments "Profile" and an empty string,
        // passed as they stand.
        val mostViewedAdapter =
            TrendingAdapter(
                this,
                lstMostViewedModel as ArrayList<SliderModel>,
                "Profile", ""
            )
        mostViewedAdapter.setOnItemClickListener(object :
            TrendingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@ProfileNewDesignActivity, FullScreenVideoActivity::class.java)
                // The tapped video's id from lstMostViewedModel is the only extra the full-screen
                // player receives.
                intent.putExtra("videoId", lstMostViewedModel[position].id)
                startActivity(intent)
            }
        })
        rvMostViewed?.adapter = mostViewedAdapter

    }
}
