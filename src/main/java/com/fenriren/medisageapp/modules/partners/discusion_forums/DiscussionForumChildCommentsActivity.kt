/*
 * Shows one forum thread's replies and lets the member post a reply or like a post. The thread and
 * parent ids come from the launching intent. onResume asks PartnersViewModel for the reply list,
 * and three observers handle the list, post-reply and feedback responses. A successful post or
 * like requests the list again, which rebuilds the adapter from the first QuestionsReplyModel,
 * whose replies fill the rows. On finish that first model is returned with result code 99 so the
 * calling screen can update its own row.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.SuccessTempModel
import com.fenriren.medisageapp.model.discusion_forum.get_replies.DiscussionForumRepliesResponse
import com.fenriren.medisageapp.model.discusion_forum.get_replies.QuestionsReplyModel
import com.fenriren.medisageapp.model.discusion_forum.post_reply.DiscussionForumPostReplyResponse
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.DiscussionForumChildCommentAdapter

class DiscussionForumChildCommentsActivity : AppCompatActivity() {

    /**
     * Parent post id from the intent: 0 for a top-level question opened from the forum list. It is
     * sent with every post and list request from this screen.
     */
    var parentId: Int = 0
    var treadId: Int = 0
    private var rvDisForChildCommentsList: RecyclerView? = null
    private lateinit var viewModel: PartnersViewModel
    private lateinit var prefManager: PrefManager
    var etCasePostAnswer: AppCompatEditText? = null
    var tvCasePostAnswer: AppCompatTextView? = null

    /**
     * Set only by a successful list response. loadData and finish both treat element 0 as the
     * thread header, and its replies are the rows.
     */
    lateinit var lstQuestionsReplyModel: ArrayList<QuestionsReplyModel>
    private var customProgressDialog: CustomProgressDialog? = null
    /**
     * Direction of the latest feedback call: true when the post is not yet liked (memberLike below
     * 1), false to unlike it.
     */
    var feedbackAction: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discusion_forum_child_comments)
        toolbar()
        init()
    }


    private fun init() {
        customProgressDialog = CustomProgressDialog(this)
        // Scoped to this activity, so each nested instance of this screen gets its own
        // PartnersViewModel and its own LiveData.
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)
        viewModel.progressDialog?.observe(this, Observer {
            if (it) customProgressDialog?.show() else customProgressDialog?.dismiss()
        })
        prefManager = PrefManager(this)
        rvDisForChildCommentsList = findViewById(R.id.rvDisForChildCommentsList)
        tvCasePostAnswer = findViewById(R.id.tvCasePostAnswer)
        etCasePostAnswer = findViewById(R.id.etCasePostAnswer)

        var bundle = intent.extras
        try {
            // getInt returns 0 for a missing key, so an intent without these extras still gives
            // ids of 0; only a null bundle makes the !! throw.
            parentId = bundle?.getInt("parentId")!!
            treadId = bundle.getInt("treadId")!!
            tvCasePostAnswer?.setOnClickListener {
                val strCaseAnswer: String = etCasePostAnswer?.text.toString()
                // Blank or whitespace-only text is refused with a toast; otherwise the untrimmed
                // text is posted under this screen's treadId and parentId.
                if (strCaseAnswer.trim().isNotEmpty() ) {
                    viewModel.postReply(treadId, parentId, strCaseAnswer, prefManager.getMemberId()!!.toInt())
                } else {
                    Toast.makeText(applicationContext, "Please enter some message! ", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            throw Exception("brand list cannot be null")
        }


        // Observers are registered in onCreate, before onResume sends the first list request.
        casePostReplyObserver()
        discussionForumDataObserver()
        likeUnlikeObserver()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including back from a nested reply screen, so
        // counts and likes are fetched again.
        initDiscussionForumList()
    }


    private fun initDiscussionForumList() {
        // Page 1 is always requested; this screen loads no further pages.
        viewModel.getRepliesList(1,treadId,parentId, prefManager.getMemberId()!!.toInt())
    }

    private fun discussionForumDataObserver() {
        viewModel.obsDiscussionForumRepliesResponse.observe(this, { result ->
            Constant.hideSoftKeyboard(this)
            // Copies the response's loading flag into progressDialog, which the observer in init
            // turns into showing or dismissing the dialog.
            viewModel.progressDialog?.value = result.loading

            result.error?.let {
                // An error with code 200 shows nothing; any other error code shows the message
                // from result.data.
                if (it.code != 200) {
                    Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()
                }
            } ?: run {
                result.data?.let {
                    if (it.status == 1) {
                        // Replaces the whole list; loadData then builds a new adapter instead of
                        // updating the old one.
                        lstQuestionsReplyModel = it.data.questionsReplyModel as ArrayList<QuestionsReplyModel>
                        loadData()
                    } else Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()

                }
            }

        })

    }
    private fun loadData() {
        // Needs at least one element: index 0 is the header post, and every position in the
        // callbacks below indexes lstQuestionsReplyModel[0].replies.
        var adapterChild = DiscussionForumChildCommentAdapter(this, lstQuestionsReplyModel, lstQuestionsReplyModel[0].replies)
        rvDisForChildCommentsList?.adapter = adapterChild
        adapterChild.setOnItemClickListener(object : DiscussionForumChildCommentAdapter.OnItemClickListener {
            // Replying from a row only focuses the input box; the post still goes to this screen's
            // treadId and parentId.
            override fun onItemStopChildReply(view: View, position: Int) {
                etCasePostAnswer?.requestFocus()
            }

            override fun onItemClick(view: View, position: Int) {
                // Opens another instance of this same activity for the tapped reply, so threads
                // can nest, and each instance keeps its own ids.
                var intent = Intent(this@DiscussionForumChildCommentsActivity, DiscussionForumChildCommentsActivity::class.java)
                intent.putExtra("treadId", lstQuestionsReplyModel[0].replies[position].questionId)
                intent.putExtra("parentId", lstQuestionsReplyModel[0].replies[position].treadId)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            override fun onLikeUnlikeClick(view: View, position: Int) {
                // For example, memberLike 0 gives true (like) and memberLike 1 gives false
                // (unlike).
                feedbackAction = lstQuestionsReplyModel[0].replies[position].memberLike < 1
                viewModel.discusionForumPostFeedback(
                    lstQuestionsReplyModel[0].replies[position].questionId,
                    feedbackAction!!, prefManager.getMemberId()!!.toInt(), lstQuestionsReplyModel[0].replies[position].treadId
                )
            }

            override fun onLikeUnlikeHeaderClick(view: View, position: Int) {
                // The header like sends the thread's own treadId with 0 as the last argument,
                // where a reply sends its treadId.
                feedbackAction = lstQuestionsReplyModel[0].memberLike < 1
                viewModel.discusionForumPostFeedback(
                    lstQuestionsReplyModel[0].treadId,
                    feedbackAction!!, prefManager.getMemberId()!!.toInt(), 0
                )
            }
        })
    }

    private fun likeUnlikeObserver() {
        viewModel.obsSuccessTempModel.observe(this, { result ->
            Constant.hideSoftKeyboard(this)

            result.error?.let {
                if (it.code != 200) {
                    Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()
                }
            } ?: run {
                result.data?.let {
                    if (it.status == 1) {
                        // After a successful like the list is fetched again, so the counts shown
                        // come from the server instead of a local change.
                        initDiscussionForumList()
                    } else Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()

                }
            }

        })

    }

    private fun casePostReplyObserver() {
        viewModel.obsDiscussionForumPostReplyResponse.observe(this, { result ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading

            result.error?.let {
                if (it.code != 200) {
                    Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()
                }
            } ?: run {
                result.data?.let {
                    if (it.status == 1) {
                        // The input is cleared only on status 1, so a failed post keeps the typed
                        // text.
                        etCasePostAnswer?.setText("")
                        initDiscussionForumList()
                    } else Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()

                }
            }

        })

    }

    private fun toolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_EditProfile))
        // Kotlin assert is a JVM assertion, normally disabled on Android; the !! calls below are
        // what throw if no action bar was set.
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == android.R.id.home) {
            // The exit animation is set after onBackPressed, which reaches finish below.
            onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Both the back button and the up arrow pass through here, so the updated header model is
     * returned either way.
     */
    override fun finish() {
        // Before the first successful load there is no header element, so no result is set.
        if (this::lstQuestionsReplyModel.isInitialized && lstQuestionsReplyModel.isNotEmpty()) {
            var intent = Intent()
            // Put as a Serializable extra. PartnerDiscussionForumFragment's resultLauncher reads
            // it back under the same key and copies its fields into the matching row.
            intent.putExtra("lstQuestionsReplyModel", lstQuestionsReplyModel[0])
            // 99 is the code that launcher checks for; with any other code it changes nothing.
            setResult(99, intent);
        }
        super.finish();
    }


}
