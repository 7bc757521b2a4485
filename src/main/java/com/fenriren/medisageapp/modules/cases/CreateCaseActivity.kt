/*
 * Collects a new case: a title, a description, tag chips, square-cropped images and, for poll
 * cases, a question with up to four options and a chosen correct answer. It then sends everything
 * to a preview bottom sheet. onCreate wires both view models to one progress dialog, sets up the
 * toolbar and calls init, which binds the views, requests the tag categories and registers the
 * click handlers and observers. Images flow from selectImage through onActivityResult (capture or
 * pick, then crop, compress and decode) into lists that the image adapter shares. validateData
 * reads those lists, the poll fields and the community ids set by onItemClickCommunity, and packs
 * them into the preview arguments.
 */
package com.fenriren.medisageapp.modules.cases

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.ProfileCommunityTypesAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.ChipsMultiAutoCompletionView
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.ImageConstant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.StorageConstant
import com.fenriren.medisageapp.common.VolleyImageUtils
import com.fenriren.medisageapp.common.WeightListAdapter
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.SimpleOptionList
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.community.CommunityTypesModel
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesModel
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesResponse
import com.fenriren.medisageapp.model.profile.Community
import com.fenriren.medisageapp.modules.home.CommunityViewAllActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.tokenautocomplete.TokenCompleteTextView
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the chip listener for the tag field, as the callback for the preview sheet (onItemClick)
 * and as the callback for the community sheet (onItemClickCommunity).
 */
class CreateCaseActivity : AppCompatActivity(),
    TokenCompleteTextView.TokenListener<KnowledgeCategoriesModel>,
    CasePreviewBS.ItemClickListener, CommunitySelectionBS.ItemClickListener {
    /**
     * Shown and dismissed by the progress observers of both view models, so whichever one emits
     * last decides whether the dialog is visible.
     */
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var prefManager: PrefManager
    private var completionView: ChipsMultiAutoCompletionView? = null
    private lateinit var viewModel: CasesViewModel
    private var rvCasesImages: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var adapter: CasesAddMultipleImagesAdapter? = null
    private var tvAddQuestionPreview1: AppCompatTextView? = null
    private var tvAddQuestionPreview2: AppCompatTextView? = null
    private var tvAddQuestionPreview3: AppCompatTextView? = null
    private var liAddPoll: LinearLayout? = null
    private var btnAddCase: AppCompatButton? = null
    private var mListener: ItemClickListener? = null
    private var etCaseTitle: EditText? = null
    private var etCaseDescription: EditText? = null
    private var tvEdtAddPoll: AppCompatTextView? = null
    private var tvEdtRecommendedFor: AppCompatTextView? = null
    private var tvEveryOne: AppCompatTextView? = null
    private var tvAddQuestion: AppCompatTextView? = null
    private var liQuestionPreview: LinearLayout? = null
    private var etEnterQuestion: EditText? = null
    private var edtOptionOne: EditText? = null
    private var edtOptionTwo: EditText? = null
    private var edtOptionThree: EditText? = null
    private var edtOptionFour: EditText? = null
    private var tvEdtClosePoll: AppCompatTextView? = null
    private var etSelectCorrectOption: AutoCompleteTextView? = null
    /**
     * question, options, answerSelect and answerDetails are written only by the request-code-4
     * branch of onActivityResult; answer and answerSelectKey are also written by validateData.
     */
    private var question: String? = null
    private var options: String? = null
    private var answer: String? = null
    private var answerSelect: String? = null
    private var answerDetails: String? = null
    /**
     * arrItemsBitmap receives every decoded crop. arrItemsAllBitmap is the list the image adapter
     * renders and is sent as "sliderImage". arrAllFile and arrAllFileStr are appended in the same
     * step as arrItemsAllBitmap, so index n in each refers to the same image.
     */
    private val arrItemsBitmap = ArrayList<Bitmap>()
    private var bmpBG: Bitmap? = null
    private val arrItemsAllBitmap = ArrayList<Bitmap>()
    private val arrAllFile = ArrayList<File>()
    private val arrAllFileStr = ArrayList<String>()
    /**
     * Request codes that onActivityResult matches for the camera and gallery results; the two
     * permission codes tag the requests made in selectImage.
     */
    private val REQUEST_CAMERA = 1
    private val SELECT_FILE = 2
    private val REQUEST_PERMISSION_WRITE_STORAGE = 111
    private val REQUEST_PERMISSION_CAMERA = 112
    private var picUri: Uri? = null
    /**
     * Stays null until the community sheet reports a selection; validateData passes
     * myArray.toString(), which gives the text "null" in that case.
     */
    private var myArray: JSONArray? = null
    private var selectedFile: File? = null
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Filled from the "optionsList" extra of the request-code-4 result.
     */
    private var lstCommunityDataSingleModel: ArrayList<SimpleOptionList> = ArrayList()
    /**
     * Starts empty, so the isEmpty check in init always requests the categories; the category
     * observer later replaces this list.
     */
    private var lstKnowledgeCategoriesModel: List<KnowledgeCategoriesModel> = ArrayList()
    /**
     * Comma-joined ids of the current tag chips, rebuilt from scratch by updateTokenConfirmation.
     */
    private var idList: String? = ""
    private var rvProfileMyCommunityTypes: RecyclerView? = null
    /**
     * Set by the add-poll and close-poll buttons; validateData checks the poll fields only while
     * this is true.
     */
    private var isPollOpen: Boolean? = false

    private var answerSelectKey: String? = null
    private var caseType: String? = null
    private var questionType: String? = null
    private var trAddPoll: TableRow? = null
    private var viewAddPoll: View? = null

    /**
     * Each positionN is 1 when option N has text and 0 when it is empty. The two fields below
     * record a correct-option number that points at an empty option.
     */
    private var position1 = 0
    private var position2 = 0
    private var position3 = 0
    private var position4 = 0
    private var whichOptionIsUnnecessary = 0
    private var isSelectUnnecessaryIsCorrectOption = false
    private var lstOptionsListModel: ArrayList<SimpleOptionList>? = ArrayList<SimpleOptionList>()
    /**
     * prefManager and both view models must exist before init runs, because init reads the member
     * id, calls homeViewModel and registers observers on both models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_case)
        prefManager = PrefManager(this)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        // Both view models drive the same dialog, and each one toggles it from its own loading
        // flag.
        viewModel.progressDialog?.observe(this, androidx.lifecycle.Observer { isShow ->
            if (isShow!!) customProgressDialog?.show() else customProgressDialog?.dismiss()
        })
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        homeViewModel.progressDialog?.observe(this, androidx.lifecycle.Observer { isShow ->
            if (isShow!!) customProgressDialog?.show() else customProgressDialog?.dismiss()
        })
        toolbar()
        init()
    }

    /* Initialize */
    private fun init() {
        etCaseTitle = findViewById(R.id.etCaseTitle)
        etCaseDescription = findViewById(R.id.etCaseDescription)
        completionView = findViewById(R.id.etTag)
        rvCasesImages = findViewById(R.id.rvCasesImages)
        tvAddQuestion = findViewById(R.id.tvAddQuestion)
        tvAddQuestionPreview1 = findViewById(R.id.tvAddQuestionPreview1)
        tvAddQuestionPreview2 = findViewById(R.id.tvAddQuestionPreview2)
        tvAddQuestionPreview3 = findViewById(R.id.tvAddQuestionPreview3)
        tvEdtAddPoll = findViewById(R.id.tvEdtAddPoll)
        tvEdtClosePoll = findViewById(R.id.tvEdtClosePoll)
        tvEdtRecommendedFor = findViewById(R.id.tvEdtRecommendedFor)
        tvEveryOne = findViewById(R.id.tvEveryOne)
        liQuestionPreview = findViewById(R.id.liQuestionPreview)
        liAddPoll = findViewById(R.id.liAddPoll)
        btnAddCase = findViewById(R.id.btnAddCase)
        trAddPoll = findViewById(R.id.trAddPoll)
        viewAddPoll = findViewById(R.id.viewAddPoll)
        rvProfileMyCommunityTypes = findViewById(R.id.rvProfileMyCommunityTypes)
        etSelectCorrectOption = findViewById(R.id.etSelectCorrectOption)
        etEnterQuestion = findViewById(R.id.etEnterQuestion)
        edtOptionOne = findViewById(R.id.edtOptionOne)
        edtOptionTwo = findViewById(R.id.edtOptionTwo)
        edtOptionThree = findViewById(R.id.edtOptionThree)
        edtOptionFour = findViewById(R.id.edtOptionFour)

        // The correct-option dropdown takes its entries from R.array.cse_choose_option.
        // validateData compares the chosen text with the option positions "1" to "4", so an answer
        // matches only if the entry text is exactly one of those strings.
        val weightAdapter = WeightListAdapter(
            this,
            resources.getStringArray(R.array.cse_choose_option)
        )
        etSelectCorrectOption?.setAdapter(weightAdapter)
        etSelectCorrectOption?.setOnClickListener { etSelectCorrectOption?.showDropDown() }
        // Receive data
        val intent = intent
        val extras = intent.extras
        // caseType is null when the extra is missing, which falls into the branch below that hides
        // the poll row.
        caseType =
            extras?.getString(Constant.CASETYPE)
        L.l("______caseType:$caseType")
        // Only poll-based cases show the add-poll row and its divider.
        if (caseType == Constant.POLLBASEDCASE) {
            trAddPoll?.visibility = View.VISIBLE
            viewAddPoll?.visibility = View.VISIBLE
        } else {
            trAddPoll?.visibility = View.GONE
            viewAddPoll?.visibility = View.GONE
        }

        // Requests the categories for the stored member id. The !! and toInt throw if the id is
        // missing or not numeric. The result arrives through loadKnowledgeCategoriesObsever, which
        // then calls loadKnowledgeCategories.
        if (lstKnowledgeCategoriesModel.isEmpty()) {
            homeViewModel.knowledgeCategoriesData(
                prefManager.getMemberId()!!.toInt()
            )
        } else {
            loadKnowledgeCategories()
        }
        mLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvCasesImages?.layoutManager = mLayoutManager
        L.l("______arrItemsAllBitmap:" + arrItemsAllBitmap.size)
        rvCasesImages?.visibility = View.VISIBLE
        // The adapter is given the same list instance as arrItemsAllBitmap, so onActivityResult
        // only has to append to that list and call notifyDataSetChanged.
        adapter = CasesAddMultipleImagesAdapter(this, arrItemsAllBitmap)
        // A tap on any image item opens the photo source dialog, posted 200 ms later on the main
        // looper; the position is ignored.
        adapter!!.setOnItemClickListener(object : CasesAddMultipleImagesAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ selectImage() }, 200.toLong())
            }
        })
        rvCasesImages?.adapter = adapter
        // Opening the poll swaps the add button for the close button and clears any error shown on
        // the add label.
        tvEdtAddPoll!!.setOnClickListener(View.OnClickListener {
            liAddPoll?.visibility = View.VISIBLE
            tvEdtClosePoll?.visibility = View.VISIBLE
            tvEdtAddPoll?.visibility = View.GONE
            isPollOpen = true
            tvEdtAddPoll?.error = null
        }
        )
        // Closing the poll only hides the fields and keeps the typed text; validateData then
        // treats the case as "comments" and skips the poll checks.
        tvEdtClosePoll?.setOnClickListener{
            isPollOpen = false
            liAddPoll?.visibility = View.GONE
            tvEdtAddPoll?.visibility = View.VISIBLE
            tvEdtClosePoll?.visibility = View.GONE
        }
        // The community sheet starts with empty arguments; the choice comes back through
        // onItemClickCommunity.
        tvEdtRecommendedFor!!.setOnClickListener(View.OnClickListener {
            // Open a community list
            val bs = CommunitySelectionBS()
            val args = Bundle()
            bs.arguments = args
            bs.show(supportFragmentManager, "bottomSheetFragment")
        })
        btnAddCase!!.setOnClickListener {
            validateData()
        }
        observeEditProfileData()
        loadKnowledgeCategoriesObsever()
    }

    /**
     * Builds a chips adapter over the current category list and registers this activity as the
     * token listener, so every chip that is added, removed or ignored triggers
     * updateTokenConfirmation.
     */
    private fun loadKnowledgeCategories() {
        val adapter = TagsChipsetAdapter(this, lstKnowledgeCategoriesModel)
        completionView?.setAdapter(adapter)
        completionView!!.setTokenListener(this)
    }

    /*Validation data post*/
    private fun validateData() {
        // Every check runs without returning early, so all empty fields get their error marks in
        // one tap; having no network also cancels.
        var cancel = false
        // Check for network
        if (!NetworkUtil.getConnectivityStatus(this@CreateCaseActivity)) {
            MyUtils.showAlertDialog(
                this@CreateCaseActivity,
                getString(R.string.network)
            )
            cancel = true
        }
        // Check for title
        if (etCaseTitle?.text.isNullOrEmpty()) {
            etCaseTitle?.error = getString(R.string.validation_common_msg)
            cancel = true
        }
        if (etCaseDescription?.text.isNullOrEmpty()) {
            etCaseDescription?.error = getString(R.string.validation_common_msg)
            cancel = true
        }
        // With the poll open, the question, answer details, options one and two and the correct
        // option are required; options three and four may stay empty.
        if (isPollOpen == true) {
            questionType = "mcq"
            L.l("______isPollOpen$isPollOpen")
            if (etEnterQuestion?.text.isNullOrEmpty()) {
                etEnterQuestion?.error = getString(R.string.validation_common_msg)
                cancel = true
            }
            if (findViewById<TextInputEditText>(R.id.etAnswerDetails)?.text.isNullOrEmpty()) {
                findViewById<TextInputEditText>(R.id.etAnswerDetails)?.error = getString(R.string.validation_common_msg)
                cancel = true
            }
            if (edtOptionOne?.text.isNullOrEmpty()) {
                edtOptionOne?.error = getString(R.string.validation_common_msg)
                cancel = true
            }
            if (edtOptionTwo?.text.isNullOrEmpty()) {
                edtOptionTwo?.error = getString(R.string.validation_common_msg)
                cancel = true
            }
            if (etSelectCorrectOption?.text.isNullOrEmpty()) {
                etSelectCorrectOption?.error = getString(R.string.validation_common_msg)
                cancel = true
            }
        } else {
            // Comments
            questionType = "comments"
        }
        if (cancel) {
            return
        } else {
            // This branch depends on caseType and not on isPollOpen. In a poll case with the poll
            // closed, the option fields are usually empty, so the JSON array stays empty, no
            // answer matches, and the preview still opens with questionType "comments".
            if (caseType == Constant.POLLBASEDCASE) {
                // Cleared so that repeated taps on the add button do not pile up option entries.
                lstOptionsListModel!!.clear()
                val bt1 = SimpleOptionList()
                val bt2 =
                    SimpleOptionList()
                val bt3 =
                    SimpleOptionList()
                val bt4 =
                    SimpleOptionList()

                val strBT1 = edtOptionOne!!.text.toString()
                val strBT2 = edtOptionTwo!!.text.toString()
                val strBT3 = edtOptionThree!!.text.toString()
                val strBT4 = edtOptionFour!!.text.toString()
                bt1.value = strBT1
                bt2.value = strBT2
                bt3.value = strBT3
                bt4.value = strBT4

                // The 1-based positions are the values that the dropdown text is compared against.
                bt1.position = "1"
                bt2.position = "2"
                bt3.position = "3"
                bt4.position = "4"
                lstOptionsListModel!!.add(bt1)
                position1 = if (strBT1 != "") 1 else 0
                lstOptionsListModel!!.add(bt2)
                position2 = if (strBT2 != "") 1 else 0
                lstOptionsListModel!!.add(bt3)
                position3 = if (strBT3 != "") 1 else 0
                lstOptionsListModel!!.add(bt4)
                position4 = if (strBT4 != "") 1 else 0
                val jsonArrayDownStream = JSONArray()
                val size = lstOptionsListModel!!.size
                if (size > 0) {
                    // Only options with text go into the JSON, each keyed by its 0-based index i.
                    // For options "A", "B", "" and "D" with selection "4", the keys are 0, 1 and
                    // 3, answer becomes "D" and answerSelectKey becomes "3"; the empty option
                    // keeps no key.
                    for (i in 0 until size) {
                        // The !! cannot fail here, because every value was set from a toString
                        // result above.
                        if (lstOptionsListModel!![i].value!!.length > 0) {
                            val json_obj_down = JSONObject()
                            json_obj_down.put("key", i.toString())
                            json_obj_down.put("value", "" + lstOptionsListModel!![i].value)
                            jsonArrayDownStream.put(json_obj_down)
                            lstOptionsListModel!![i].key = i.toString()
                            L.l("lst_answer:" + lstOptionsListModel!![i].key)
                            L.l("lst_answer__:" + etSelectCorrectOption?.text)
                            if (etSelectCorrectOption?.text.toString() ==
                                    lstOptionsListModel!![i].position
                            ) {
                                L.l("final_answer:" + lstOptionsListModel!![i].value)
                                answer = lstOptionsListModel!![i].value
                                answerSelectKey = i.toString()
                            }
                        }
                    }
                }
                // Catches a selection that points at an empty option. For example, if option 3 is
                // blank and "3" is chosen, position3 is 0 and the text equals "3", so the alert
                // below names option 3.
                if (position1 == 0) {
                    if (etSelectCorrectOption?.text.toString() == "1") {
                        isSelectUnnecessaryIsCorrectOption = true
                        whichOptionIsUnnecessary = 1
                    }
                }
                if (position2 == 0) {
                    if (etSelectCorrectOption?.text.toString() == "2"
                    ) {
                        isSelectUnnecessaryIsCorrectOption = true
                        whichOptionIsUnnecessary = 2
                    }
                }
                if (position3 == 0) {
                    if (etSelectCorrectOption?.text.toString() == "3"
                    ) {
                        isSelectUnnecessaryIsCorrectOption = true
                        whichOptionIsUnnecessary = 3
                    }
                }
                if (position4 == 0) {
                    if (etSelectCorrectOption?.text.toString() == "4"
                    ) {
                        isSelectUnnecessaryIsCorrectOption = true
                        whichOptionIsUnnecessary = 4
                    }
                }
                // The flag is reset at once so the next tap starts clean, and the preview is not
                // shown while the selection points at an empty option.
                if (isSelectUnnecessaryIsCorrectOption) {
                    isSelectUnnecessaryIsCorrectOption = false
                    MyUtils.showAlertDialog(
                        this@CreateCaseActivity,
                        "Please select correct answer" + "\nYou selected option no "
                                + whichOptionIsUnnecessary + " but have not added that option"
                    )
                } else {
                    // The preview sheet receives all case data through its arguments. The images
                    // go as parcelable bitmaps together with the matching file path strings.
                    val bs = CasePreviewBS()
                    val args = Bundle()
                    args.putString("title", etCaseTitle?.text.toString())
                    args.putString("description", etCaseDescription?.text.toString())
                    args.putString("questionType", questionType)
                    args.putString("question", etEnterQuestion?.text.toString())
                    args.putParcelableArrayList("sliderImage", arrItemsAllBitmap)
                    args.putStringArrayList("serverImages", arrAllFileStr)
                    args.putString("options", jsonArrayDownStream.toString())
                    args.putParcelableArrayList("optionsList", lstOptionsListModel)
                    args.putString("answer_select", etSelectCorrectOption?.text.toString())
                    args.putString("answer", answer)
                    args.putString("answer_select_key", answerSelectKey)
                    args.putString("answer_details", findViewById<TextInputEditText>(R.id.etAnswerDetails)?.text.toString())
                    // Holds the JSON array of selected community ids, or the text "null" if the
                    // community sheet never reported.
                    args.putString("communities_selected", myArray.toString())
                    bs.arguments = args
                    bs.show(supportFragmentManager, "bottomSheetFragment")
                }
            } else {
                L.l("_________caseType:$caseType")
                val bs = CasePreviewBS()
                val args = Bundle()
                args.putString("title", etCaseTitle?.text.toString())
                args.putString("description", etCaseDescription?.text.toString())
                args.putString("questionType", questionType)
                args.putString("question", etEnterQuestion?.text.toString())
                args.putParcelableArrayList("sliderImage", arrItemsAllBitmap)
                args.putStringArrayList("serverImages", arrAllFileStr)
                args.putString("options", "")
                args.putParcelableArrayList("optionsList", lstOptionsListModel)
                args.putString("answer_select", etSelectCorrectOption?.text.toString())
                args.putString("answer", answer)
                args.putString("answer_select_key", answerSelectKey)
                args.putString("answer_details", findViewById<TextInputEditText>(R.id.etAnswerDetails)?.text.toString())
                args.putString("communities_selected", myArray.toString())
                bs.arguments = args
                bs.show(supportFragmentManager, "bottomSheetFragment")
            }
        }
    }

    /**
     * The dialog items are matched by their label text. If no activity can handle an intent, the
     * resulting ActivityNotFoundException just closes the dialog.
     */
    private fun selectImage() {
        val items =
            arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items) { dialog, item ->
            try {
                if (items[item] == "Take Photo") {
                    // The camera needs CAMERA, and below Android 10 WRITE_EXTERNAL_STORAGE (which
                    // later versions never grant). If either is
                    // missing, both are requested and this tap does not open the camera.
                    if ((ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                        )
                                != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                                != PackageManager.PERMISSION_GRANTED)
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_PERMISSION_CAMERA
                        )
                    } else {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera is launched only when some app can handle the capture intent;
                        // otherwise the tap does nothing.
                        if (intent.resolveActivity(packageManager) != null) {
                            // Create the File where the photo should go
                            var photoFile: File? = null
                            try {
                                photoFile = createImageFile()
                            } catch (ex: IOException) {
                                // Error occurred while creating the File
                                MyUtils.Log("IOException_: $ex")
                            }
                            MyUtils.Log("photoFile : $photoFile")
                            // Continue only if the File was successfully
                            // created
                            if (photoFile != null) {
                                // The capture is written to this FileProvider URI, whose authority
                                // comes from Constant.strProvider. picUri is kept in a field
                                // because the camera result is read from it in onActivityResult
                                // and not from the returned intent.
                                picUri = FileProvider.getUriForFile(
                                    this,
                                    Constant.strProvider,
                                    photoFile
                                )
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri)
                                startActivityForResult(intent, REQUEST_CAMERA)
                            }
                        }
                    }
                } else if (items[item] == "Choose from Library") {
                    // The gallery path needs only WRITE_EXTERNAL_STORAGE, below Android 10. Without
                    // it, this tap only requests the permission.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_PERMISSION_WRITE_STORAGE
                        )
                    } else {
                        // The chosen image comes back as data.data in onActivityResult under
                        // SELECT_FILE.
                        val intent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        intent.type = "image/*"
                        startActivityForResult(
                            Intent.createChooser(intent, "Select File"), SELECT_FILE
                        )
                    }
                } else if (items[item] == "Cancel") {
                    dialog.dismiss()
                }
            } catch (e: ActivityNotFoundException) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    @Throws(
        IOException::class
    )
    /**
     * Names the capture file with a yyyyMMdd_HHmmss timestamp prefix. createTempFile inserts
     * unique characters before ".jpg", so two shots in the same second do not collide. If
     * getExternalFilesDir returns null, createTempFile uses the system temp directory instead.
     */
    private fun createImageFile(): File  {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        currentPhotoPath = image!!.absolutePath
        return image
    }

    private var currentPhotoPath: String? = null
    /**
     * Handles images in two stages: a camera or gallery result starts the cropper, and the crop
     * result is compressed, decoded and appended. Request code 4 sits in the else branch, so it is
     * read only when the result code is not RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.l("__________AAA_requestCode:$requestCode")
        L.l("__________AAA_requestCode:$resultCode")
        if (resultCode == RESULT_OK) {
            MyUtils.Log("Bundle_: $picUri")
            if (requestCode == REQUEST_CAMERA && picUri != null) {
                // Both sources go through the same cropper, with guidelines on and a fixed 4:4
                // (square) ratio.
                CropImage.activity(picUri).setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true).setAspectRatio(4, 4).start(this)
            } else if (requestCode == SELECT_FILE && data != null) {
                CropImage.activity(data.data).setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true).setAspectRatio(4, 4).start(this)
                L.l("__________AAA_bmpBG:2")
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropped file is resolved to a path, then compressed into a cache path from
                // ImageConstant. If compression throws, the error is only printed and decoding is
                // still tried from filePath.
                val result = CropImage.getActivityResult(data)
                try {
                    val resultUri = result.uri
                    val path = StorageConstant.getPath(
                        this,
                        resultUri!!
                    )
                    if (path != null && path.isNotEmpty()) {
                        val imgFile = File(path)
                        val filePath = ImageConstant.getCachePath(this, imgFile)
                        try {
                            VolleyImageUtils.compress(
                                path,
                                filePath,
                                200,
                                200,
                                100
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The loop doubles scale while both halved sides stay at or above 200.
                        // With a fresh Options, outWidth and outHeight are 0, so 0/1/2 >= 200 is
                        // false and inSampleSize stays 1.
                        val options = BitmapFactory.Options()
                        var scale = 1
                        while (options.outWidth / scale / 2 >= 200 && options.outHeight / scale / 2 >= 200) scale *= 2
                        options.inSampleSize = scale
                        options.inJustDecodeBounds = false
                        bmpBG = BitmapFactory.decodeFile(filePath, options)
                        L.l("__________AAA_bmpBG:$bmpBG")
                        // Adding Multiple Images.
                        if (bmpBG != null) {
                            // Each crop is added to arrItemsBitmap. The loop then copies into the
                            // displayed list any bitmap that list lacks, pairing it with the
                            // current selectedFile. Bitmap uses identity equality, so while both
                            // lists only grow here, only the newest bitmap is copied.
                            arrItemsBitmap.add(bmpBG!!)
                            selectedFile = File(filePath)
                            L.l("___________arrAllItems_1:" + arrItemsBitmap[0])

                            for (model in arrItemsBitmap) {
                                L.l("___________arrAllItems_2:" + arrItemsBitmap[0])
                                if (!arrItemsAllBitmap.contains(model)) {
                                    arrItemsAllBitmap.add(model)
                                    arrAllFile.add(selectedFile!!)
                                    arrAllFileStr.add(selectedFile.toString())
                                    L.l("___________arrAllItems_3:" + arrItemsAllBitmap.size)
                                    L.l("___________arrAllItems_4:" + arrAllFile.size)
                                }
                            }
                        }
                        // Refreshes the adapter even when decoding returned null, in which case no
                        // lists have changed.
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    MyUtils.Log("Exception__  : $e")
                }
            }
        } else if (requestCode == 4) {
            if (data != null) {
                tvAddQuestion?.text = getString(R.string.edit_question)
                liQuestionPreview?.visibility = View.VISIBLE
                question = data.getStringExtra("question")
                options = data.getStringExtra("options")
                answerSelect =
                    data.getStringExtra("answer_select")
                answer = data.getStringExtra("answer")
                answerSelectKey =
                    data.getStringExtra("answer_select_key")
                answerDetails = data.getStringExtra("answer_details")
                // The !! throws if the result carries no "optionsList" extra.
                lstCommunityDataSingleModel = data.getParcelableArrayListExtra("optionsList")!!
                tvAddQuestionPreview1?.text = HtmlCompat.fromHtml(
                    "<font color='black'>Que:</font> $question",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                tvAddQuestionPreview2?.text = HtmlCompat.fromHtml(
                    "<font color='black'>Ans:</font> $answer",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                tvAddQuestionPreview3?.text = HtmlCompat.fromHtml(
                    "<font color='black'>Ans Dtl:</font> $answerDetails",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                L.l("___________on_question:$question")
                L.l("___________on_options:$options")
                L.l("___________on_answer:$answer")
                L.l("___________on_answer_select_key:$answerSelectKey")
                L.l("___________on_answer_details:$answerDetails")
                L.l("___________on_answer_details_size:" + lstCommunityDataSingleModel.size)
            }
        }
    }

    /**
     * Uses the edit-profile toolbar as the action bar with an empty title and the custom back
     * arrow. The !! calls would throw if no action bar were set.
     */
    private fun toolbar() {
        val mToolbar =
            findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(mToolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /*EDIT PROFILE API*/
    private fun observeEditProfileData() {
        viewModel.obsSuccessModel.observe(this, androidx.lifecycle.Observer { resource ->
            Constant.hideSoftKeyboard(this@CreateCaseActivity)
            viewModel.progressDialog?.value = resource.loading
            var error = resource.error?.run {
                if (code != 200) {
                    Toast.makeText(
                        this@CreateCaseActivity,
                        " " + message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            val successModel = resource.data
            if (error == null && successModel != null) {
                if (successModel.status == 1) {
                    Toast.makeText(
                        this@CreateCaseActivity,
                        "Data Updated Successfully",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                } else {
                    Toast.makeText(
                        this@CreateCaseActivity,
                        " " + successModel.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    //Trending data object
    private fun loadKnowledgeCategoriesObsever() {
        homeViewModel.obsknowledgeCategoriesResponse.observe(
            this,
            androidx.lifecycle.Observer { result ->
                viewModel.progressDialog?.value = result.loading
                val error = result.error?.run {
                    if (code != 200) {
                        L.l("__________message_3:$code")
                    }
                }
                if (error == null) {
                    val response =
                        result.data
                    if (response != null) {
                        if (response.status == 1) {
                            lstKnowledgeCategoriesModel =
                                result.data.knowledgeCategoriesModel
                            val lstTrendingModel: List<KnowledgeCategoriesModel?>? =
                                result.data.knowledgeCategoriesModel
                            L.l("______lstTrendingModelSize:" + lstTrendingModel!!.size)
                            loadKnowledgeCategories()
                        } else {
                            Toast.makeText(
                                this,
                                " " + result.data!!.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Rebuilds idList from all chips currently in the field: chips with ids 5, 9 and 12 give
     * "5,9,12", and no chips give "". The builder text is only logged.
     */
    private fun updateTokenConfirmation() {
        idList = ""
        val stringBuilder =
            StringBuilder("Current tokens:\n")
        val listAo = ArrayList<String>()
        for (token in completionView!!.objects) {
            stringBuilder.append(token.id)
            listAo.add(token.id.toString())
            L.l("__________length:" + listAo.size)
            if (listAo.size <= 1) idList = token.id.toString() else idList += "," + token.id
        }
        L.l("__________tags:$stringBuilder")
        L.l("__________tags_idList:$idList")
    }

    /**
     * The !! throws if the library reports a null token; the ignored callback below does not
     * dereference the token.
     */
    override fun onTokenAdded(token: KnowledgeCategoriesModel?) {
        L.l("__________token:" + token!!.id)
        updateTokenConfirmation()
    }

    override fun onTokenRemoved(token: KnowledgeCategoriesModel?) {
        L.l("__________token:" + token!!.id)
        updateTokenConfirmation()
    }

    override fun onTokenIgnored(token: KnowledgeCategoriesModel?) {
        updateTokenConfirmation()
    }

    /**
     * Callback for reporting that a case was added; mListener holds it.
     */
    interface ItemClickListener {
        fun onItemCallCaseList(item: String)
    }

    /**
     * "Close" from the preview sheet notifies mListener and finishes this activity; "CloseTop"
     * does nothing here.
     */
    override fun onItemClick(item: String) {
        if (item.equals("Close")) {
            mListener?.onItemCallCaseList("caseAdded")
            finish()
        } else if (item == "CloseTop") {
        }
    }

    /*Select Communities data*/
    override fun onItemClickCommunity(item: MutableList<CommunityTypesModel>) {
        val lstCommunity: ArrayList<Community> =
            ArrayList<Community>()
        myArray = JSONArray()
        L.l("_________CommunityTypesModel:" + item.size)
        if (item.isNotEmpty()) {
            tvEveryOne?.visibility = View.GONE
            rvProfileMyCommunityTypes?.visibility = View.VISIBLE
            // Only entries marked as selected are added to the id array and the display list, in
            // their list order.
            for ((i, model) in item.withIndex()) {
                if (item[i].selected) {
                    val community = Community()
                    myArray!!.put(item[i].id)
                    L.l("Z__________lstCommunitySelected:" + item[i].title)
                    community.id = item[i].id
                    community.title = item[i].title
                    lstCommunity.add(community)
                }
            }
            L.l("_________lstCommunity:" + lstCommunity.size)
            // In horizontal orientation the span count of 2 means two rows that scroll sideways.
            rvProfileMyCommunityTypes?.layoutManager =
                GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false)
            val viewAllCommunityListAdapter =
                ProfileCommunityTypesAdapter(this, lstCommunity)
            viewAllCommunityListAdapter.setOnItemClickListener(object :
                ProfileCommunityTypesAdapter.OnItemClickListener {
                // Tapping a selected community opens its view, passing that community's id.
                override fun onItemClick(view: View?, position: Int) {
                    val intent =
                        Intent(this@CreateCaseActivity, CommunityViewAllActivity::class.java)
                    intent.putExtra("communityId", lstCommunity[position].id)
                    startActivity(intent)
                }
            })
            rvProfileMyCommunityTypes?.adapter = viewAllCommunityListAdapter
        } else {
            rvProfileMyCommunityTypes?.visibility = View.GONE
            tvEveryOne?.visibility = View.VISIBLE
        }
        L.l("Z__________lstCommunityArray:$myArray")
    }
}
