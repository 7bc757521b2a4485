/*
 * Shows a partner division's reading materials as a searchable list of PDFs. onCreate takes the
 * division id from the fragment arguments. init, run from onCreateView, ties the loading flags of
 * both view models to one progress dialog, requests the division data from PartnersViewModel and
 * starts the observer. Each successful response replaces lstReadingMaterial and calls
 * loadReadingMaterialData, which builds a fresh adapter whose item click opens PDFActivity. Search
 * text goes to that adapter's filter, so typing has no effect until a non-empty response has
 * created the adapter.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.JournalArticlesModel
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscusionForumOverviewResponce
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscussionForumOverviewData
import com.fenriren.medisageapp.model.partnersDetails.ReadingMaterial
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.home.PDFActivity
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.ReadingMaterialsPDfAdapter

// Argument keys used by newInstance
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [PartnerReadingMaterialsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PartnerReadingMaterialsFragment : Fragment() {
    private lateinit var viewModel: HomeViewModel
    private lateinit var viewModelPartner: PartnersViewModel
    /**
     * Set only by the observer on a status-1 response. Because it is lateinit,
     * loadReadingMaterialData and the item click handler may read it only after that assignment.
     */
    private lateinit var partnerDiscussionForumOverviewData: PartnerDiscussionForumOverviewData
    private lateinit var journalArticlesModel: JournalArticlesModel
    private lateinit var prefManager: PrefManager

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Copy of param1. init parses it with Integer.parseInt, so a missing argument throws at the !!
     * and a non-numeric one throws NumberFormatException.
     */
    private var partnerDivisionId: String? = null
    private var etSearch: EditText? = null

    // Declaring our widgets
    private var rvPDFReadingMaterial: RecyclerView? = null
    var tvNoRecordFound: TextView? = null
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Stays null until the first non-empty response, so the search watcher's safe call does
     * nothing before then.
     */
    var adapter2: ReadingMaterialsPDfAdapter? = null
    /**
     * Replaced with a new list on every response rather than changed in place.
     */
    private var lstReadingMaterial: MutableList<ReadingMaterial>? = ArrayList()
    private var isReadingMaterialListEmpty: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            partnerDivisionId = param1
            L.l("___________param1:$partnerDivisionId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_partner_reading_materials, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        customProgressDialog = CustomProgressDialog(requireActivity())
        // ViewModelProviders.of(this) scopes both view models to this fragment, not to the
        // activity, so each new fragment instance gets its own pair.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Both loading observers show or dismiss the same dialog, so whichever value is posted
        // last decides whether it stays visible.
        viewModel.progressDialog?.observe(viewLifecycleOwner) { show ->
            if (show) customProgressDialog?.show() else customProgressDialog?.dismiss()
        }
        viewModelPartner = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        viewModelPartner.progressDialog?.observe(viewLifecycleOwner) { show ->
            if (show) customProgressDialog?.show() else customProgressDialog?.dismiss()
        }

        prefManager = PrefManager(requireActivity())

        //Lets first try to registers our views
        rvPDFReadingMaterial = view.findViewById<View>(R.id.rvPDFReadingMaterial) as RecyclerView?
        tvNoRecordFound = view.findViewById<View>(R.id.tvNoRecordFound) as TextView?
        etSearch = view.findViewById(R.id.etSearch)
        // The local name shadows the field. It holds the parsed Int, while the field keeps the
        // original String.
        val partnerDivisionId: Int = Integer.parseInt(this.partnerDivisionId!!)
        // The stored member id must be present and numeric, or the !! or parseInt throws here.
        val memberId: Int = Integer.parseInt(prefManager.memberId!!)
        // The result does not come back from this call. It arrives through
        // obsPartnerDiscusionForumOverviewResponce, which the next line starts observing on the
        // view lifecycle.
        viewModelPartner.partnerDivisionDetailsDetailsNewData(partnerDivisionId, memberId, "newsletters")

        partnersDivisionDetailsObserver()

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.toString()?.length!! >= 0) {
                    val txt = s.toString().trim()
                    // Passes the untrimmed text to the adapter's filter, so leading and trailing
                    // spaces take part in the match.
                    adapter2?.filter?.filter(s)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                //empty
            }
        })
    }

    private fun partnersDivisionDetailsObserver() {
        // Observing with the view's lifecycle owner ties delivery to this fragment's view.
        viewModelPartner.obsPartnerDiscusionForumOverviewResponce.observe(viewLifecycleOwner) { result: ApiResult<PartnerDiscusionForumOverviewResponce> ->
            viewModel.progressDialog?.value = result.loading
            // An error, or a null body, leaves the list and labels unchanged, with no message
            // shown.
            if (result.error == null) {
                val data1 = result.data
                if (data1 != null) {
                    // Status 1 counts as success. Any other status shows the server message in a
                    // long toast.
                    if (data1.status == 1) {
                        partnerDiscussionForumOverviewData = result?.data.partnerDiscussionForumOverviewData!!
                        if (!partnerDiscussionForumOverviewData.readingMaterial.isNullOrEmpty()) {
                            lstReadingMaterial = partnerDiscussionForumOverviewData.readingMaterial.toMutableList()
                        } else {
                            lstReadingMaterial = ArrayList()
                            // Detaching the adapter clears rows left over from an earlier
                            // non-empty response before the empty label is shown.
                            rvPDFReadingMaterial?.adapter = null
                        }
                        loadReadingMaterialData()
                    } else {
                        Toast.makeText(requireActivity()," "+result.data!!.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun loadReadingMaterialData() {
        if (!lstReadingMaterial.isNullOrEmpty()) {
            isReadingMaterialListEmpty = false
            tvNoRecordFound?.visibility = View.GONE
            rvPDFReadingMaterial?.layoutManager = LinearLayoutManager(this.requireActivity(), RecyclerView.VERTICAL, false)
            // The cast throws ClassCastException unless the list really is an ArrayList. The
            // newsletter image path from the response is passed to the adapter for the row images.
            adapter2 = ReadingMaterialsPDfAdapter(requireActivity(), lstReadingMaterial as ArrayList<ReadingMaterial>,partnerDiscussionForumOverviewData.newsletterImagePath)
            // Each click builds a new model. Its id is the row position, its path is the
            // response's newsletterDocumentPath and its file name comes from the adapter.
            adapter2?.setOnItemClickListener { view, position, fileName ->
                journalArticlesModel = JournalArticlesModel()
                journalArticlesModel.id = position
                journalArticlesModel.path=partnerDiscussionForumOverviewData?.newsletterDocumentPath
                journalArticlesModel.file_name = fileName
                val mIntent = Intent(requireActivity(), PDFActivity::class.java)
                val mBundle = Bundle()
                // PDFActivity receives the model as a Serializable extra under this key.
                mBundle.putSerializable("lstJournalArticlesModel", journalArticlesModel)
                mIntent.putExtras(mBundle)
                startActivity(mIntent)
            }
            rvPDFReadingMaterial?.adapter = adapter2
        } else {
            isReadingMaterialListEmpty = true
        }
        // Showing the label here covers both a first empty response and a later one that emptied
        // the list.
        if (isReadingMaterialListEmpty == true) {
            tvNoRecordFound!!.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PartnerReadingMaterialsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PartnerReadingMaterialsFragment().apply {
                // onCreate reads these two strings back under the same keys. param1 must be the
                // numeric division id.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
