/*
 * Shows one comment thread of a case and lets the user reply to it. The comment and reference ids
 * come from the launching intent. Child comments are requested from CasesViewModel on every
 * resume, and the first returned comment is rendered with its replies through CaseCommentAdapter.
 * A reply is posted through the same ViewModel, and a successful post clears the input and fetches
 * the thread again. Both result observers push their loading flag into progressDialog, which shows
 * or hides one CustomProgressDialog; tapping a reply opens another instance of this activity for
 * that reply.
 */
package com.fenriren.medisageapp.modules.cases

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.cases.case_details.Data

@Suppress("DEPRECATION")
class CommentsActivity : AppCompatActivity() {

    lateinit var viewModel: CasesViewModel
    lateinit var prefManager: PrefManager
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Replaced as a whole on each successful load; element 0 is the thread's head comment, and its
     * replies are the rows that the click handlers index into.
     */
    var lstCommentData: MutableList<Data> = ArrayList()

    private var rvCommentsList: RecyclerView? = null
    var tvCasePostAnswer: AppCompatTextView? = null
    private var etCasePostAnswer: AppCompatEditText? = null
    /**
     * The parent comment id, used as an Int for the fetch and as a String for posting a reply.
     */
    private var commentId = 0
    var referenceId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(CasesViewModel::class.java)
        // The two data observers below write loading into this LiveData, so whichever result
        // arrives last decides whether the dialog is visible.
        viewModel.progressDialog?.observe(this, Observer {
            if (it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })
        prefManager = PrefManager(this)
        toolbar()

        rvCommentsList = findViewById(R.id.rvCommentsList)
        tvCasePostAnswer = findViewById(R.id.tvCasePostAnswer)
        etCasePostAnswer = findViewById(R.id.etCasePostAnswer)
        try {
            // getInt gives 0 for a missing key; only a null extras bundle trips the !!, and the
            // catch turns that into a plain Exception that ends the activity.
            commentId = intent.extras?.getInt("commentId")!!
            referenceId = intent.extras?.getInt("referenceId")!!

            tvCasePostAnswer?.setOnClickListener {
                val message = etCasePostAnswer?.text.toString()
                // Whitespace-only input shows the toast and sends nothing; non-blank input is sent
                // untrimmed.
                if (message.trim().isNotEmpty()) {
                    viewModel.caseCommentsPost(prefManager.memberId!!.toInt(), referenceId, message, commentId.toString())
                } else {
                    Toast.makeText(applicationContext, "Please enter some message! ", Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: Exception) {
            throw Exception("brand list cannot be null")
        }


        // Observers are registered here, before onResume makes the first request, so the first
        // response is delivered to them.
        caseDetailsObserver()
        casePostAnswerObserver()

    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume reloads the thread when the user comes back from a nested reply
        // screen opened by onItemClick.
        callCommentApi()

    }

    private fun callCommentApi() {
        viewModel.caseCommentsChild(referenceId, prefManager.memberId!!.toInt(), commentId)

    }

    private fun caseDetailsObserver() {

        viewModel.obsCommentsData.observe(this, Observer {
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = it.loading

            val error = it.error
            if (error != null) {
                // An error whose code is 200 is dropped without a message; any other code is shown
                // in a toast.
                if (error.code != 200)
                    Toast.makeText(this, " ${error.message}", Toast.LENGTH_LONG).show()
            } else if (it.data != null) {
                if (it.data?.status == 1) {  /*Set Comment List*/
                    // The !! throws if status is 1 but the list is null, and an empty list makes
                    // get(0) below throw.
                    lstCommentData = it.data?.commentDataList!!

                    // A new adapter is built on each load: the header comes from lstCommentData,
                    // the rows from the first comment's replies.
                    val caseCommentAdapter = CaseCommentAdapter(this, lstCommentData, lstCommentData.get(0).replies)
                    rvCommentsList?.adapter = caseCommentAdapter
                    caseCommentAdapter.setOnItemClickListener(object : CaseCommentAdapter.OnItemClickListener {
                        // Row positions index the first comment's replies, while header positions
                        // index lstCommentData itself.
                        override fun onLikeUnlikeClick(view: View, position: Int) {
                            viewModel.commentLikeToggle(
                                prefManager.memberId!!.toInt(),
                                lstCommentData.get(0).replies.get(position).id
                            )
                        }

                        override fun onLikeUnlikeHeaderClick(view: View, position: Int) {
                            viewModel.commentLikeToggle(
                                prefManager.memberId!!.toInt(),
                                lstCommentData.get(position).id
                            )
                        }

                        override fun onItemClick(view: View, position: Int) {

                            // Opens the same screen one level deeper: the tapped reply becomes the
                            // commentId, and the referenceId stays that of the thread's head
                            // comment.
                            val intent = Intent(this@CommentsActivity, CommentsActivity::class.java)
                            intent.putExtra("commentId", lstCommentData.get(0).replies.get(position).id)
                            intent.putExtra("referenceId", lstCommentData.get(0).referenceId)

                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }

                    })

                } else
                    Toast.makeText(this, " ${it.data?.message}", Toast.LENGTH_LONG).show()
            }
        })

    }

    private fun casePostAnswerObserver() {
        viewModel.obsSuccessModel.observe(this, Observer {
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = it.loading

            val error = it.error
            if (error != null) {
                if (error.code != 200)
                    Toast.makeText(this, " ${error.message}", Toast.LENGTH_LONG).show()
            } else if (it.data != null) {
                // Status 1 means the post was accepted; clearing the field and refetching shows
                // the new reply.
                if (it.data?.status == 1) {  /*call Comment API to update list*/
                    etCasePostAnswer?.setText("")
                    callCommentApi()
                } else
                    Toast.makeText(this, " ${it.data?.message}", Toast.LENGTH_LONG).show()
            }
        })

    }

    private fun toolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        // Kotlin's assert only runs with JVM assertions enabled, so the !! calls below are what
        // fail if there is no action bar.
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressed()
            // This slide reverses the slide_in_right and slide_out_left pair used when a nested
            // thread is opened.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
