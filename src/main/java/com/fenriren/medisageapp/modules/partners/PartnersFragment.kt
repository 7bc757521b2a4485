/*
 * Shows the partner list in a three-column grid and opens PartnersDetailsActivity with the tapped
 * partner. Once the view exists, it sets the analytics user id. It then either asks
 * PartnersViewModel for partners or, when a list is already held, rebuilds the grid from that
 * list. partnersListObsever stores each successful response in lstPartnersModel and redraws, and
 * the view model's progress flag shows or hides the dialog.
 */
package com.fenriren.medisageapp.modules.partners

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.PartnersAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.PartnersModel

class PartnersFragment : Fragment() {

      /**
       * Kept on the fragment instance, so it outlives the view; a recreated view reuses it instead
       * of fetching again.
       */
      var lstPartnersModel: List<PartnersModel> = ArrayList()
      var rvPartners: RecyclerView? = null

      var customProgressDialog: CustomProgressDialog? = null
      private var myContext: FragmentActivity? = null
      private lateinit var prefManager: PrefManager
      private lateinit var viewModel: PartnersViewModel

      override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            arguments?.let {

            }
      }

      override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
      ): View? {
            // Inflate the layout for this fragment
            return inflater.inflate(R.layout.fragment_partners, container, false)
      }

      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

            super.onViewCreated(view, savedInstanceState)
            customProgressDialog = CustomProgressDialog(requireActivity())
            viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
            viewModel.progressDialog?.observe(viewLifecycleOwner) { isLoading ->
                  if (isLoading) customProgressDialog?.show() else customProgressDialog?.dismiss()
            }
            rvPartners = view.findViewById<RecyclerView>(R.id.rvPartners)
            this.prefManager = PrefManager(requireContext())

            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
            // The analytics user id is the prefix medi followed by the stored mobile number
            // reversed. The !! throws if no number is stored.
            firebaseAnalytics.setUserId("medi"+prefManager.mobileNumber!!.reversed())
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)

            if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
                  MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
            } else {
                  // An empty list means nothing has been loaded yet in this fragment instance, so
                  // the request is made; a filled list is redrawn directly.
                  if (lstPartnersModel.isEmpty()) {
                        viewModel.partnersData()
                  } else {
                        loadPartners()
                  }
            }
            // Registered after the request is sent; LiveData still delivers the latest value once
            // this observer is active.
            partnersListObsever()
      }


      private fun partnersListObsever() {
            viewModel.obsPartnersData.observe(
                  viewLifecycleOwner,
            ) { result ->
                  activity?.let { Constant.hideSoftKeyboard(it) }
                  // Feeding the loading flag back into progressDialog makes the observer in
                  // onViewCreated show or dismiss the dialog.
                  viewModel.progressDialog?.setValue(result.loading)
                  result.error?.let {
                        // An error with code 200 is ignored and shows no toast.
                        if (it.code != 200) {
                              Toast.makeText(requireActivity(), " " + it.message, Toast.LENGTH_LONG).show()
                        }
                  } ?: run {
                        result.data?.let {
                              if (it.status == 1) {
                                    // Saved before drawing so item clicks and later view
                                    // recreations use the same list.
                                    lstPartnersModel = it.partnersModel
                                    L.l("______lstPartnersModelSize:" + lstPartnersModel.size)
                                    loadPartners()
                              } else {
                                    Toast.makeText(requireActivity(), " " + it.message, Toast.LENGTH_LONG).show()
                              }
                        }
                  }

            }
      }

      private fun loadPartners() {
            // A new layout manager and adapter are built on each call, replacing any previous
            // ones.
            rvPartners?.layoutManager = GridLayoutManager(requireActivity(), 3, GridLayoutManager.VERTICAL, false)

            // The cast needs the stored list to be an ArrayList at runtime. Both empty strings go
            // to the adapter as they are.
            val partnersListingAdapter = PartnersAdapter(requireActivity(), lstPartnersModel as ArrayList<PartnersModel>, "", "")
            partnersListingAdapter.setOnItemClickListener(object : PartnersAdapter.OnItemClickListener {

                  override fun onItemClick(view: View, position: Int) {
                        val intent = Intent(requireActivity(), PartnersDetailsActivity::class.java);
                        val b = Bundle()
                        // Only the tapped PartnersModel is sent, serialized, under the key
                        // lstPartnersModel.
                        b.putSerializable("lstPartnersModel", lstPartnersModel.get(position))
                        intent.putExtras(b)
                        startActivity(intent)
                  }

            })
            rvPartners?.adapter = partnersListingAdapter
      }


}
