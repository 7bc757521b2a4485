/*
 * Lists a partner division's cases in pages and handles taps, useful votes and sharing for each
 * row. The division id comes from the param1 argument. init requests the first page, and each
 * successful response appends its cases to arrAllItems, which backs the adapter. It then installs
 * a scroll listener that asks for the next page at the bottom of the list. Sharing builds a
 * Firebase dynamic link for the case and opens the system share sheet once the link is shortened.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.cases.CasesListData
import com.fenriren.medisageapp.model.cases.CasesResponse
import com.fenriren.medisageapp.modules.cases.CasesDetailsActivity
import com.fenriren.medisageapp.modules.cases.CasesViewModel
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.model.partnersDetails.ReadingMaterial

/**
 * Argument keys; newInstance and onCreate write and read the same strings as literals.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PartnerCasesFragment : Fragment() {

    private lateinit var prefManager: PrefManager
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var viewModel: CasesViewModel
    var mLayoutManager: LinearLayoutManager? = null
    var rvCasesList: RecyclerView? = null
    var tvNoRecordFound: TextView? = null
    var lstReadingMaterial: List<ReadingMaterial> = ArrayList()
    /**
     * The last page list received. It is compared by reference, so the same list object delivered
     * again is not appended twice.
     */
    var lstCases: List<CasesListData> = ArrayList()
    var customProgressDialog: CustomProgressDialog? = null
    var adapter: CasesAdapter? = null
    /**
     * All cases loaded so far, in page order. The adapter holds this same list, so it is changed
     * in place and followed by a notify call.
     */
    var arrAllItems = arrayListOf<CasesListData>()
    /**
     * Gate for page requests: cleared when a page is requested and set again when the user starts
     * dragging.
     */
    private var loading = true
    /**
     * Page number of the most recent request, starting at 1.
     */
    var pageCount = 1
    private var caseUseFull: Boolean? = false
    private var caseUseFullCallBack: Boolean? = false
    /**
     * Taken from param1 and parsed with toInt for each request, so it must be a numeric string; a
     * missing argument leaves it null and the !! throws.
     */
    private  var partnerDivisionId:String?=null

    companion object {


        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PartnerCasesFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
            partnerDivisionId=param1

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_partner_cases, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        prefManager = PrefManager(requireContext())
        //Firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "CasesList")
        // The analytics user id is a fixed prefix followed by the member's mobile number reversed;
        // a null number throws here.
        L.l("analytics_PartnerCasesFragment" +"medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics.setUserId(("medi" + prefManager.mobileNumber!!.reversed()))
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        customProgressDialog = CustomProgressDialog(requireActivity())
        // Scoped to this fragment, so this CasesViewModel and its LiveData are not shared with
        // other fragments.
        viewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        // Observed with the view's lifecycle, so the observer is removed with the view.
        viewModel.progressDialog?.observe(viewLifecycleOwner, Observer {
            if(it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        rvCasesList = view.findViewById(R.id.rvCasesList)
        tvNoRecordFound = view.findViewById<TextView>(R.id.tvNoRecordFound)
        mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        rvCasesList?.layoutManager = mLayoutManager
        /*Call API*/
        if (!NetworkUtil.getConnectivityStatus(requireContext())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        } else {
            // If the fragment instance survives and only its view is rebuilt, lstCases is already
            // set. No request is sent then, and the new adapter below reuses arrAllItems.
            if (lstCases.isEmpty()) {
                viewModel.casesListPartnerDivisionId(prefManager.memberId!!.toInt(),pageCount,partnerDivisionId!!.toInt())
            }
        }
        casesListObsever()


        // The adapter is built on arrAllItems itself, so appended pages appear after
        // notifyDataSetChanged.
        adapter = CasesAdapter(requireActivity(), arrAllItems, false)
        adapter!!.setOnItemClickListener(object :
            CasesAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val mIntent = Intent(requireActivity(), CasesDetailsActivity::class.java)
                mIntent.putExtra("caseId", arrAllItems[position].id)
                startActivity(mIntent)
            }

            override fun onItemImageClick(view: View?, position: Int, positionn: Int) {
                val mIntent = Intent(requireActivity(), CasesDetailsActivity::class.java)
                mIntent.putExtra("caseId", arrAllItems[position].id)
                startActivity(mIntent)
            }

            override fun onItemFollowClick(view: View?, position: Int) {
            }

            override fun onItemShareClick(view: View?, position: Int) {
                val imagePath:String
                // A case with no slider images shares an empty image path. Otherwise the path is
                // the base image URL, then the case image path, then the first slider image's
                // name.
                if(!arrAllItems[position].casesSliderItem.isNullOrEmpty()){
                    imagePath=
                        RetrofitObject.imageUrl+arrAllItems[position].casesImagePath+arrAllItems[position].casesSliderItem[0].imageName

                }else{
                    imagePath=""
                }
                val message="I would like to share this interesting patient case study with you , \"" + arrAllItems[position].title + "\". Download the CaseNote app to read "

                L.l("___________imagePath:"+imagePath+"--message:"+message)
                // createLinks only logs a generic long link and then hands off to
                // createReffrerLink, which does the sharing.
                createLinks(imagePath,message,arrAllItems[position])
            }

            override fun onItemClickProfileName(view: View?, position: Int) {
                val mIntent = Intent(requireActivity(), ExpertDetailsActivity::class.java)
                mIntent.putExtra("expert", "most_watched")
                mIntent.putExtra("expertId", arrAllItems[position].expertId.toString())
                startActivity(mIntent)
            }

            // Flips useful between 1 and 0 on the row before the request, so the new state is what
            // gets sent. For example, useful 1 becomes 0 and caseFeedback gets false.
            override fun onItemUsefulClick(view: View?, position: Int) {
                caseUseFullCallBack = true
                L.l("_____usefulcheck:"+arrAllItems[position].useful)
                if (arrAllItems[position].useful == 1) {
                    arrAllItems[position].useful = 0
                    caseUseFull = false
                } else {
                    arrAllItems[position].useful = 1
                    caseUseFull = true
                }
                viewModel.caseFeedback(prefManager.memberId!!.toInt(), arrAllItems[position].id, caseUseFull!!)
            }

            override fun onItemBookmarkClick(view: View?, position: Int) {

            }
        })

        rvCasesList?.adapter = adapter
    }



    private fun createLinks(imagePath:String,message:String,casesItem: CasesListData) {


        // Built and logged only; its uri is not part of the shared message.
        val dynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.casenote.example/")
            domainUriPrefix = "https://links.casenote.example"
            androidParameters {

            }
            iosParameters("com.example.ios") {


            }
        }
        val longLink = dynamicLink.uri
        Log.d("main","Long link:"+longLink)
      createReffrerLink(imagePath,message,casesItem)

    }

    private fun createReffrerLink(
        imagePath: String,
        message: String,
        casesItem: CasesListData
    ) {
        // The deep link path holds the division id and the case id. st and si carry the
        // URL-encoded message and image path as the link's social title and image.
        val shareLink =
            "https://links.casenote.example/?link=https://www.casenote.example/elearning?cases_forum/$partnerDivisionId/${casesItem.id}&apn=com.example.app&st=${Uri.encode(message)}&si=${Uri.encode(imagePath)}"
        Log.d("main", "shareLink:" + shareLink)
        // Shortening is asynchronous. The share sheet opens only when it succeeds, and a failure
        // is logged and shows a toast.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (!isAdded) return@addOnCompleteListener
                // Reached only while the fragment is still attached, because the share intent
                // needs a host to start from.
                if (task.isSuccessful) {
                    val shortLink = task.result.shortLink
                    val flowchartLink = task.result.previewLink
                    Log.d("main", "shortLink:" + shortLink)
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    // The share text is the message followed by the short link on its own line.
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "$message\n$shortLink"
                    )
                    sendIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "CaseNote Application"
                    )
                    startActivity(sendIntent)
                } else {
                    Log.e("main", "Short link creation failed", task.exception)
                    activity?.let {
                        Toast.makeText(it, "Unable to create share link", Toast.LENGTH_LONG).show()
                    }
                }
            }
    }


    // Api Fetch
    private fun casesListObsever() {
        // Each emission is one page response. An error with code 200 shows nothing; any other
        // error code shows a toast.
        viewModel.obsCasesResponse.observe(viewLifecycleOwner, Observer {
            Constant.hideSoftKeyboard(requireActivity())
            viewModel.progressDialog?.setValue(it.loading)
            val error = it.error
            if (error != null) {
                if (error.code != 200) {
                    Toast.makeText(requireActivity(), " " + it.data?.message, Toast.LENGTH_LONG).show()
                }
            } else {
                val data = it.data
                if (data != null) {
                    if (data.status == 1) {
                        // When the view is recreated, the observer receives the current value
                        // again. That value is the same object, so this check skips appending it a
                        // second time.
                        if (lstCases !== data.casesData.casesListData) {
                            lstCases = data.casesData.casesListData
                            arrAllItems.addAll(lstCases)
                            L.l("________arrAllItems:" + arrAllItems.size)
                            adapter?.notifyDataSetChanged()
                        }
                        // This runs on every successful page and replaces the scroll listener
                        // with one holding the total and last page from that response.
                        loadCasesPaginationData(data.casesData.total, data.casesData.lastPage)
                    }else{
                        Toast.makeText(requireActivity(), " " + it.data?.message, Toast.LENGTH_LONG).show()

                    }
                }
            }
        })

    }
    /**
     * Measurements from the latest downward scroll, kept as fields and overwritten on each one.
     */
    var totalItemCount = 0
    var visibleItemCount = 0
    var pastVisiblesItem = 0
    /**
     * The listener currently installed, kept so that the next page's listener replaces it instead
     * of being added beside it.
     */
    private var casesScrollListener: RecyclerView.OnScrollListener? = null
    private fun loadCasesPaginationData(total: Int, lastPage: Int) {
        // Without this removal each page would add another listener, and a single scroll could
        // then request several pages.
        casesScrollListener?.let { rvCasesList?.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag sets the gate again after the page request below has cleared it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                L.l("_____visible:"+ dx +"--"+ dy)
                // Only downward scrolls are checked.
                if(dy > 0) {
                    visibleItemCount = mLayoutManager?.childCount!!
                    totalItemCount = mLayoutManager?.itemCount!!
                    pastVisiblesItem = mLayoutManager?.findFirstVisibleItemPosition()!!
                    L.l("_____visibleItemCount:"+ visibleItemCount)
                    L.l("_____totalItemCount:"+ totalItemCount)
                    L.l("_____pastVisiblesItem:"+ visibleItemCount)
                    // Three guards must all hold: the adapter does not yet hold the server total,
                    // no request is pending, and more pages exist. For example, total 45, lastPage
                    // 3, pageCount 1 and 20 items loaded passes.
                    if (total != totalItemCount && loading && pageCount < lastPage) {
                        // This is the bottom of the list: the first visible position plus the
                        // visible child count equals the item count. For example, first visible 15
                        // with 5 shown and 20 items.
                        if ((visibleItemCount + pastVisiblesItem) == totalItemCount) {
                            loading = false
                            pageCount += 1
                            // pageCount was incremented just above, so this requests the next
                            // page.
                            viewModel.casesListPartnerDivisionId(prefManager.memberId!!.toInt(), pageCount, partnerDivisionId!!.toInt())
                            L.l("_____pageCount__New:"+ pageCount)
                        }
                    }
                    if (loading && pageCount < lastPage) {
                        if ((visibleItemCount + pastVisiblesItem) == totalItemCount) {
                            L.l("_____pastVisiblesItem_:"+ visibleItemCount + pastVisiblesItem)
                            L.l("_____pastVisiblesItem__:"+ totalItemCount)
                            loading = false
                            loading = true
                            pageCount += 1
                        }
                    }
                }
            }
        }
        casesScrollListener = listener
        rvCasesList?.addOnScrollListener(listener)
    }





}
