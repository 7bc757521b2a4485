/*
 * Shows two forum lists for the signed-in member: followed forums in a horizontal row and
 * recommended forums in a two-column staggered grid. Each time the fragment resumes while the
 * device is online, it asks PartnersViewModel for the member's subscriptions, and forumListObsever
 * rebuilds both adapters from the response. Following a recommended forum calls subscribeForum,
 * and on success caseFollowObsever requests the listing again so the forum moves between the
 * lists. The progress flags of both view models drive one shared CustomProgressDialog.
 */
package com.fenriren.medisageapp.modules.partners

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.PartnersModel
import com.fenriren.medisageapp.model.news.NewsModel
import com.fenriren.medisageapp.model.partnersDetails.ForumsSubscribed
import com.fenriren.medisageapp.model.partnersDetails.OtherForum
import com.fenriren.medisageapp.model.partnersDetails.PartnerListingResponse
import com.fenriren.medisageapp.modules.news.NewsViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerForumDeatilsActivity
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.RecommendedPfAdapter
import com.fenriren.medisageapp.under_development.partner.FollowingPfAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PartnerListingFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    var mLayoutManager: GridLayoutManager? = null
    var rvPFFollowing: RecyclerView? = null
    var rvPFRecommended: RecyclerView? = null

    var customProgressDialog: CustomProgressDialog? = null
    lateinit var viewModel: PartnersViewModel
    var viewForumsYouAreFollowing: View? = null
    private lateinit var newsViewModel: NewsViewModel

    lateinit var prefManager: PrefManager

    var lblForumsYouAreFollowing: TextView? = null
    var lblRecommendedForYou: TextView? = null

    var lstPartnersModel: List<PartnersModel> = ArrayList()
    var lstNewsModel: List<NewsModel> = ArrayList()
    /**
     * These hold the last lists received from the server. The click listeners index into these
     * fields, so they must match what the adapters were given.
     */
    var lstForumsSubscribed: List<ForumsSubscribed> = ArrayList()
    var lstOtherForum: List<OtherForum> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment was built through newInstance; otherwise both
        // params stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_partner_listing, container, false)

        init(view)


        return view

    }

    /**
     * Called from onCreateView because it needs the inflated view and viewLifecycleOwner. Both
     * view models are scoped to this fragment, so they are recreated only when the fragment itself
     * is.
     */
    private fun init(view: View) {
        customProgressDialog = CustomProgressDialog(requireActivity())
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        prefManager = PrefManager(requireActivity())
        // Both view models feed the same dialog, so whichever flag changes last decides whether
        // the dialog is visible.
        newsViewModel.progressDialog?.observe(viewLifecycleOwner, Observer {
            if (it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }

        })

        viewModel.progressDialog?.observe(viewLifecycleOwner, Observer {
            if (it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        rvPFFollowing = view.findViewById(R.id.rvPFFollowing)
        rvPFRecommended = view.findViewById(R.id.rvPFRecommended)
        lblForumsYouAreFollowing = view.findViewById(R.id.lblForumsYouAreFollowing)
        lblRecommendedForYou = view.findViewById(R.id.lblRecommendedForYou)
        viewForumsYouAreFollowing = view.findViewById(R.id.viewForumsYouAreFollowing)

        // When offline this only shows an alert. The listing itself is requested from onResume,
        // which runs after this.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        } else {
            lstPartnersModel.isEmpty()
        }

        // Observers are attached once per view. LiveData hands the latest value to a new observer
        // when it becomes active, so a response that arrived earlier is still shown.
        forumListObsever()
        caseFollowObsever()
    }

    /**
     * prefManager.memberId must be set and numeric: the !! throws on null and toInt throws on text
     * that is not a number.
     */
    private fun callingForumList() {
        val memberId = prefManager.memberId
        viewModel.forumSubscriptions(memberId!!.toInt())
    }


    /**
     * Handles the listing response. An error hides both labels and shows a toast unless its code
     * is 200. Data with status 1 fills and shows the sections, and any other status shows the
     * server message in a toast.
     */
    private fun forumListObsever() {
        viewModel.obsPartnerListingResponse.observe(viewLifecycleOwner,
            Observer { result ->
                Constant.hideSoftKeyboard(requireActivity())
                // The loading flag goes to the news view model's progress LiveData, and the dialog
                // observer set up in init reacts to it.
                newsViewModel.progressDialog?.value = result.loading
                // The Elvis run covers the case where error is null, so data is looked at only
                // when no error is present.
                result?.error?.let {
                    L.l("____________responce_2:" + result.data?.message)
                    if (it.code != 200) {
                        Toast.makeText(
                            requireActivity(),
                            " " + it.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    lblForumsYouAreFollowing?.visibility = View.GONE
                    lblRecommendedForYou?.visibility = View.GONE

                } ?: run {
                    result.data?.let {
                        L.l("____________responce_1")

                        if (result.data.status == 1) {

                            // When there are no subscriptions, lstForumsSubscribed keeps its
                            // previous value and the row is hidden rather than emptied.
                            if (result.data.partnerListingData.forumsSubscribed.isNullOrEmpty().not()) {
                                rvPFFollowing?.visibility = View.VISIBLE
                                lblForumsYouAreFollowing?.visibility = View.VISIBLE
                                viewForumsYouAreFollowing?.visibility = View.VISIBLE
                                lstForumsSubscribed =
                                    result.data.partnerListingData.forumsSubscribed
                            } else {
                                rvPFFollowing?.visibility = View.GONE
                                lblForumsYouAreFollowing?.visibility = View.GONE
                                viewForumsYouAreFollowing?.visibility = View.GONE
                            }

                            if (result.data.partnerListingData.otherForums.isNullOrEmpty().not()) {
                                lblRecommendedForYou?.visibility = View.VISIBLE
                                lstOtherForum =
                                    result.data.partnerListingData.otherForums
                            } else {
                                // Reset to an empty list so the recommended grid shows nothing and
                                // the follow handler cannot index an older list.
                                lstOtherForum = ArrayList()
                                lblRecommendedForYou?.visibility = View.GONE
                            }

                            rvPFFollowing?.layoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

                            // The cast requires the list to be an ArrayList at runtime; otherwise
                            // it throws ClassCastException.
                            val adapter =
                                FollowingPfAdapter(requireActivity(), lstForumsSubscribed as ArrayList<ForumsSubscribed>)
                            adapter.setOnItemClickListener(object : FollowingPfAdapter.OnItemClickListener {
                                override fun onItemClick(view: View, position: Int) {

                                    val intent =
                                        Intent(requireContext(), PartnerForumDeatilsActivity::class.java)
                                    // The detail screen receives the forum id as a string under
                                    // the key partnerDivisionId.
                                    intent.putExtra("partnerDivisionId", lstForumsSubscribed[position].id.toString())
                                    startActivity(intent)
                                }
                            })
                            rvPFFollowing?.adapter = adapter

                            // Recommended forums fill a two-column grid that scrolls vertically,
                            // so tiles can differ in height.
                            rvPFRecommended?.layoutManager =
                                StaggeredGridLayoutManager(
                                    2,
                                    StaggeredGridLayoutManager.VERTICAL
                                )
                            val adapter1 =
                                RecommendedPfAdapter(requireActivity(), lstOtherForum as ArrayList<OtherForum>)

                            adapter1.setOnItemClickListener(object : RecommendedPfAdapter.OnItemClickListener {
                                override fun onItemClick(view: View?, position: Int) {
                                    val intent =
                                        Intent(requireContext(), PartnerForumDeatilsActivity::class.java)
                                    intent.putExtra("partnerDivisionId", lstOtherForum[position].id.toString())
                                    startActivity(intent)
                                }

                                override fun onItemFollowClick(
                                    view: View?,
                                    position: Int
                                ) {
                                    // Following is sent as the subscribe action. The result
                                    // arrives through obsSuccessModel in caseFollowObsever, which
                                    // reloads the listing.
                                    viewModel.subscribeForum(
                                        prefManager.memberId!!.toInt(),
                                        lstOtherForum[position].id,
                                        "subscribe"
                                    )
                                }

                            })

                            rvPFRecommended?.adapter = adapter1
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                " " + result.data.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
    }


    /**
     * Creates the fragment with both strings stored in its arguments, which onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PartnerListingFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Handles the result of subscribeForum. On status 1 it requests the listing again so the forum
     * appears among the followed ones; errors and other statuses only show a toast.
     */
    private fun caseFollowObsever() {
        viewModel.obsSuccessModel.observe(viewLifecycleOwner,
            Observer { result ->
                Constant.hideSoftKeyboard(requireActivity())
                // Unlike the listing observer, this one drives the dialog through the partners
                // view model's flag.
                viewModel.progressDialog?.value = result.loading

                result?.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(
                            requireActivity(),
                            " " + it.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                } ?: run {
                    result.data?.let {
                        if (result.data.status == 1) {
                            callingForumList()
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                " " + result.data.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Runs every time the fragment returns to the foreground, for example after leaving the forum
     * detail screen, so the lists are fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        } else {
            callingForumList()
        }
    }
}
