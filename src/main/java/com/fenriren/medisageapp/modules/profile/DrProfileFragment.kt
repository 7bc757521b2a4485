/*
 * Shows the signed-in doctor's profile screen: header details, activity counts, credit points,
 * communities, new experts, trending videos, bookmarks and most-liked items, and opens a detail
 * screen when one of them is tapped. onViewCreated binds the views, sets an analytics user id,
 * requests bookmarks and most-liked data and attaches the observers; onResume requests the profile
 * itself when the device is online. Each observer copies its response into a list field, then
 * builds a horizontal RecyclerView adapter whose click listener reads that same field by position.
 * All three response streams write their loading flag into the shared progressDialog LiveData,
 * which shows or hides one CustomProgressDialog, so the most recent write sets its state.
 * Observers are bound to viewLifecycleOwner, so they stop with the view and are attached again for
 * each new view.
 */
package com.fenriren.medisageapp.modules.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.BookmarksAdapter
import com.fenriren.medisageapp.adapter.MostLikesAdapter
import com.fenriren.medisageapp.adapter.NewlyAddedAdapter
import com.fenriren.medisageapp.adapter.ProfileCommunityTypesAdapter
import com.fenriren.medisageapp.adapter.TrendingAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.SliderModel
import com.fenriren.medisageapp.model.bookmark.BookmarkList
import com.fenriren.medisageapp.model.mostLikes.MostLikeItems
import com.fenriren.medisageapp.model.profile.Community
import com.fenriren.medisageapp.model.profile.NewExpert
import com.fenriren.medisageapp.model.profile.ProfileModel
import com.fenriren.medisageapp.modules.cases.CasesDetailsActivity
import com.fenriren.medisageapp.modules.cases.CasesViewModel
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.BookmarkListActivity
import com.fenriren.medisageapp.modules.home.CommunityViewAllActivity
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity

class DrProfileFragment : Fragment() {

    /**
     * Public so other code can hold a dialog here; updateCommunityObserver dismisses whatever it
     * holds after a successful update.
     */
    var dialog: Dialog? = null
    private var rvProfileMyCommunityTypes: RecyclerView? = null
    private var imgProfile: AppCompatImageView? = null
    private var tvProfileName: AppCompatTextView? = null
    private var txtProfileTitle: AppCompatTextView? = null
    private var txtProfileEmail: AppCompatTextView? = null
    private var txtProfileDegreeLoc: AppCompatTextView? = null
    private var txtProfileExperience: AppCompatTextView? = null
    private var txtProfileMember: AppCompatTextView? = null
    private var txtProfileEdit: AppCompatTextView? = null
    private var txtProfessionalEdit: AppCompatTextView? = null
    private var txtMyCommunitiesEdit: AppCompatTextView? = null
    private var tvTotCreditPoints: AppCompatTextView? = null
    private var tvTotCreditPointsViewAll: AppCompatTextView? = null
    private var trTotCreditPointsViewAll: TableRow? = null
    private var ivProfileLock: AppCompatImageView? = null
    private var ivArrowForward: AppCompatImageView? = null
    private var tvReferrals: AppCompatTextView? = null
    private var tvInviteColReferrals: AppCompatTextView? = null

    private var customProgressDialog: CustomProgressDialog? = null
    private lateinit var viewModel: ProfileViewModel
    private lateinit var caseViewModel: CasesViewModel
    private lateinit var prefManager: PrefManager

    /**
     * Cleared and refilled from the community list on each successful profile response.
     */
    private val lstCommunityList: ArrayList<Community> = ArrayList()

    private var rvNewlyAdded: RecyclerView? = null
    private var tvMostLikeViewAll: AppCompatTextView? = null

    private var rvMostLike: RecyclerView? = null
    private var trMostLike: TableRow? = null
    private var tvLblMyBookmark: AppCompatTextView? = null
    private var rvMyBookmarks: RecyclerView? = null
    private var tvMyBookmarkViewAll: AppCompatTextView? = null
    private var rvMostViewed: RecyclerView? = null
    private var lblNewlyAdded: AppCompatTextView? = null

    private var txtVideoWatched: AppCompatTextView? = null
    private var txtNewsRead: AppCompatTextView? = null
    private var txtCmeCertificateCount: AppCompatTextView? = null

    private var trExpert: TableRow? = null

    /**
     * lateinit, so reading it before the first successful profile response throws;
     * profileDetailsObserver assigns it and then passes it to loadProfileDetails.
     */
    lateinit var profileModel : ProfileModel
    /**
     * onResume sends the profile request only while this list is empty.
     */
    private var lstProfileModel: MutableList<ProfileViewModel> = ArrayList()
    /**
     * Replaced by each successful profile response; the community click listener indexes this
     * field when the tap happens, so it reads the list that is current at that moment.
     */
    var lstCommunity: List<Community> = ArrayList()
    var lstNewExpertModel: List<NewExpert> = ArrayList()
    var lstMostViewedModel: List<SliderModel> = ArrayList()

    /**
     * Replaced by each successful bookmark response and indexed by position in the bookmark click
     * listener.
     */
    var lstBookmarListModel: List<BookmarkList> = ArrayList()
    /**
     * Replaced by each successful most-liked response and indexed by position in the most-liked
     * click listener.
     */
    var lstMostLikeItem: List<MostLikeItems> = ArrayList()
    private var trMyBookmarks: TableRow? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; all view lookups and wiring happen in onViewCreated, after the
        // view exists.
        return inflater.inflate(R.layout.fragment_profile_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customProgressDialog = CustomProgressDialog(requireActivity())
        // Both view models are scoped to this fragment, so they and their LiveData survive
        // configuration changes and are shared by every observer below.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        caseViewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        prefManager = PrefManager(requireContext())

        // The flag is force-unwrapped, so a null value posted to progressDialog throws here; true
        // shows the dialog and false dismisses it.
        viewModel.progressDialog?.observe(viewLifecycleOwner, { aBoolean ->
            if (aBoolean!!) customProgressDialog?.show() else customProgressDialog?.dismiss()
        })

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        val mobileNumber = prefManager.mobileNumber
        // The analytics user id is "medi" followed by the stored mobile number reversed, e.g.
        // "98765" gives "medi56789"; the mobile number must be non-null or the !! throws.
        mFirebaseAnalytics.setUserId("medi"+mobileNumber!!.reversed())
        // enables analytics collection
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)

        // Every view below is looked up once and kept in a nullable field, so later code reaches
        // it with ?. and silently skips it if the id is absent from the layout.
        imgProfile = view.findViewById(R.id.img_Profile)
        tvProfileName = view.findViewById(R.id.tvProfileName)
        txtProfileTitle = view.findViewById(R.id.txt_Profile_Title)
        txtProfileEmail = view.findViewById(R.id.txt_Profile_Email)
        txtProfileDegreeLoc = view.findViewById(R.id.txt_Profile_DegreeLoc)
        txtProfileExperience = view.findViewById(R.id.txt_Profile_Experience)
        txtProfileMember = view.findViewById(R.id.txt_Profile_Member)
        txtProfileEdit = view.findViewById(R.id.txt_Profile_Edit)
        txtProfessionalEdit = view.findViewById(R.id.txt_professional_Edit)
        txtMyCommunitiesEdit = view.findViewById(R.id.txt_myCommunities_Edit)
        tvTotCreditPoints = view.findViewById(R.id.tvTotCreditPoints)
        tvTotCreditPointsViewAll = view.findViewById(R.id.tvViewCmeCertificates)
        trTotCreditPointsViewAll = view.findViewById(R.id.trTotCreditPointsViewAll)
        trExpert = view.findViewById(R.id.trExpert)
        ivProfileLock = view.findViewById(R.id.ivProfileLock)
        ivArrowForward = view.findViewById(R.id.ivArrowForward)

        tvReferrals = view.findViewById(R.id.tvReferralCode)
        tvInviteColReferrals = view.findViewById(R.id.tvInviteColReferralCode)

        lblNewlyAdded = view.findViewById(R.id.lblNewlyAdded)
        tvLblMyBookmark = view.findViewById(R.id.tvLblMyBookmark)
        rvMyBookmarks = view.findViewById(R.id.rvMyBookmarks)
        tvMyBookmarkViewAll = view.findViewById(R.id.tvMyBookmarkViewAll)
        rvMostLike = view.findViewById(R.id.rvMostLike)
        trMostLike = view.findViewById(R.id.trMostLike)
        trMyBookmarks = view.findViewById(R.id.trMyBookmarks)
        tvMostLikeViewAll = view.findViewById(R.id.tvMostLikeViewAll)
        rvProfileMyCommunityTypes = view.findViewById(R.id.rvProfileMyCommunityTypes)
        rvNewlyAdded = view.findViewById(R.id.rvNewlyAdded)
        rvMostViewed = view.findViewById(R.id.rvMostViewed)
        txtVideoWatched = view.findViewById(R.id.txtVideoWatched)
        txtNewsRead = view.findViewById(R.id.txtNewsRead)
        txtCmeCertificateCount = view.findViewById(R.id.txtCmeCertificateCount)

        txtMyCommunitiesEdit?.setOnClickListener {
            startActivity(Intent(requireContext(), MyCommunitiesActivity::class.java))
        }

        // Opens the registration form in whatever app handles ACTION_VIEW for this URL, usually a
        // browser.
        trExpert?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/expert-registration"))
            startActivity(intent)
        }

        // The memberId must be non-null and numeric: !! throws on null and toInt throws
        // NumberFormatException on anything else, before any request is sent.
        val memberId = prefManager.memberId

        // Each request is sent before its observer is attached; because these are LiveData, the
        // latest value is delivered as soon as observe is called, so a fast response is not lost.
        caseViewModel.bookmarkList(memberId!!.toInt(),1)
        bookmarkListObsever()
        viewModel.mostLikedData(memberId.toInt(), 1)
        mostLikedDataObserver()

        // The profile observer is attached here, but the profile request itself is sent from
        // onResume, which runs after this method.
        profileDetailsObserver()
        updateCommunityObserver()
    }

    private fun profileDetailsObserver() {
        // Handles each profile response: it pushes the loading flag to the shared progress dialog,
        // then either shows an error toast, shows the server message, or fills the list fields and
        // draws the screen.
        viewModel.obsProfileData.observe(viewLifecycleOwner) { resourceApp ->
            activity?.let { Constant.hideSoftKeyboard(it) }
            // Used as a flag: a null value means no error; Unit means an error arrived.
            var apiError: Unit? = null
            viewModel.progressDialog?.value = resourceApp.loading
            if (resourceApp.error != null) {
                // The toast is skipped when the error code is 200, but apiError is still set, so
                // any non-null error skips the data branch below.
                if (resourceApp.error.code != 200) Toast.makeText(
                    requireActivity(),
                    " " + resourceApp.error.message,
                    Toast.LENGTH_LONG
                ).show()
                apiError = Unit
            }
            if (apiError == null) {
                if (resourceApp.data != null) {

                    // Only status 1 counts as success; any other status shows the server's message
                    // and leaves the screen as it was.
                    if (resourceApp.data.status == 1) {
                        profileModel  = resourceApp.data.profileModel

                        //***Profile Model Community List
                        lstCommunity  = resourceApp.data.profileModel.community
                        lstNewExpertModel  = resourceApp.data.profileModel.newExperts
                        lstMostViewedModel  = resourceApp.data.profileModel.trendingVideos

                        // Refilled on each successful profile response.
                        lstCommunityList.clear()
                        lstCommunityList.addAll(lstCommunity)

                        // Called after all list fields are assigned, because the adapters built
                        // there read those fields.
                        loadProfileDetails(profileModel)
                    } else Toast.makeText(
                        requireActivity(),
                        " " + resourceApp.data.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun loadProfileDetails(profileModel: ProfileModel) {

        // The image URL is imageUrl + path + "/" + profileImage, e.g. path "uploads" and image
        // "a.jpg" give imageUrl + "uploads/a.jpg"; it is loaded even when profileImage is empty,
        // and imgProfile must have been found or the !! throws.
        Glide.with(this.requireActivity())
            .load(RetrofitObject.imageUrl + profileModel.path + "/" + profileModel.profileImage)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.IMMEDIATE)
            .into(imgProfile!!)

        // The edit screen receives the whole ProfileModel as a Serializable extra plus edit_type
        // "basic"; the professional button below differs only in sending "professional".
        txtProfileEdit?.setOnClickListener {
            val intent = Intent(requireContext(), EditProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("profileModel", profileModel)
            intent.putExtras(bundle)
            intent.putExtra("edit_type","basic")
            startActivity(intent)
        }

        txtProfessionalEdit?.setOnClickListener {
            val intent = Intent(requireContext(), EditProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("profileModel", profileModel)
            intent.putExtras(bundle)
            intent.putExtra("edit_type","professional")
            startActivity(intent)
        }
        L.l("___________img_profilePercentage:"+profileModel.profilePercentage)
        L.l("___________img_Profile:"+profileModel.profileImage)

        // Only exactly 100 unlocks the certificates row; on any other value the lock icon opens a
        // prompt to finish the profile. The row listener set in this branch is not removed if a
        // later response drops below 100.
        if (profileModel.profilePercentage == 100){
            ivProfileLock?.visibility = View.GONE
            ivArrowForward?.visibility = View.VISIBLE
            trTotCreditPointsViewAll?.setOnClickListener {
                startActivity(Intent(requireContext(), CertificatesActivity::class.java))
            }
        }
        else{
            ivProfileLock?.visibility = View.VISIBLE
            ivArrowForward?.visibility = View.GONE
            ivProfileLock?.setOnClickListener {
                val builder = AlertDialog.Builder(requireContext())

                //set title for alert dialog
                builder.setTitle(resources.getString(R.string.update_profile))
                //set message for alert dialog
                builder.setMessage(resources.getString(R.string.update_profile_msg))

                //performing positive action
                builder.setPositiveButton(resources.getString(R.string.complete)) { dialogInterface, _ ->
                    dialogInterface.dismiss()

                    // Accepting the prompt opens the same professional edit screen as
                    // txtProfessionalEdit.
                    val intent = Intent(requireContext(), EditProfileActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("profileModel", profileModel)
                    intent.putExtras(bundle)
                    intent.putExtra("edit_type","professional")
                    startActivity(intent)
                }

                builder.setNegativeButton(resources.getString(R.string.cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }

                // Create the AlertDialog object and show it
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()

                // getButton is called after show(), because AlertDialog creates its buttons only
                // when shown and returns null before that.
                alertDialog.getButton(
                    AlertDialog.BUTTON_POSITIVE
                ).setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))

                alertDialog.getButton(
                    AlertDialog.BUTTON_NEGATIVE
                ).setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))

                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.WHITE)
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.WHITE)


            }
        }

        // When profileImage is non-empty, its full URL is saved to preferences and the photo
        // replaces the initials view; when it is null or empty, neither view's visibility is
        // changed here.
        if (!profileModel.profileImage.isNullOrEmpty()) {

            if (imgProfile != null) {
                if (profileModel.profileImage != "") {
                    prefManager.profileImage =
                        RetrofitObject.imageUrl + profileModel.path + "/" + profileModel.profileImage
                    imgProfile?.visibility = View.VISIBLE
                    tvProfileName?.visibility = View.GONE
                } else {
                    imgProfile?.visibility = View.GONE
                    tvProfileName?.visibility = View.VISIBLE
                }
            }
        }

        prefManager.firstName=profileModel.fname

        // The initials are the first character of each name, e.g. "Asha" and "Rao" give "AR"; an
        // empty name part adds nothing, so the result has 0 to 2 characters.
        val name: String =
            (profileModel.fname.take(1)+profileModel.lname.take(1))
        val spannable: Spannable = SpannableString(name)
        name.let {
            // Colors each character with its own single-character span; on an empty name the range
            // 0..-1 is empty and no span is set.
            for (i in 0..it.length - 1) {
                val randomColor: Int = L.randomColor
                spannable.setSpan(
                    ForegroundColorSpan(randomColor), i, i + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            tvProfileName?.text=spannable
        }

        txtProfileTitle?.text = L.toCamelCase(profileModel.fname+" "+profileModel.lname)
        txtProfileEmail?.text = profileModel.email

        // The label and the rewards value are joined with one space.
        tvTotCreditPoints?.text = resources.getString(R.string.totalCreditPoints)+" "+profileModel.rewards
        txtVideoWatched?.text = profileModel.videoViewCount.toString()
        txtNewsRead?.text = profileModel.newsReadCount.toString()
        txtCmeCertificateCount?.text = profileModel.certificateCount.toString()

        // The invite text is the message followed directly by the referral code stored in
        // preferences, not a value from the profile response.
        tvInviteColReferrals?.text= getString(R.string.msgInviteColleagues)+prefManager.referralCode

        // Any positive rewards value shows the view-certificates label; zero or negative shows the
        // earn-certificates label.
        if (profileModel.rewards > 0) {
            tvTotCreditPointsViewAll?.text = resources.getString(R.string.view_certificates)
        }
        else{
            tvTotCreditPointsViewAll?.text = resources.getString(R.string.earn_certificates)
        }


        // When city is null, the safe call yields null, null == false is false, and the else
        // branch shows the not-available text; a non-empty city is shown camel-cased.
        if (profileModel.city?.isNullOrEmpty() == false)
        {
            if(profileModel.city == ""){
                L.l("__________if "+profileModel.city)
                txtProfileDegreeLoc?.text = getString(R.string.city_na)
            }
            else{
                L.l("__________else "+profileModel.city)
                txtProfileDegreeLoc?.text = L.toCamelCase(profileModel.city)
            }

        }
        else{
            txtProfileDegreeLoc?.text = getString(R.string.city_na)
        }

        // Same null handling as city: a null or empty specialization shows the not-available text,
        // otherwise the label is prefixed to the value.
        if (profileModel.specialization?.isNullOrEmpty() == false)
        {
            if(profileModel.specialization == ""){
                txtProfileExperience?.text = getString(R.string.speciality_na)
            }

            else{
                txtProfileExperience?.text = getString(R.string.speciality)+profileModel.specialization
            }

        }
        else{
            txtProfileExperience?.text =getString(R.string.speciality_na)
        }

        // Same null handling again for qualification, which fills the member text view.
        if (profileModel.qualification?.isNullOrEmpty() == false)
        {
            if(profileModel.qualification == ""){
                txtProfileMember?.text =getString(R.string.qualification_na)
            }
            else{
                txtProfileMember?.text =  getString(R.string.qualification) + profileModel.qualification
            }

        }
        else{
            txtProfileMember?.text =getString(R.string.qualification_na)
        }

        // Two spans with horizontal orientation lay the communities out in two rows that scroll
        // sideways.
        rvProfileMyCommunityTypes?.layoutManager = GridLayoutManager(requireActivity(), 2, RecyclerView.HORIZONTAL, false)

        // The cast needs the runtime list to be an ArrayList; a new adapter is built on every
        // profile response rather than updating the old one.
        var adapter = ProfileCommunityTypesAdapter(requireActivity(), lstCommunity as ArrayList<Community>)
        adapter.setOnItemClickListener(object : ProfileCommunityTypesAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(requireContext(), CommunityViewAllActivity::class.java)
                // Passes the tapped community's id, read from lstCommunity at tap time.
                intent.putExtra("communityId", lstCommunity[position].id)
                startActivity(intent)
            }

        })
        rvProfileMyCommunityTypes?.adapter = adapter

        // When there are no new experts, only the label is hidden; the RecyclerView keeps whatever
        // adapter it had before.
        if(lstNewExpertModel.isNotEmpty()) {
            rvNewlyAdded?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                requireActivity(),
                RecyclerView.HORIZONTAL,
                false
            )

            var adapterNewExpert = NewlyAddedAdapter(requireActivity(), lstNewExpertModel as ArrayList<NewExpert>)
            adapterNewExpert.setOnItemClickListener(object : NewlyAddedAdapter.OnItemClickListener{
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                    // Every tap from this list sends "most_watched" as the expert source, along
                    // with the expert id as a string.
                    intent.putExtra("expert", "most_watched")
                    intent.putExtra("expertId", lstNewExpertModel[position].id.toString())
                    startActivity(intent)
                }

            })
            rvNewlyAdded?.adapter = adapterNewExpert
        }
        else{
            lblNewlyAdded?.visibility = View.GONE
        }


        // The trending list is attached even when empty, unlike the new-experts list.
        rvMostViewed?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)

        var adapterTrending = TrendingAdapter(requireActivity(), lstMostViewedModel as ArrayList<SliderModel>, "Profile", "")
        adapterTrending.setOnItemClickListener(object : TrendingAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                val intent: Intent

                // Only the exact string "1" selects DacastVideoActivity; any other value, null
                // included, opens FullScreenVideoActivity.
                if (lstMostViewedModel[position].useExternalPlayer == "1") {
                    intent = Intent(requireActivity(), DacastVideoActivity::class.java)
                }
                else{
                    intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                }

                intent.putExtra("videoId", lstMostViewedModel[position].id)
                startActivity(intent)

            }

        })
        rvMostViewed?.adapter = adapterTrending


    }

    private fun bookmarkListObsever() {
        // Handles the bookmark response: on status 1 it stores the list and shows the bookmark
        // section only when the list is non-empty. An error, null data or another status changes
        // nothing except the progress flag.
        caseViewModel.obsBookmarkResponse.observe(viewLifecycleOwner) { resourceApp ->
            viewModel.progressDialog?.value = resourceApp.loading
            if (resourceApp.error == null) {
                if (resourceApp.data != null) {
                    // The size is read before the status check, so a missing inner data object
                    // logs null here.
                    L.l("______lstPartnersModelSize_:"+resourceApp.data.data?.bookmarkList?.size)
                    if (resourceApp.data.status == 1) {
                        // Reads the nested bookmark list directly, so a null inner data object
                        // throws here even though the log line above tolerates it.
                        lstBookmarListModel = resourceApp.data.data.bookmarkList
                        if(lstBookmarListModel.isNotEmpty()){
                            trMyBookmarks?.visibility = View.VISIBLE
                            loadBookmarkList()
                            // The view-all listener is set only when bookmarks exist;
                            // BookmarkListActivity is told which list to show through the "type"
                            // extra.
                            tvMyBookmarkViewAll?.setOnClickListener {
                                val intent = Intent(requireContext(), BookmarkListActivity::class.java)
                                intent.putExtra("type", "myBookmarks")
                                startActivity(intent)
                            }

                        }
                        else{
                            trMyBookmarks?.visibility = View.GONE
                        }
                    }

                }
            }
        }
    }


    /**
     * Builds a new horizontal bookmark adapter over lstBookmarListModel each time the bookmark
     * observer gets a non-empty list.
     */
    private fun loadBookmarkList() {

        rvMyBookmarks?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )

        var adapterBookmark = BookmarksAdapter(requireActivity(), "", lstBookmarListModel as ArrayList<BookmarkList>)
        adapterBookmark.setOnItemClickListener(object : BookmarksAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {

                // Only "video" and "cases" reference types open a screen; any other type, or a
                // null one, ignores the tap.
                if(lstBookmarListModel[position].referenceType.equals("video")){
                    val intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                    intent.putExtra("videoId", lstBookmarListModel[position].referenceId)
                    startActivity(intent)

                }

                else if(lstBookmarListModel[position].referenceType.equals("cases")){
                    val intent = Intent(requireActivity(), CasesDetailsActivity::class.java)
                    intent.putExtra("caseId", lstBookmarListModel[position].referenceId)
                    startActivity(intent)
                }

            }

        })
        rvMyBookmarks?.adapter = adapterBookmark

    }


    /**
     * Mirrors loadBookmarkList for most-liked items, except that it routes by the item's type and
     * id instead of its reference type and reference id.
     */
    private fun loadMostLikesList() {

        rvMostLike?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )

        val adapterMostLikes = MostLikesAdapter(requireActivity(), "", lstMostLikeItem as ArrayList<MostLikeItems>)
        adapterMostLikes.setOnItemClickListener(object : MostLikesAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {

                // As with bookmarks, only "video" and "cases" open a screen; other types ignore
                // the tap.
                if(lstMostLikeItem[position].type.equals("video")){
                    val intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                    intent.putExtra("videoId", lstMostLikeItem[position].id)
                    startActivity(intent)

                }

                else if(lstMostLikeItem[position].type.equals("cases")){
                    val intent = Intent(requireActivity(), CasesDetailsActivity::class.java)
                    intent.putExtra("caseId", lstMostLikeItem[position].id)
                    startActivity(intent)
                }

            }

        })
        rvMostLike?.adapter = adapterMostLikes

    }

    private fun updateCommunityObserver() {
        // Handles community-update responses with the same error and status rules as the profile
        // observer; on success it dismisses the held dialog and navigates to the profile
        // destination so the screen is built again.
        viewModel.obsSuccessModel.observe(viewLifecycleOwner) { resourceApp ->
            activity?.let { Constant.hideSoftKeyboard(it) }
            var apiError: Unit? = null
            viewModel.progressDialog?.value = resourceApp.loading
            if (resourceApp.error != null) {
                // The toast shows the error's message.
                if (resourceApp.error.code != 200) Toast.makeText(
                    requireActivity(),
                    " " + resourceApp.error.message,
                    Toast.LENGTH_LONG
                ).show()
                apiError = Unit
            }
            if (apiError == null) {
                if (resourceApp.data != null) {
                    if (resourceApp.data.status == 1) {
                        dialog?.dismiss()
                        // Navigates by destination id through the NavController that hosts this
                        // fragment.
                        findNavController().navigate(R.id.profileFragment)
                    } else Toast.makeText(
                        requireActivity(),
                        " " + resourceApp.data.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }



    private fun mostLikedDataObserver() {
        // Handles most-liked responses like the bookmark observer: on status 1 it stores the
        // nested item list and shows the section only when it is non-empty.
        viewModel.obsMostLikeResponce.observe(viewLifecycleOwner) { resourceApp ->
            viewModel.progressDialog?.value = resourceApp.loading
            if (resourceApp.error == null) {
                if (resourceApp.data != null) {
                    if (resourceApp.data.status == 1) {
                        // Each step of the nested path is read without a null check, so a missing
                        // level throws here.
                        lstMostLikeItem = resourceApp.data.data.mostLikedVideo.mostLikeItems
                        if(lstMostLikeItem.isNotEmpty()){
                            trMostLike?.visibility = View.VISIBLE
                            loadMostLikesList()
                            tvMostLikeViewAll?.setOnClickListener {
                                // The most-liked view-all opens the same BookmarkListActivity as
                                // bookmarks, told apart by the "mostLikes" type extra.
                                val intent = Intent(requireContext(), BookmarkListActivity::class.java)
                                intent.putExtra("type", "mostLikes")
                                startActivity(intent)
                            }

                        }
                        else{
                            trMostLike?.visibility = View.GONE
                        }

                    }

                }
            }
        }
    }


    /**
     * Replaces the content of frameDashbord with the given fragment, tagged with its simple class
     * name, and adds the transaction to the back stack as "tag" so Back restores the previous
     * fragment; every step is null-safe, so nothing happens when the fragment is detached.
     */
    fun loadFragment(fragment: Fragment) {
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.frameDashbord,
            fragment,
            fragment.javaClass.simpleName
        )
            ?.addToBackStack("tag")?.commit()
    }

    override fun onResume() {
        super.onResume()
        L.l("___________onResume")

        // With no connection, an alert is shown and no request is sent; otherwise the profile is
        // requested only while lstProfileModel is empty.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        } else if (lstProfileModel.isEmpty()) {
            val memberId = prefManager.memberId
            // A null memberId skips the request, but a non-numeric one makes toInt throw.
            memberId?.let { viewModel.profileData(it.toInt()) }
        }
    }
    override fun onPause() {
        super.onPause()
        L.l("___________onPause")
    }
    override fun onStart() {
        super.onStart()
        L.l("___________onStart")
    }
    override fun onStop() {
        super.onStop()
        L.l("___________onStop")
    }

    /**
     * The progress dialog is dismissed before the view goes away, so it is not left showing once
     * this fragment's view is destroyed.
     */
    override fun onDestroyView() {
        customProgressDialog?.dismiss()
        super.onDestroyView()
    }
}
