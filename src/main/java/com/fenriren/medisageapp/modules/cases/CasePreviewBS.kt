/*
 * Shows a preview of a case and lets the user submit it. onCreateView copies text fields, slider
 * bitmaps, poll options and server image names from the fragment arguments. setUpViews binds them
 * to the views, and it runs only after onViewCreated has created the view model, because it
 * registers observers on it. Pressing the add button passes the stored fields to
 * CasesViewModel.createCase; observeEditProfileData then drives the progress dialog, shows toasts
 * and, on success, dismisses the sheet and tells the host through ItemClickListener. Unless
 * questionType is "comments", onCreateDialog stretches the sheet to the window height and expands
 * it.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesSliderBitmapAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.SimpleOptionList
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/***
 * Case preview bottom sheet
 * */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") //TODO ADD VALID REASON AND REMOVE THIS SUPPRESSED LINE
class CasePreviewBS : BottomSheetDialogFragment() {

    private lateinit var viewModel: CasesViewModel //this is viewModel variable
    /**
     * Shown or dismissed by the observer on viewModel.progressDialog, which observeEditProfileData
     * feeds with each result's loading flag.
     */
    var customProgressDialog: CustomProgressDialog? = null

    private lateinit var prefManager: PrefManager

    /** View*/
    private var rvCasesOptions: RecyclerView? = null
    private var imgBack: AppCompatImageView? = null
    private var imgCaseExpert: AppCompatImageView? = null
    private var tvCaseExpertName: AppCompatTextView? = null
    private var btnAddCase: AppCompatButton? = null

    var viewpagerSlider: ViewPager? = null
    var indicator: ScrollingPagerIndicator? = null

    var flCaseSlider: FrameLayout? = null

    var tvCaseTitle: AppCompatTextView? = null
    private var tvCaseQuestion: AppCompatTextView? = null

    /**
     * Each of these is overwritten in onCreateView by arguments?.getString, so a key missing from
     * the bundle leaves null rather than the empty default.
     */
    var title: String? = ""
    var description: String? = ""
    var questionType: String? = ""
    var question: String? = ""
    var answer: String? = ""
    var options: String? = ""
    private var answerDetails: String? = ""
    private var answerSelectKey: String? = ""



    private var communitiesSelected: String? = ""
    /**
     * Server image names forwarded to createCase; stays an empty list unless the "serverImages"
     * argument holds at least one entry.
     */
    private var arrAllFileStr: ArrayList<String> = ArrayList()

    /**
     * Bitmaps for the slider; also decide whether the slider frame is visible at all.
     */
    private var arrItemsAllBitmap: ArrayList<Bitmap> = ArrayList()
    private var lstOptionsListModel: ArrayList<SimpleOptionList> = ArrayList()


    /**
     * Set in onAttach from the hosting context and cleared in onDetach, so calls on it are skipped
     * while detached.
     */
    private var mListener: ItemClickListener? = null

    /***
     * Bottom sheet view height set full screen
     * */
    var bottomSheetDialog: BottomSheetDialog? = null

    interface ItemClickListener {
        fun onItemClick(item: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //set bottom sheet view (layout)
        val bottomSheetFragment: View = inflater.inflate(
            R.layout.bottom_sheet_case_preview, container, false
        )

        title          = arguments?.getString("title")
        description    = arguments?.getString("description")
        questionType   = arguments?.getString("questionType")
        question       = arguments?.getString("question")
        answer         = arguments?.getString("answer")
        options        = arguments?.getString("options")

        answerDetails    = arguments?.getString("answer_details")
        answerSelectKey  = arguments?.getString("answer_select_key")

        communitiesSelected  = arguments?.getString("communities_selected")
        // The !! means a bundle without "sliderImage" throws NullPointerException as soon as the
        // view is created.
        arrItemsAllBitmap  = arguments?.getParcelableArrayList<Bitmap>("sliderImage")!!

        val pollList  = arguments?.getParcelableArrayList<SimpleOptionList>("optionsList")
        // The list is replaced only by a non-empty argument, so a null or empty one keeps the
        // default empty list for the adapter.
        if (!pollList.isNullOrEmpty()) {
            lstOptionsListModel = pollList
        }

        val arrStrFiles  = arguments?.getStringArrayList("serverImages")
        if (!arrStrFiles.isNullOrEmpty()) {
            arrAllFileStr = arrStrFiles
        }

        L.l("_______arrItemsAllBitmap:" + lstOptionsListModel.size)
        L.l("_______questionType:" + questionType)

        return bottomSheetFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        customProgressDialog  = CustomProgressDialog(requireContext())
        // Scoped to this fragment, so the model and its LiveData live only as long as the sheet.
        viewModel        = ViewModelProviders.of(this).get(CasesViewModel::class.java)

        viewModel.progressDialog?.observe(viewLifecycleOwner, Observer {
            // The !! makes a null value posted to progressDialog throw instead of being ignored.
            when (it!!) {
                true -> customProgressDialog?.show()
                false -> customProgressDialog?.dismiss()
            }
        })

        setUpViews()
    }

    private fun setUpViews() {
        prefManager = PrefManager(requireContext())
        imgBack = view?.findViewById(R.id.imgBack)

        imgCaseExpert = view?.findViewById(R.id.imgCaseExpert)
        tvCaseExpertName = view?.findViewById(R.id.tvCaseExpertName)

        viewpagerSlider = view?.findViewById(R.id.viewpagerSlider)
        indicator = view?.findViewById(R.id.indicator)

        flCaseSlider = view?.findViewById(R.id.flCaseSlider)

        tvCaseTitle = view?.findViewById(R.id.tvCaseTitle)
        tvCaseQuestion = view?.findViewById(R.id.tvCaseQuestion)

        rvCasesOptions = view?.findViewById(R.id.rvCasesOptions)

        btnAddCase = view?.findViewById(R.id.btnAddCase)

        // With no question text the question row is removed from the layout.
        if (question.isNullOrEmpty()){
            tvCaseQuestion?.visibility = View.GONE
        }

        // The slider frame is shown only when at least one bitmap arrived; with zero it is GONE.
        if (arrItemsAllBitmap.size > 0) {
            flCaseSlider?.visibility = View.VISIBLE
        } else {
            flCaseSlider?.visibility = View.GONE
        }



        // The expert avatar and name come from the stored profile in PrefManager, not from the
        // arguments.
        Glide.with(requireActivity())
            .load(prefManager.getProfileImage())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.IMMEDIATE)
            .into(imgCaseExpert as ImageView)

        tvCaseExpertName?.text = "${prefManager.getFirstName()} ${prefManager.getLastName()}"

        // The title view shows the description argument; title itself is only sent to createCase.
        tvCaseTitle?.text = description
        tvCaseQuestion?.text = "Q : $question"

        // The sheet is dismissed first, then the host is told with "CloseTop", which differs from
        // the "Close" sent after a successful save.
        imgBack?.setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.onItemClick("CloseTop")
        }

        //Set-Up Slider images
        val slider = CasesSliderBitmapAdapter(requireActivity(), arrItemsAllBitmap)

        // Slider taps are only logged.
        slider.setOnItemClickListener(object : CasesSliderBitmapAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                L.l("______sliderClick:$position")
            }
        })
        viewpagerSlider?.adapter = slider
        // Throws if the layout has no viewpagerSlider view.
        indicator?.attachToPager(viewpagerSlider!!)
        //End Set-Up Slider images


        //Set-Up Custom Poll options
        val adapterPoll = CasesPollPlaneAdapter(requireActivity(), lstOptionsListModel)

        // Option taps do nothing; the poll is shown read-only.
        adapterPoll.setOnItemClickListener(object : CasesPollPlaneAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
            }
        })
        rvCasesOptions?.adapter = adapterPoll
        //End Set-Up Custom Poll options

        btnAddCase!!.setOnClickListener {
            // Prefixing "" turns every value into a non-null String, so a null field reaches the
            // call as the text "null"; communitiesSelected!! throws if that argument was missing.
            viewModel.createCase(
                "" + prefManager.getMemberId(),
                "" + title,
                "" + description,
                "" + questionType,
                "" + question,
                "" + answer,
                "" + options,
                "" + answerDetails,
                "" + answerSelectKey,
                communitiesSelected!!,
                arrAllFileStr
            )
        }
        observeEditProfileData()



    }

    private fun observeEditProfileData() {
        // For each emitted result the keyboard is hidden and result.loading is pushed into
        // progressDialog, which shows or hides the dialog through the observer set in
        // onViewCreated.
        viewModel.obsSuccessModel.observe(this) { result ->
            Constant.hideSoftKeyboard(requireActivity())
            viewModel.progressDialog?.value = result.loading
            // An error always ends handling before data is read; an error whose code is 200 ends
            // it with no toast.
            result.error?.let { error ->
                if (error.code != 200) {
                    Toast.makeText(requireActivity(), " " + error.message, Toast.LENGTH_LONG).show()
                }
                return@observe
            }

            result.data?.let {
                // Only status 1 counts as success: toast, dismiss, then "Close" to the host; any
                // other status shows the server message and keeps the sheet open.
                if (it.status == 1) {
                    Toast.makeText(requireActivity(), "Data Updated Successfully", Toast.LENGTH_LONG).show()
                    dismissAllowingStateLoss()
                    mListener?.onItemClick("Close")
                } else {
                    Toast.makeText(requireActivity(), " " + it.message, Toast.LENGTH_LONG).show()

                }
            }

        }
    }



    companion object {

        /**
         * The bundle must use the keys read in onCreateView, for example "sliderImage", which is
         * required.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): CasePreviewBS {
            val fragment = CasePreviewBS()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not an ItemClickListener fails immediately with a
        // RuntimeException.
        if (context is ItemClickListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement ItemClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /***
     * Bottom sheet view height set full screen
     * */

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing waits for the show event, because the bottom sheet container view exists only
        // once the dialog is shown.
        dialog.setOnShowListener { dialogInterface ->
            if (questionType != "comments" ) {
                bottomSheetDialog = dialogInterface as BottomSheetDialog
                setupFullHeight(bottomSheetDialog!!)
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the container id used by the Material bottom sheet dialog; the !!
        // throws if it cannot be found.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        //set bottom sheet layout height to the window height
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        // For example, a display reporting 2340 pixels of height gives the container a height of
        // 2340 pixels.
        layoutParams?.height = windowHeight
        bottomSheet.layoutParams = layoutParams

        //set bottom sheet state
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the default display through the context cast to Activity, so it requires the fragment
     * to be attached to an activity.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
