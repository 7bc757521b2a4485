/*
 * Lists a partner division's forum questions page by page, lets the member post a new question or
 * like one, and opens a question's replies in DiscussionForumChildCommentsActivity. It uses an
 * activity-scoped PartnersViewModel, so its LiveData outlives this fragment's view. init records
 * the values already held, and the list and post observers skip exactly those. Each list response
 * is appended to arrAllItems, which backs the adapter, and replaces the scroll listener for the
 * next page. When the replies screen finishes with result 99, the returned header model is copied
 * onto the matching row.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData
import com.fenriren.medisageapp.model.discusion_forum.get_replies.QuestionsReplyModel
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.DiscussionForumAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PartnerDiscussionForumFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Numeric division id from param1, parsed with Integer.parseInt for every request; a null or
     * non-numeric value throws there.
     */
    private var partnerDivisionId: String? = null
    private var customProgressDialog: CustomProgressDialog? = null
    private var rvDiscussionForum: RecyclerView? = null
    private lateinit var viewModel: PartnersViewModel
    var adapter1: DiscussionForumAdapter? = null

    private var tvCasePostAnswer: AppCompatTextView? = null
    private var etCasePostAnswer: AppCompatEditText? = null

    private lateinit var prefManager: PrefManager
    private var feedbackAction: Boolean? = null

    /**
     * Only logged in onResume, and read once as the starting value of clearPostAnswer.
     */
    private var isEnableOnResumeListCall: Boolean? = false
    /**
     * Set to true by the post button. A successful post response clears the input only when it is
     * true.
     */
    private var clearPostAnswer: Boolean? = isEnableOnResumeListCall
    private var lsDiscussionQuestionDetailsData: List<DiscussionQuestionDetailsData> =
        mutableListOf()
    /**
     * Every question loaded across pages. The adapter holds this same list, so it is cleared and
     * appended in place.
     */
    private var arrAllItems: ArrayList<DiscussionQuestionDetailsData> =
        java.util.ArrayList<DiscussionQuestionDetailsData>()
    // Values already held by the shared LiveData when the view was created; they belong to an
    // earlier view and are not handled again.
    private var staleQuestionsResponse: Any? = null
    private var stalePostQuestionResponse: Any? = null

    //Pagination Code
    private var loading = true
    /**
     * Page of the most recent request; reset to 1 each time the list is reloaded.
     */
    var pageCount = 1
    var pastVisibleItem = 0
    var visibleItemCount = 0
    var totalItemCount = 0
    var mLayoutManager: LinearLayoutManager? = null

    /**
     * Registered as a field initializer, before the fragment is created, which the activity-result
     * API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 99) {
            L.l("________requestCode:" + result.resultCode)
            val intent = result.data
            val questionsReplyModel =
                intent?.getSerializableExtra("lstQuestionsReplyModel") as QuestionsReplyModel
            for (i in 0 until arrAllItems.size) {
                L.l("________beforeCompareString:" + arrAllItems[i].question)
                // Ids are compared by their string forms, and every row that matches is updated.
                if ("${arrAllItems[i].treadId}" == "${questionsReplyModel.treadId}") {
                    arrAllItems[i].treadId = questionsReplyModel.treadId
                    arrAllItems[i].question = questionsReplyModel.question
                    arrAllItems[i].likes = questionsReplyModel.likes
                    arrAllItems[i].insightfuls = questionsReplyModel.insightfuls
                    arrAllItems[i].memberLike = questionsReplyModel.memberLike
                    arrAllItems[i].memberInsightful = questionsReplyModel.memberInsightful
                    arrAllItems[i].repliesCount = questionsReplyModel.repliesCount
                    arrAllItems[i].createdAt = questionsReplyModel.createdAt
                    // The reply model's member field fills the row's memberQuestions.
                    arrAllItems[i].memberQuestions = questionsReplyModel.member
                    arrAllItems[i].replies = questionsReplyModel.replies
                    // Only the changed row is rebound.
                    adapter1?.notifyItemChanged(i)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            partnerDivisionId = param1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_partner_discussion_forum, container, false)
        // Scoped to the host activity, so any fragment of that activity that asks for
        // PartnersViewModel the same way shares these LiveData and the progress flag.
        viewModel = ViewModelProviders.of(requireActivity()).get(PartnersViewModel::class.java)
        customProgressDialog = CustomProgressDialog(requireContext())
        // Observed with the view's lifecycle as owner, so this observer is removed with the
        // fragment's view. A null value posted here throws on the !! unwrap.
        viewModel.progressDialog?.observe(
            viewLifecycleOwner,
            Observer<Boolean> { isDialogue: Boolean? ->
                if (isDialogue!!) customProgressDialog?.show()
                else customProgressDialog?.dismiss()
            })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    private fun init(view: View) {
        prefManager = PrefManager(requireActivity())
        rvDiscussionForum = view.findViewById(R.id.rvDiscussionForum) as RecyclerView?

        tvCasePostAnswer = view.findViewById<AppCompatTextView>(R.id.tvCasePostAnswer)
        etCasePostAnswer = view.findViewById<AppCompatEditText>(R.id.etCasePostAnswer)
        mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        rvDiscussionForum?.layoutManager = mLayoutManager

        // The flag is set before the text check, so it stays true after a blank attempt that is
        // followed by a valid post.
        tvCasePostAnswer?.setOnClickListener {
            clearPostAnswer = true
            // Whitespace-only input counts as empty. Valid text is posted untrimmed, with type
            // forum.
            if (etCasePostAnswer?.text.toString().trim().isNotEmpty())
                viewModel.postQuestion(
                    "forum",
                    Integer.parseInt(partnerDivisionId!!),
                    etCasePostAnswer?.text.toString(),
                    prefManager.memberId!!.toInt()
                )
            else {
                Toast.makeText(requireActivity(), "Please enter some message! ", Toast.LENGTH_SHORT).show()
                etCasePostAnswer?.requestFocus()
                // Focus plus an implicit soft-input request brings up the keyboard on the empty
                // box.
                val imgr = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imgr.showSoftInput(etCasePostAnswer, InputMethodManager.SHOW_IMPLICIT)

            }


        }

        // The fields survive when only the view is rebuilt. Without this reset, the first page
        // would be appended after the old rows.
        arrAllItems.clear()
        pageCount = 1
        // Must run before the observers below are registered. Any later response is a new object,
        // so it fails the === match and is handled.
        staleQuestionsResponse = viewModel.obsDiscussionQuestionsResponse.value
        stalePostQuestionResponse = viewModel.obsDiscussionForumPostQuestionsResponse.value
        initDiscussionForumList()
        discussionForumDataObserver()
        discussionForumPostQuestionsResponseObserver()
        likeUnlikeObserver()
        // The adapter is built after the first request is sent. Observers tied to the view receive
        // values only once it is started, and by then adapter1 exists.
        loadData()

    }

    private fun loadData() {
        arrAllItems.distinct()
        adapter1 =  DiscussionForumAdapter(requireActivity(), arrAllItems)


        adapter1?.setOnItemClickListener(object : DiscussionForumAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                //Handle item onClick
                val intent: Intent =
                    Intent(
                        requireActivity(),
                        DiscussionForumChildCommentsActivity::class.java
                    )
                // parentId 0 marks a top-level question for the replies screen.
                intent.putExtra("treadId", arrAllItems[position].treadId)
                intent.putExtra("parentId", 0)
                // Started through resultLauncher, so the updated header comes back when that
                // screen finishes.
                resultLauncher.launch(intent)
            }

            override fun onLikeUnlikeClick(view: View, position: Int) {
                //Handle item onClick
                if (arrAllItems[position].memberLike == 1) feedbackAction = true
                else feedbackAction = false
                // The row itself is not changed here; likeUnlikeObserver only reports failures.
                viewModel.discusionForumPostFeedback(arrAllItems[position].treadId, feedbackAction!!, prefManager.memberId!!.toInt(), 0)
            }
        })

        rvDiscussionForum?.adapter = adapter1
    }

    private fun initDiscussionForumList() {
        // Requests page pageCount of forum-type questions for this division.
        viewModel.getReferenceQuestionsList("forum", pageCount, Integer.parseInt(partnerDivisionId!!), prefManager.memberId!!.toInt())
    }

    override fun onResume() {
        super.onResume()
        L.l("________isEnableOnResumeListCall:" + isEnableOnResumeListCall)

    }


    private fun discussionForumDataObserver() {
        viewModel.obsDiscussionQuestionsResponse.observe(
            viewLifecycleOwner,
            Observer { resources ->
                if (resources === staleQuestionsResponse) return@Observer
                // A value left over from an earlier view has already returned above, so it never
                // reaches the progress flag.
                viewModel.progressDialog?.value = resources.loading
                resources.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(
                            requireActivity(),
                            " " + resources.data?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } ?: resources.data?.let { response ->

                    if (response.status == 1) {
                        lsDiscussionQuestionDetailsData = response.discussionQuestionData.discussionQuestionDetailsData
                        L.l("________lsDiscussionQuestionDetailsData:" + lsDiscussionQuestionDetailsData.size)
                        // An empty page adds nothing, but the adapter is still notified and the
                        // scroll listener still replaced.
                        if (lsDiscussionQuestionDetailsData!!.isNotEmpty()) arrAllItems.addAll(
                            lsDiscussionQuestionDetailsData!!
                        )
                        L.l("________lstArrAllItems:" + arrAllItems.size)

                        adapter1?.notifyDataSetChanged()
                        // The server's total question count goes to the scroll listener, which
                        // uses it to stop asking for pages.
                        loadCasesPaginationData(response.discussionQuestionData.meta.total)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + resources.data?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    private fun discussionForumPostQuestionsResponseObserver() {
        viewModel.obsDiscussionForumPostQuestionsResponse.observe(
            viewLifecycleOwner,
            Observer { resources ->
                if (resources === stalePostQuestionResponse) return@Observer
                activity?.let { Constant.hideSoftKeyboard(it) }
                resources.error?.let {
                    L.l("____________Debug_3:" + it.code)
                    if (it.code != 200) {
                        Toast.makeText(
                            requireActivity(),
                            " " + resources.data?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                } ?: resources.data?.let { response ->
                    L.l("____________Debug_1:" + response.status)
                    L.l("____________Debug_2:" + response.message)

                    if (response.status == 1) {
                        if (clearPostAnswer == true) etCasePostAnswer?.setText("")
                        // A success shows a dialog, and the list is reloaded only when the member
                        // taps OK.
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setMessage(resources.data.message).setTitle("MediSage")
                        // Confirming clears the list and reloads it from the first page.
                        builder.setPositiveButton("OK") { dialog, _ ->
                            arrAllItems.clear()
                            pageCount = 1
                            initDiscussionForumList()
                            dialog.dismiss()
                        }
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + resources.data?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    /**
     * A successful like or unlike changes nothing on screen; only a non-200 error or a status
     * other than 1 shows a toast.
     */
    private fun likeUnlikeObserver() {
        viewModel.obsSuccessTempModel.observe(
            viewLifecycleOwner,
            Observer { resources ->
                activity?.let { Constant.hideSoftKeyboard(it) }
                resources.error?.let {
                    if (it.code != 200) {
                        Toast.makeText(
                            requireActivity(),
                            " " + resources.data?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } ?: resources.data?.let { response ->

                    if (response.status == 1) {

                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " " + resources.data?.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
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
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }


    private fun loadCasesPaginationData(totalItem: Int) {
        // Removes every listener on this RecyclerView, so only the listener added next handles
        // scrolling.
        rvDiscussionForum?.clearOnScrollListeners()
        rvDiscussionForum?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                L.l("_____visible:"+ dx +"--"+ dy)

                if (dy > 0) {
                    visibleItemCount = mLayoutManager!!.childCount
                    totalItemCount = mLayoutManager!!.itemCount
                    pastVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition()
                    L.l("_____visibleItemCount:"+ visibleItemCount)
                    L.l("_____pastVisibleItem:"+ pastVisibleItem)
                    L.l("_____tot+:"+ (visibleItemCount + pastVisibleItem))
                    L.l("_____totalItemCount:"+ totalItemCount)
                    L.l("_____totalItem:"+ totalItem)
                    L.l("_____loading:"+ loading)
                    // Asks for the next page when the last row is reached, no request is pending,
                    // and the visible rows do not reach totalItem. For example, totalItem 25,
                    // first visible 6, 4 shown and 10 items: 10 equals itemCount and is not 25, so
                    // page 2 is requested.
                    if (totalItem != (pastVisibleItem + visibleItemCount) && loading && (pastVisibleItem + visibleItemCount) == totalItemCount) {
                        loading = false
                        pageCount++
                        viewModel.getReferenceQuestionsList("forum", pageCount, Integer.parseInt(partnerDivisionId!!), prefManager.memberId!!.toInt())
                        L.l("_____pageCount__1:"+ pageCount)

                    }
                    if (loading && visibleItemCount + pastVisibleItem == totalItemCount) {
                        L.l("_____pastVisibleItem_:"+ visibleItemCount+ pastVisibleItem)
                        L.l("_____pastVisibleItem__:"+ totalItemCount)
                        loading = false
                        loading = true
                        L.l("_____pageCount__2:"+ pageCount)
                    }

                }

            }
        })
    }
}
