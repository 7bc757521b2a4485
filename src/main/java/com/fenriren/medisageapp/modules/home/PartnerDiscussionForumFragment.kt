/*
 * Fragment that, when its view is created, requests the member's cases through CasesViewModel if
 * the device is online and lstPartnersModel is empty. It shows a progress dialog whenever the view
 * model reports loading. newInstance packs two strings into the arguments bundle, which onCreate
 * reads back into param1 and param2. onCreateView inflates the cases layout and passes it to init.
 * With no connectivity, an alert is shown and no request is made.
 */
package com.fenriren.medisageapp.modules.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.PartnersModel
import com.fenriren.medisageapp.modules.cases.CasesViewModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [PartnerDiscussionForumFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PartnerDiscussionForumFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Only read in init, where an empty list causes the cases request to be made.
     */
    var lstPartnersModel: MutableList<PartnersModel> = mutableListOf()
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var viewModel: CasesViewModel
    private lateinit var prefManager: PrefManager

    var rvCases: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_cases, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        customProgressDialog = CustomProgressDialog(requireContext())
        viewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        prefManager = PrefManager(requireActivity());
        // Observing with viewLifecycleOwner removes this observer when the view is destroyed and
        // adds a new one with each new view.
        viewModel.progressDialog?.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }

        rvCases = view.findViewById(R.id.rvPFFollowing)

        // When offline, the network alert is shown. When online with an empty list, cases are
        // requested with the member id as Int and 1, which requires a non-null memberId.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        } else {
            if (lstPartnersModel.isEmpty()) {
                viewModel.casesList(prefManager.memberId!!.toInt(), 1)
            }
        }

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PartnerDiscussionForumFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PartnerDiscussionForumFragment().apply {
                // The values are stored in the arguments bundle so that onCreate can read them
                // back, including after the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
