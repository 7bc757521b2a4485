/*
 * Shows a full-height bottom sheet where the user toggles communities in a list and returns the
 * chosen ones to the host activity. onViewCreated creates the HomeViewModel and progress dialog,
 * then setUpViews requests all communities and observes the result. A status of 1 fills
 * lstCommunityTypeModel, and loadCommunityData binds that list to the RecyclerView. Each row tap
 * flips the item's selected flag and keeps the shared SpinnerAssociationAdapter.arrAssociationId
 * list in step by id string. Done gathers the selected items, passes them to the host through
 * ItemClickListener and dismisses; a host that does not implement it makes onAttach throw.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EditCommunityDialogAdapter
import com.fenriren.medisageapp.adapter.SpinnerAssociationAdapter
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.community.CommunityListModel
import com.fenriren.medisageapp.model.community.CommunityTypesModel
import com.fenriren.medisageapp.modules.home.HomeViewModel

import androidx.lifecycle.ViewModelProviders

import kotlin.jvm.JvmStatic

import org.json.JSONArray

class CommunitySelectionBS : BottomSheetDialogFragment() {
    /**
     * Set from the host in onAttach and cleared in onDetach, so every call goes through ?. and
     * does nothing while detached.
     */
    private var mListener: ItemClickListener? = null

    var rvCommunitiesList: RecyclerView? = null
    var mLayoutManager: LinearLayoutManager? = null

    var lstCommunityTypeModel: ArrayList<CommunityTypesModel> = ArrayList()
    /**
     * Cleared and refilled on each Done press; the listener receives this field itself.
     */
    private val lstCommunityTypeModelAll: ArrayList<CommunityTypesModel> = ArrayList()
    private lateinit var prefManager: PrefManager

    var customProgressDialog: CustomProgressDialog? = null

    private lateinit var viewModel: HomeViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_my_communities, container, false)
    }


    /**
     * Must run after onViewCreated assigns viewModel, because it calls viewModel directly; view is
     * already non-null at that point.
     */
    private fun setUpViews() {
        prefManager = PrefManager(requireContext())
        rvCommunitiesList = view?.findViewById(R.id.rvCommunitiesList)
        btnDone = view?.findViewById(R.id.btnDone)
        viewModel.communitiesAllData()
        communityListObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        customProgressDialog = CustomProgressDialog(requireContext())

        viewModel = ViewModelProviders.of(this)[HomeViewModel::class.java]
        // Each true or false value shows or dismisses the progress dialog; the !! throws if a null
        // value is posted.
        viewModel.progressDialog?.observe(
                viewLifecycleOwner,
                { showProgressDialog: Boolean? ->
                    if (showProgressDialog!!) customProgressDialog?.show() else customProgressDialog?.dismiss()
                }
        )

        setUpViews()
    }

    private fun communityListObserver() {
        // Writes resource.loading back into progressDialog, so the observer above shows or hides
        // the spinner. A non-null error shows a toast unless its code is 200, and data is only
        // read when error is null. For example, an error with code 500 toasts its message, while
        // an error with code 200 shows nothing and leaves the list untouched.
        viewModel.obscommunityData.observe(this, { resource: ApiResult<CommunityListModel> ->
            viewModel.progressDialog?.value = resource.loading
            resource.error?.run {
                if (resource.error.code != 200) Toast.makeText(
                        requireActivity(),
                        " ${resource.error.message}",
                        Toast.LENGTH_LONG
                ).show()
            } ?: kotlin.run {
                resource.data?.run {
                    if (resource.data.status == 1) {
                        // Replaces the list reference, so the adapter built next holds this new
                        // list.
                        lstCommunityTypeModel = resource.data.communityModel as ArrayList<CommunityTypesModel>
                        loadCommunityData()
                    } else {
                        Toast.makeText(
                                requireActivity(),
                                " ${resource.data.message}",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Runs on every successful result, building a fresh layout manager and adapter and registering
     * the Done handler again.
     */
    private fun loadCommunityData() {
        mLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        rvCommunitiesList?.layoutManager = mLayoutManager
        val adapter = EditCommunityDialogAdapter(requireActivity(), lstCommunityTypeModel)
        rvCommunitiesList?.adapter = adapter
        adapter.setOnItemClickListener(object : EditCommunityDialogAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val data = lstCommunityTypeModel[position]

                // Keeps the shared id list in step with the row's selected flag. For example, if
                // id 7 is absent and unselected, a first tap adds "7" and sets selected to true,
                // and a second tap removes "7" and sets it back to false.
                if (SpinnerAssociationAdapter.arrAssociationId.contains(data.id.toString())) {
                    SpinnerAssociationAdapter.arrAssociationId.remove(data.id.toString())
                } else {
                    SpinnerAssociationAdapter.arrAssociationId.add(data.id.toString())
                }

                lstCommunityTypeModel[position].selected = !data.selected
                // Queues the full refresh on the RecyclerView's message queue instead of running
                // it inside the click callback.
                rvCommunitiesList?.post {
                    adapter.notifyDataSetChanged()
                }

            }

            override fun onItemCheckBoxClick(view: View, position: Int) {
            }
        })
        var userDataJsonObj = JSONArray()

        btnDone?.setOnClickListener { view: View? ->

            lstCommunityTypeModelAll.clear()

            // Selected items are gathered in list order, not tap order: with rows A, B and C,
            // tapping C and then A passes [A, C].
            for (i in lstCommunityTypeModel.indices) {
                if (lstCommunityTypeModel[i].selected) {
                    lstCommunityTypeModelAll.add(lstCommunityTypeModel[i])
                    userDataJsonObj?.put(lstCommunityTypeModel[i].id)
                }
            }
            mListener?.onItemClickCommunity(lstCommunityTypeModelAll)
            // Dismisses even if the fragment's state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    private var btnDone: AppCompatButton? = null

    companion object {

        /**
         * Stores the bundle as the fragment's arguments, which nothing in this class reads.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): CommunitySelectionBS {
            val fragment = CommunitySelectionBS()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host context must implement ItemClickListener; any other host fails here with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener =
                if (context is ItemClickListener) {
                    context
                } else {
                    throw RuntimeException("$context must implement ItemClickListener")
                }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Sizing waits for the show listener, when the dialog's design_bottom_sheet container can
        // be looked up.
        dialog.setOnShowListener { dialog1 ->
            val d = dialog1 as BottomSheetDialog
            setupFullHeight(d)
        }

        return dialog
    }

    /**
     * Sets the sheet container to the full display height and expands it, so it opens fully
     * instead of at peek height; the !! throws if the container is not found.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = this.windowHeight
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the height in pixels from the default display of the host activity; the context must
     * be an Activity or the cast fails.
     */
    private val windowHeight: Int
        private get() {
            val displayMetrics = DisplayMetrics()
            (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    /**
     * This class only calls onItemClickCommunity; onItemClick(String) is never called here.
     */
    interface ItemClickListener {
        fun onItemClick(item: String)

        fun onItemClickCommunity(item: MutableList<CommunityTypesModel>)
    }
}
