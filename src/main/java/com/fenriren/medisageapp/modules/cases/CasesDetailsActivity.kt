/*
 * Shows one case chosen by the id in the launching intent. It fetches the case through
 * CasesViewModel and renders the expert, the description, an image slider, the first poll question
 * and a "useful" yes/no card. For cases whose type is not "mcq" it also shows a paged discussion
 * thread from PartnersViewModel, with a box for posting new questions. init wires the views, fires
 * the detail request and registers the LiveData observers. Each observer then sends an
 * error-or-data response to the UI. The three view models share one progress dialog, and flags set
 * by click handlers tell the shared success observers which action produced a response.
 */
package com.fenriren.medisageapp.modules.cases

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.CasesSliderAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.SuccessTempModel
import com.fenriren.medisageapp.model.cases.case_details.CaseDetailsData
import com.fenriren.medisageapp.model.cases.case_details.CaseDetailsResponse
import com.fenriren.medisageapp.model.cases.case_details.Option
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionsResponse
import com.fenriren.medisageapp.model.discusion_forum.get_replies.QuestionsReplyModel
import com.fenriren.medisageapp.model.discusion_forum.post_quetions.DiscussionForumPostQuestionsResponse
import com.fenriren.medisageapp.modules.news.NewsViewModel
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.DiscussionForumChildCommentsActivity
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.DiscussionForumAdapter
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Implements ShowAnswerDetailsBS.ItemClickListener so the answer-details bottom sheet can report
 * picks back to this screen.
 */
class CasesDetailsActivity : AppCompatActivity(), ShowAnswerDetailsBS.ItemClickListener {

    /**
     * Read once in init, and every request is keyed by it with !!, so it must be set before any
     * click handler or request runs.
     */
    private var caseId: Int? = null
    private lateinit var prefManager: PrefManager
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var viewModel: CasesViewModel
    private lateinit var partnersViewModel: PartnersViewModel
    private lateinit var newsViewModel: NewsViewModel
    /**
     * lateinit and assigned only on a details response with status 1, so loadData,
     * actionOnVisibleInvisible and the handlers they install depend on that response having
     * arrived.
     */
    private lateinit var caseDetailsData: CaseDetailsData
    private var rvCasesOptions:RecyclerView? = null
    private var rvCasesQA:RecyclerView? = null
    private var tvCaseExpertName:AppCompatTextView? = null
    private var tvCasesExpertCity:AppCompatTextView? = null
    private var tvCaseTitle:AppCompatTextView? = null
    private var tvCaseQuestion:AppCompatTextView? = null
    private var tvCaseUsefulYes:AppCompatTextView? = null
    private var tvCaseUsefulNo:AppCompatTextView? = null
    private var imgCaseExpert:AppCompatImageView? = null
    private var tvCaseSeeAnswersDetails:AppCompatButton? = null
    private var flCaseSlider:FrameLayout? = null
    private var cvIsCaseUseful:CardView? = null
    private var rlTypeMsg:RelativeLayout? = null
    private var etCasePostAnswer:AppCompatEditText? = null
    private var tvCasePostAnswer:AppCompatTextView? = null
    private var tvCaseExpertImgName:AppCompatTextView? = null
    private var liCaseDetailsMain:LinearLayout? = null
    private var viewpagerSlider:ViewPager? = null
    private var indicator: ScrollingPagerIndicator? = null
    /**
     * Value sent with caseFeedback: true after a Yes click, false after a No click.
     */
    private var caseUseFull :Boolean? = false
    /**
     * Becomes true once any useful feedback is sent; from then on casePostAnswerObserver no longer
     * reloads the case details after a success.
     */
    private var caseUseFullCallBack :Boolean? = false
    /**
     * Set by a poll option click; from then on casePostAnswerObserver neither drives the progress
     * dialog nor reloads the details.
     */
    private var submitOptionAnswer:Boolean? = false
    /**
     * Assigned true on the first post click and never reset, so from then on both success
     * observers clear the input box.
     */
    private var clearPostAnswer:Boolean? = false
    /**
     * Options of the first question only, mutated in place in caseDetailsObserver and handed to
     * CasesPollAdapter, so option clicks index this list by adapter position.
     */
    var lstOption: List<Option> = ArrayList()
    var imageTitle = arrayOf("Video", "Community", "Expert")
    var imagePath= arrayOf(R.drawable.screen_onee, R.drawable.app_icon_one, R.drawable.app_icon)
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Discussion page most recently requested, starting at 1. The scroll listener raises it, a
     * failed page lowers it again, and posting a question resets it to 1.
     */
    var pageCount = 1

    // discussion forum.
    var adapter1: DiscussionForumAdapter? = null
    var lsDiscussionQuestionDetailsData: List<DiscussionQuestionDetailsData> = ArrayList()
    var pastVisibleItem = 0
    /**
     * Every discussion item loaded so far, across all pages. adapter1 holds this same list, so it
     * is changed only in place (addAll, clear, field updates) and the adapter is notified
     * afterwards.
     */
    var arrAllItems: ArrayList<DiscussionQuestionDetailsData> = ArrayList()
    /**
     * True while the scroll listener may ask for the next page. It is set false once a page
     * request is sent, so later scroll events do not send duplicate requests until a response
     * re-arms it.
     */
    private var loading = true
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    var mLayoutManager: LinearLayoutManager? = null
    private var scroll: NestedScrollView? = null
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise each
     * loaded page would stack another listener and one bottom reach would send several requests.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * true when the tapped item's memberLike is 1; passed to discusionForumPostFeedback.
     */
    var feedbackAction: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cases_details)
        prefManager = PrefManager(this)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        //Logs an app event.
        val parameters = Bundle()
        parameters.putInt(FirebaseAnalytics.Param.ITEM_ID, 7)
        parameters.putString(FirebaseAnalytics.Param.ITEM_NAME, "CasesDetails")
        L.l("analytics_my:medi" + prefManager.mobileNumber!!.reversed())
        // The analytics user id is "medi" plus the stored mobile number reversed, e.g. "9876"
        // gives "medi6789"; the !! requires a mobile number in preferences.
        firebaseAnalytics!!.setUserId("medi" + prefManager.mobileNumber!!.reversed())
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, parameters)
        //enable collection of data analytics
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)

        // === Firebase Analytics ended code ===
        // change title
        val toolbarProduct = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbarProduct)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        // Runs after the toolbar is set up; everything else on this screen starts from init.
        init()
    }

    private fun init() {
        Constant.hideSoftKeyboard(this)
        // The extras must be present or the !! throws; if extras exist without "caseId",
        // Bundle.getInt yields 0.
        caseId = intent.extras?.getInt("caseId")!!

        // One dialog shared by all three view models; each progressDialog observer below shows or
        // dismisses it, so the last value to arrive decides whether it is visible.
        customProgressDialog = CustomProgressDialog(this)
        // CasesVeiwModel create instance
        viewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        viewModel.progressDialog?.observe(this, { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        // NewsVeiwModel instance create
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)
        newsViewModel.progressDialog?.observe(this, { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        // PartnersViewModel Object created.
        partnersViewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        partnersViewModel.progressDialog?.observe(this, { aBoolean ->
            if (aBoolean!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        rvCasesOptions = findViewById(R.id.rvCasesOptions)
        rvCasesQA = findViewById(R.id.rvCasesQA)
        scroll = findViewById(R.id.nvScroll)
        // With nested scrolling off the list moves as part of the outer NestedScrollView, which is
        // why paging watches that scroll view instead of the RecyclerView.
        rvCasesQA?.isNestedScrollingEnabled = false
        tvCaseExpertName = findViewById(R.id.tvCaseExpertName)
        tvCasesExpertCity = findViewById(R.id.tvCasesExpertCity)
        tvCaseTitle = findViewById(R.id.tvCaseTitle)
        tvCaseQuestion = findViewById(R.id.tvCaseQuestion)
        tvCaseUsefulYes = findViewById(R.id.tvCaseUsefulYes)
        tvCaseUsefulNo = findViewById(R.id.tvCaseUsefulNo)
        imgCaseExpert = findViewById(R.id.imgCaseExpert)
        tvCaseSeeAnswersDetails = findViewById(R.id.tvCaseSeeAnswersDetails)
        flCaseSlider = findViewById(R.id.flCaseSlider)
        rlTypeMsg = findViewById(R.id.rlTypeMsg)
        liCaseDetailsMain = findViewById(R.id.liCaseDetailsMain)
        cvIsCaseUseful = findViewById(R.id.cvIsCaseUseful)
        tvCaseExpertImgName = findViewById(R.id.tvCaseExpertImgName)
        viewpagerSlider = findViewById(R.id.viewpagerSlider)
        indicator = findViewById(R.id.indicator)
        tvCasePostAnswer = findViewById(R.id.tvCasePostAnswer)
        etCasePostAnswer = findViewById(R.id.etCasePostAnswer)

        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCasesQA?.layoutManager = mLayoutManager
        // === ask questions and post your comment to serve experts. ===
        tvCasePostAnswer?.setOnClickListener {
            // Set before validation, so even a blank attempt turns on input clearing for later
            // successes.
            clearPostAnswer = true
            val postAnswer = etCasePostAnswer?.text.toString()
            // trim() rejects whitespace-only text; only real text reaches postQuestion.
            if (postAnswer.trim().isNotEmpty()) {
                // The "cases" tag with caseId ties the post to this case; the reply arrives in
                // casePostQuestionsResponseObserver.
                partnersViewModel.postQuestion("cases", caseId!!, postAnswer, prefManager.memberId!!.toInt())
            } else {
                Toast.makeText(applicationContext, "Please enter some message! ", Toast.LENGTH_SHORT).show()
            }
        }

        // Attaches the discussion adapter to the still-empty shared list before any page is
        // requested, so later addAll plus notify calls show the rows.
        loadData1();

        // The request is sent before the observers are registered; LiveData keeps its latest value
        // and delivers it once an observer becomes active, so the response is not lost.
        initCaseList()
        caseDetailsObserver()
        casePostAnswerObserver()
        casePostQuestionsResponseObserver()
        discussionForumDataObserver()
        likeUnlikeObserver()
    }

    private fun initDiscussionForumList() {
        L.l("_________print_pageCount$pageCount")
        // Uses the current pageCount, so callers set it before calling (1 on first load and after
        // a post).
        partnersViewModel.getReferenceQuestionsList("cases", pageCount, caseId!!, prefManager.memberId!!.toInt())
    }


    private fun initCaseList() {
        viewModel.caseDetails(caseId!!, prefManager.memberId!!.toInt())
    }

    private fun caseDetailsObserver() {
        viewModel.obsCaseDetailsResponse.observe(this, { response ->
            Constant.hideSoftKeyboard(this)
            // Copies the response's loading state into CasesViewModel.progressDialog, whose
            // observer in init shows or hides the shared dialog.
            viewModel.progressDialog?.value = response.loading

            // also returns the error itself, so the data branch after ?: runs only when error is
            // null; an error carrying code 200 is swallowed with no message.
            response.error?.also { respError ->
                if (respError.code != 200) {
                    Toast.makeText(this, " " + respError.message, Toast.LENGTH_LONG).show()
                }
            } ?: response.data?.let { data ->

                // ========================= Success Response ========================= //
                if (data.status == 1) {

                    // ===  Parse result response with all Fields. ===
                    caseDetailsData = data.caseDetailsData

                    // ===  Give the question options alphabetical keys. ===
                    if(!caseDetailsData.questions.isNullOrEmpty()) {
                        // Only the first question is used anywhere on this screen.
                        lstOption = caseDetailsData.questions[0].option

                        // Letters A to Z by index, so the option loop below expects at most 26
                        // options.
                        val alphabet = CharArray(26) //store alphabet
                        for (i in 0..25) {
                            alphabet[i] = ('A' + i)

                        }

                        // Each option gets its letter by position (index 0 is "A", index 2 is
                        // "C"), keeps totalAnswer in optionTotalAnswerTemp, inherits the
                        // question's answered state and is marked clickable.
                        for(option in 0 until lstOption.size){
                            lstOption[option].optionTotalAnswerTemp  = lstOption[option].totalAnswer
                            lstOption[option].optionKey = alphabet[option].toString()
                            lstOption[option].isAlreadyAnswer= caseDetailsData.questions[0].isAlreadyAnswered
                            lstOption[option].isClick = true
                        }

                        // A question already answered shows the "see answers" button straight
                        // away; otherwise it appears only after an option is clicked.
                        if(caseDetailsData.questions[0].isAlreadyAnswered){
                            visibleShowAnswer()
                        }
                    }

                    // ===  Disable the Edit Text View Disable for mcq. ===
                    if(caseDetailsData.questionType == "mcq"){
                        // For "mcq" the typing row is hidden and rlCaseMain's margins are zeroed,
                        // and no discussion list is requested.
                        rlTypeMsg?.visibility = View.GONE
                        val rlCaseMain: RelativeLayout = findViewById(R.id.rlCaseMain)
                        val params = rlCaseMain.layoutParams as RelativeLayout.LayoutParams
                        params.setMargins(0, 0, 0, 0)
                        rlCaseMain.layoutParams = params
                    }else{

                        // Enable the edit text view for questions other than mcq.
                        initDiscussionForumList()
                        // For other types the first discussion page is requested here, each time
                        // case details arrive, before the input row is shown.
                        rlTypeMsg?.visibility = View.VISIBLE

                    }


                    // Renders only after lstOption is prepared, because loadData hands that list
                    // to the poll adapter.
                    loadData()

                } else {
                    // A response with status other than 1 shows only its message, leaving
                    // caseDetailsData unset if this is the first response.
                    Toast.makeText(this, " " + response.data.message, Toast.LENGTH_LONG).show()
                }

            }
        })
    }

    private fun visibleShowAnswer() {
        tvCaseSeeAnswersDetails?.visibility = View.VISIBLE
    }

    private fun loadData() {

            L.l("_______expertImg:" + RetrofitObject.imageUrl + caseDetailsData.expertImagePath + caseDetailsData.expertImage)
            L.l("_____expertCity: "+ caseDetailsData.expertCity)
            // ==== use full yes and no action. ====
            actionOnVisibleInvisible()

            tvCaseExpertName?.text = L.toCamelCase(caseDetailsData.expertName)
            // A null or empty city hides the city line.
            if(caseDetailsData.expertCity.isNullOrEmpty()){
                tvCasesExpertCity?.visibility = View.GONE
            }else{
                tvCasesExpertCity?.visibility = View.VISIBLE
                tvCasesExpertCity?.text = L.toCamelCase(caseDetailsData.expertCity)
            }

            tvCaseTitle?.text = caseDetailsData.description
            // The HTML-parsed description replaces the plain text set on the line above; legacy
            // mode keeps paragraph spacing.
            tvCaseTitle?.text = HtmlCompat.fromHtml(caseDetailsData.description,HtmlCompat.FROM_HTML_MODE_LEGACY)

        // With an expert image, the URL is the image base plus expertImagePath plus expertImage,
        // and the logo shows while loading and on failure.
        if(!caseDetailsData.expertImage.isNullOrEmpty()){

            imgCaseExpert?.visibility = View.VISIBLE
            tvCaseExpertImgName?.visibility = View.GONE

            imgCaseExpert?.let {
                Glide.with(this)
                    .load(RetrofitObject.imageUrl + caseDetailsData.expertImagePath + caseDetailsData.expertImage)
                    .apply(RequestOptions()
                        .placeholder(R.mipmap.ic_logo_new)
                        .error(R.mipmap.ic_logo_new))
                    .into(it)
            }
        } else{
            // Without an image, initials come from createdMember; if createdMember is null,
            // neither view's visibility is changed.
            if(caseDetailsData.createdMember!=null) {
                tvCaseExpertImgName?.visibility = View.VISIBLE
                imgCaseExpert?.visibility = View.GONE
                // take(1) of each name, so a first name starting with A and a last name starting
                // with B give "AB"; an empty name adds nothing.
                val expertName = caseDetailsData.createdMember.fname.take(1) + caseDetailsData.createdMember.lname.take(1)
                val wordToSpan: Spannable = SpannableString(expertName)

                // Each character gets its own ForegroundColorSpan covering exactly that one index,
                // with a colour from L.randomColor.
                for (i in expertName.indices) {
                    val randomColor: Int = L.randomColor
                    wordToSpan.setSpan(ForegroundColorSpan(randomColor), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvCaseExpertImgName?.text = wordToSpan
            }
        }



        // === load Extra Images through bottom Slider. ===
        val getImageList = caseDetailsData.casesSliderItem

        // The slider frame is shown only when the list is non-null and non-empty.
        if (getImageList != null && getImageList.isNotEmpty()) {
            flCaseSlider?.visibility = View.VISIBLE
            val adapter = CasesSliderAdapter(this, getImageList, caseDetailsData.casesImagePathS3)
            adapter.setOnItemClickListener(object : CasesSliderAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {

                    L.l("______sliderClick:$position")
                    // Any tap opens the zoom screen with the full slider list and the image path;
                    // the tapped position itself is not passed.
                    val i = Intent(this@CasesDetailsActivity, CasesImageZoomActivity::class.java)
                    i.putExtra("casesImagePath", caseDetailsData.casesImagePathS3)
                    i.putParcelableArrayListExtra("casesSliderList", caseDetailsData.casesSliderItem)
                    startActivity(i)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

                }
            })
            viewpagerSlider?.adapter = adapter
            // Both !! here assume the layout contains viewpagerSlider.
            indicator?.attachToPager(viewpagerSlider!!)

        } else {
            flCaseSlider?.visibility = View.GONE
        }

        // === Cases Question and Yes/No Option. ===
        val getQuestions = caseDetailsData.questions

        if (getQuestions != null && getQuestions.isNotEmpty()) {

            if (getQuestions.isNotEmpty()) {
                rvCasesOptions?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                rvCasesOptions?.visibility = View.VISIBLE

                // === Answer See Details onClick ===
                tvCaseSeeAnswersDetails?.setOnClickListener {
                    val answerDetails = caseDetailsData.questions[0].answerDetails
                    if(!answerDetails.isNullOrEmpty()) {
                        val modal = ShowAnswerDetailsBS()
                        val bundle = Bundle()
                        bundle.putString("answer", caseDetailsData.questions[0].answerDetails)
                        modal.arguments = bundle
                        modal.show(supportFragmentManager, "bottomSheetFragment")
                    }
                }

                tvCaseQuestion?.text = "Q : " + caseDetailsData.questions[0].question
                // The adapter receives the prepared lstOption together with the question's
                // answered, showAnswer and optionSelected values.
                val adapter = CasesPollAdapter(this, lstOption, caseDetailsData.questions[0].isAlreadyAnswered,
                    caseDetailsData.questions[0].showAnswer, caseDetailsData.questions[0].optionSelected)
                adapter.setOnItemClickListener(object : CasesPollAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Marks this response as an option submission before the request goes out,
                        // so casePostAnswerObserver skips both the dialog and the reload.
                        submitOptionAnswer = true
                        // The option's key must be a numeric string, because toInt throws
                        // otherwise.
                        viewModel.submitAnswer(prefManager.memberId!!.toInt(), caseId!!, lstOption[position].value, lstOption[position].key.toInt(),
                            caseDetailsData.questions[0].id)

                        // The "see answers" button appears at once, without waiting for the submit
                        // response.
                        visibleShowAnswer()

                    }
                })

                rvCasesOptions?.adapter = adapter
                adapter.notifyDataSetChanged()
            }
        }

        // An empty useful value counts as "0". Only from "0" does a Yes click send true, highlight
        // Yes and store "1"; the card hides on every Yes click.
        tvCaseUsefulYes?.setOnClickListener {
            if(caseDetailsData.useful.isNullOrEmpty()){
                caseDetailsData.useful = "0"
            }
            L.l("__________useful:${caseDetailsData.useful}" )
            if (caseDetailsData.useful == "0") {
                caseUseFull = true
                caseUseFullCallBack = true
                viewModel.caseFeedback(prefManager.memberId!!.toInt(),caseId!!,caseUseFull!!)
                tvCaseUsefulYes?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                tvCaseUsefulNo?.setTextColor(ContextCompat.getColor(this, R.color.black))
                caseDetailsData.useful = "1"
            }
            cvIsCaseUseful?.visibility = View.GONE
        }

        // A No click acts only when useful is "1": it sends false, highlights No and stores "0",
        // and the card stays visible.
        tvCaseUsefulNo?.setOnClickListener {
            if(caseDetailsData.useful == "1"){
            caseUseFull = false
            caseUseFullCallBack = true
            viewModel.caseFeedback(prefManager.memberId!!.toInt(),caseId!!,caseUseFull!!)
            tvCaseUsefulYes?.setTextColor(ContextCompat.getColor(this, R.color.black))
            tvCaseUsefulNo?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                caseDetailsData.useful = "0"
            }
        }

        // Runs again after the listeners are installed, reapplying card visibility from the
        // current useful value.
        actionOnVisibleInvisible()
    }

    /**
     * Null or empty means no answer yet, so the card is shown; "1" hides the card; "0" keeps it
     * visible with No highlighted. Any other value changes nothing.
     */
    private fun actionOnVisibleInvisible() {
        // ==== use full yes and no action. ====
        if (caseDetailsData.useful.isNullOrEmpty()) {
            cvIsCaseUseful?.visibility = View.VISIBLE
        } else if (caseDetailsData.useful == "1") {
            cvIsCaseUseful?.visibility = View.GONE
        } else if (caseDetailsData.useful == "0") {
            tvCaseUsefulNo?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            cvIsCaseUseful?.visibility = View.VISIBLE
        }
    }



    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires. It acts only when the child screen returns result code
     * 99.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 99) {
            // There are no request codes
            L.l("________requestCode:" + result.resultCode)
            val data: Intent? = result.data
            val getResultArray = data?.getSerializableExtra("lstQuestionsReplyModel") as QuestionsReplyModel
            for (l in 0 until arrAllItems.size) {
                L.l("________beforeCompareString:" + arrAllItems[l].question)
                // Matches rows by treadId compared as strings, then copies the returned thread's
                // fields into the existing row and refreshes only that position.
                if (arrAllItems[l].treadId.toString() == getResultArray.treadId.toString()) {
                    arrAllItems[l].treadId = getResultArray.treadId
                    arrAllItems[l].question = getResultArray.question
                    arrAllItems[l].likes = getResultArray.likes
                    arrAllItems[l].insightfuls = getResultArray.insightfuls
                    arrAllItems[l].memberLike = getResultArray.memberLike
                    arrAllItems[l].memberInsightful = getResultArray.memberInsightful
                    arrAllItems[l].repliesCount = getResultArray.repliesCount
                    arrAllItems[l].createdAt = getResultArray.createdAt
                    arrAllItems[l].memberQuestions = getResultArray.member
                    arrAllItems[l].replies = getResultArray.replies
                    adapter1?.notifyItemChanged(l)
                }
            }
        }
    }

    private fun loadData1() {

        // The adapter reads arrAllItems directly, so pages appended by the data observer show up
        // after notifyDataSetChanged.
        adapter1 = DiscussionForumAdapter(this, arrAllItems)
        adapter1!!.setOnItemClickListener(object : DiscussionForumAdapter.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@CasesDetailsActivity, DiscussionForumChildCommentsActivity::class.java)
                intent.putExtra("treadId", arrAllItems[position].treadId)
                intent.putExtra("parentId", 0)
                // Launched through resultLauncher so the comments screen can hand back an updated
                // thread, which the callback merges into the list.
                resultLauncher.launch(intent)
            }

            override fun onLikeUnlikeClick(view: View, position: Int) {
                // Sends true when the member's like is already recorded (memberLike == 1) and
                // false otherwise. The row itself is not updated here, and likeUnlikeObserver only
                // reports failures.
                feedbackAction = arrAllItems[position].memberLike == 1
                partnersViewModel.discusionForumPostFeedback(arrAllItems[position].treadId, feedbackAction!!, prefManager.memberId!!.toInt(), 0)
            }

        })
        rvCasesQA?.adapter = adapter1
    }

    private fun casePostQuestionsResponseObserver() {
        // Handles replies to postQuestion from the post button.
        partnersViewModel.obsDiscussionForumPostQuestionsResponse.observe(this, { response ->
            Constant.hideSoftKeyboard(this)

            response.error?.also { respError ->
                L.l("____________Debug_3:" + respError.code)
                if (respError.code != 200) {
                    Toast.makeText(this, " " + respError.message, Toast.LENGTH_LONG).show()
                }
            } ?: response.data?.let { data ->

                // ========================= Success Response ========================= //
                L.l("____________Debug_1:" + data.status)
                L.l("____________Debug_2:" + data.message)
                if (data.status == 1) {
                    // The input is cleared only once a post click has set clearPostAnswer.
                    if(clearPostAnswer==true){
                        etCasePostAnswer?.setText("")
                    }
                    val builder1 = AlertDialog.Builder(this)
                    builder1.setMessage(response.data.message)
                    builder1.setTitle("CaseDesk")
                    // Pressing OK empties the loaded items and reloads from page 1, so the new
                    // question shows up in a fresh list rather than appended to stale pages.
                    builder1.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                        arrAllItems.clear()
                        pageCount = 1
                        initDiscussionForumList()
                    }
                    val alert11 = builder1.create()
                    alert11.show()

                } else {
                    Toast.makeText(this, " " + response.data.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }


    private fun discussionForumDataObserver() {
        partnersViewModel.obsDiscussionQuestionsResponse.observe(this, { response ->
            viewModel.progressDialog?.value = response.loading

            response.error?.also { respError ->
                // The page did not load: re-arm paging so the same page is asked for again.
                if (!loading) { loading = true; if (pageCount > 1) pageCount -= 1 }
                if (respError.code != 200) {
                    Toast.makeText(this, " " + respError.message, Toast.LENGTH_LONG).show()
                }
            } ?: response.data?.let { data ->

                // ========================= Success Response ========================= //
                if (data.status == 1) {
                    lsDiscussionQuestionDetailsData = data.discussionQuestionData.discussionQuestionDetailsData
                            // Each successful page is appended to what is already loaded; only a
                            // post confirmation clears it.
                            arrAllItems.addAll(lsDiscussionQuestionDetailsData)

                    // The list becomes visible on the first non-empty page and is never hidden
                    // again here.
                    if (lsDiscussionQuestionDetailsData.isNotEmpty()) {
                        rvCasesQA?.visibility = View.VISIBLE
                    }
                    L.l("________lsDiscussionQuestionDetailsData:" + lsDiscussionQuestionDetailsData.size)
                    adapter1?.notifyDataSetChanged()
                    // Re-arms paging after every successful page, using the lastPage value from
                    // the response meta.
                    loadCasesPaginationData(data.discussionQuestionData.meta.total , data.discussionQuestionData.meta.lastPage)


                } else {
                    // A failed page while a request was in flight rolls back, e.g. a failed
                    // request for page 3 sets pageCount to 2, so the next bottom reach asks for 3
                    // again; pageCount never drops below 1.
                    if (!loading) { loading = true; if (pageCount > 1) pageCount -= 1 }
                    Toast.makeText(this, " " + response.data.message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun loadCasesPaginationData(totalItem: Int, lastPage: Int) {
        scrollChangedListener?.let { scroll?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        // Re-enables requests, since the previous page request set loading to false.
        loading = true
        val listener = ViewTreeObserver.OnScrollChangedListener {
            val view = scroll!!.getChildAt(scroll!!.childCount - 1)
            L.l("Count==============" + scroll!!.childCount)
            // diff is 0 when the bottom of the last child lines up with the bottom of the visible
            // area, e.g. child bottom 2400, view height 1600, scrollY 800.
            val diff: Int = view.bottom - (scroll!!.height + scroll!!.scrollY)
            L.l("diff==============$diff")
            if (diff == 0 && loading) {
                L.l("call-api==============")
                // Stops at the last page: with lastPage 3 and pageCount 3, reaching the bottom
                // sends nothing and loading stays true.
                if(lastPage>pageCount) {
                    loading = false
                    pageCount += 1
                    partnersViewModel.getReferenceQuestionsList("cases", pageCount, caseId!!, prefManager.memberId!!.toInt())
                }
                L.l("_____pageCount__1:$pageCount")
            }
        }
        scrollChangedListener = listener
        scroll?.viewTreeObserver?.addOnScrollChangedListener(listener)
    }

    private fun casePostAnswerObserver() {
        // Shared success stream for the poll submit and the useful feedback calls on
        // CasesViewModel; the flags tell them apart.
        viewModel.obsSuccessModel.observe(this, { response ->
            Constant.hideSoftKeyboard(this)
            // Once an option has been submitted, this observer no longer updates the progress
            // dialog.
            if(submitOptionAnswer == false) {
                viewModel.progressDialog?.value = response.loading
            }

            response.error?.also { respError ->
                if (respError.code != 200) {
                    Toast.makeText(this, " " + respError.message, Toast.LENGTH_LONG).show()
                }
            } ?: response.data?.let { data ->
                // ========================= Success Response ========================= //
                if (data.status == 1) {
                    if(clearPostAnswer==true){
                        etCasePostAnswer?.setText("")
                    }

                    // Reloads case details only when neither feedback nor an option submission has
                    // happened yet on this screen.
                    if(caseUseFullCallBack==false && submitOptionAnswer == false) {
                        initCaseList()
                    }
                } else {
                    Toast.makeText(this, " " + response.data.message, Toast.LENGTH_LONG).show()
                }
            }

        })
    }



    private fun likeUnlikeObserver() {
        // Reports failures of like/unlike requests only; success leaves the list as it is.
        partnersViewModel.obsSuccessTempModel.observe(this, { response ->
            Constant.hideSoftKeyboard(this)

            response.error?.also { respError ->
                if (respError.code != 200) {
                    Toast.makeText(this, " " + respError.message, Toast.LENGTH_LONG).show()
                }
            } ?: response.data?.let { data ->

                // ========================= Failure Response ========================= //
                if (data.status != 1) {
                    Toast.makeText(this, " " + response.data.message, Toast.LENGTH_LONG).show()
                }
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home arrow goes back and plays the reverse slide animation, consuming
            // the event.
            android.R.id.home -> {
                onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Callback from the answer-details bottom sheet; matching is case-sensitive, on the exact
     * labels "share" and "Download".
     */
    override fun onItemClick(item: String?) {
        if(item=="share") {

        } else if(item=="Download") {

        }
    }


}
