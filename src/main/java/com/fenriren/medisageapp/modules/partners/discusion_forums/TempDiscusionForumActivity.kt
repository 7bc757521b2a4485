/*
 * Shows a paged list of forum threads in a RecyclerView and lets the user open a thread or like
 * and unlike it. onCreate requests page 1 from PartnersViewModel, attaches the list and feedback
 * observers, then binds adapter1 to arrAllItems. Each list response is merged into arrAllItems by
 * treadId, and the scroll listener is then reinstalled with that response's total and last page,
 * so scrolling down can request the next page. A successful like or unlike asks for page pageCount
 * again, and the merge then refreshes the counts that are shown.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData
import com.fenriren.medisageapp.modules.partners.PartnersViewModel
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.DiscussionForumAdapter

/**
 * Shows the forum threads of partner division 6, requested with the "forum" type, and collects
 * each page into arrAllItems, the list that adapter1 displays.
 */
class TempDiscusionForumActivity : AppCompatActivity() {


    private var clearPostAnswer: Boolean? = false
    /**
     * Holds only the most recent page from the server, while arrAllItems keeps every page merged
     * so far.
     */
    var lsDiscussionQuestionDetailsData: List<DiscussionQuestionDetailsData> = ArrayList()

    var arrAllItems = arrayListOf<DiscussionQuestionDetailsData>()
    /**
     * The three scroll metrics below are rewritten on each downward onScrolled call and are only
     * read there.
     */
    var visibleItemCount = 0
    var totalItemCount = 0
    var pastVisiblesItem = 0

    var rvDiscusionForum: RecyclerView? = null
    var customProgressDialog: CustomProgressDialog? = null
    /**
     * Set just before each feedback request and then forced with !!, so it is never null when it
     * is sent.
     */
    var feedback_action:Boolean?=null

    var mLayoutManager: LinearLayoutManager? = null

    private lateinit var viewModel: PartnersViewModel
    private lateinit var prefManager: PrefManager

    var adapter1: DiscussionForumAdapter? = null
    /**
     * Starts true, is cleared when a scroll sends a page request, and is set true again when the
     * next drag begins, so each drag sends at most one request.
     */
    private var loading = true
    /**
     * A 1-based page number: 1 for the first request, increased once for each request sent while
     * scrolling. A like refresh reuses it, so it fetches the last page requested, not page 1.
     */
    var pageCount:Int=1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_partner_discussion_forum)

        prefManager = PrefManager(this)

        // The model is scoped to this activity, and every request and observer below goes through
        // this one instance.
        viewModel = ViewModelProviders.of(this).get(PartnersViewModel::class.java)


        customProgressDialog= CustomProgressDialog(this)
        viewModel.progressDialog?.observe(this) { isVisible ->
            if (isVisible) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }

        rvDiscusionForum = findViewById(R.id.rvDiscussionForum)
        // Vertical and not reversed, so findFirstVisibleItemPosition counts from the top of
        // arrAllItems.
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvDiscusionForum?.layoutManager = mLayoutManager

        //__________Get Discusion forum question list from api ________________

        viewModel.getReferenceQuestionsList("forum", pageCount, 6,prefManager.memberId!!.toInt())
        // The observers are bound to the lifecycle, so the response to the request above is
        // delivered once the activity has started, and by then adapter1 already exists.
        discussionForumDataObsever()
        LikeUnlikeObsever()

        // The adapter holds arrAllItems itself, so new pages appear through additions to that same
        // list plus notifyDataSetChanged. Assigning a new list to the field would leave the
        // adapter showing the old one.
        adapter1 = DiscussionForumAdapter(this, arrAllItems)

        adapter1!!.setOnItemClickListener(object : DiscussionForumAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@TempDiscusionForumActivity,DiscussionForumChildCommentsActivity::class.java)
                // Positions index arrAllItems, the same list the adapter shows. parentId 0 opens
                // the thread at its top level.
                intent.putExtra("treadId",arrAllItems[position].treadId)
                intent.putExtra("parentId",0)
                startActivity(intent)


            }

            // The adapter has already toggled memberLike and likes on this same item, so the
            // request only carries the new state: true when a like was just added.
            override fun onLikeUnlikeClick(view: View, position: Int) {
                feedback_action = arrAllItems[position].memberLike == 1
                L.l("__________discusionForumPostFeedback:" + arrAllItems[position].memberLike)
                viewModel.discusionForumPostFeedback(arrAllItems[position].treadId, feedback_action!!, prefManager?.memberId!!.toInt(),0)
            }

        })
        rvDiscusionForum?.adapter = adapter1


    }

    /**
     * Resends the request for the current pageCount, with the same "forum" type and division 6
     * used in onCreate. memberId must be set, because !! throws otherwise.
     */
    private fun initDiscusionForumList() {

        viewModel.getReferenceQuestionsList("forum", pageCount, 6,prefManager.memberId!!.toInt())
    }

    //_________Discusion Forum list______________________
    private fun discussionForumDataObsever() {
        // Each emission first passes its loading flag to the dialog, so errors also dismiss it.
        viewModel.obsDiscussionQuestionsResponse.observe(this) {
            viewModel.progressDialog?.value = it.loading
            it.error?.let { error ->
                if (error.code != 200) {
                    Toast.makeText(this, " ${it.data?.message}", Toast.LENGTH_LONG).show()
                }
            } ?: kotlin.run {
                (it.data)?.let { response ->
                    if (response.status == 1) {
                        // Throws if discussionQuestionData is missing from a status-1 response.
                        lsDiscussionQuestionDetailsData = response!!.discussionQuestionData!!.discussionQuestionDetailsData
                        // An empty page logs null for the first item.
                        L.l("________lsDiscusionQuetionDetailsData_:" + lsDiscussionQuestionDetailsData.getOrNull(0)?.likes)
                        // Items whose treadId is already listed are replaced in place, others are appended.
                        lsDiscussionQuestionDetailsData.forEach { item ->
                            val index = arrAllItems.indexOfFirst { existing -> existing.treadId == item.treadId }
                            if (index >= 0) arrAllItems[index] = item else arrAllItems.add(item)
                        }
                        L.l("________lsDiscusionQuetionDetailsData:" + arrAllItems.getOrNull(0)?.likes)

                        // A full rebind is used because one page can both replace rows and append
                        // them.
                        adapter1?.notifyDataSetChanged()

                        // Runs on every successful page, so the listener always uses the newest
                        // total and lastPage.
                        loadCasesPaginationData(response!!.discussionQuestionData.meta.total,response!!.discussionQuestionData.meta.lastPage)

                    } else {
                        Toast.makeText(this, " ${it.data?.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun loadCasesPaginationData(totalItem: Int,lastPage : Int) {

        // Removes the listener from the previous response, and any other scroll listener, so only
        // one pagination listener runs.
        rvDiscusionForum?.clearOnScrollListeners()
        rvDiscusionForum?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true
                }

            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                L.l("_____visible:$dx--$dy")
                // Only downward scrolls are checked. Upward scrolls and the zero dy of layout
                // passes are ignored.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager!!.childCount
                    totalItemCount = mLayoutManager!!.itemCount
                    pastVisiblesItem = mLayoutManager!!.findFirstVisibleItemPosition()
                    L.l("_____visibleItemCount:$visibleItemCount")
                    L.l("_____totalItemCount:$totalItemCount")
                    L.l("_____pastVisiblesItem:$visibleItemCount")


                    // Example: total 50, itemCount 10, childCount 4, first visible 6. Then 4 + 6 =
                    // 10 reaches the end, so page 2 is requested. Once itemCount equals total, no
                    // more requests are sent from here.
                    if (totalItem!=totalItemCount && loading) {
                        if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                            loading = false
                            pageCount++
                            viewModel.getReferenceQuestionsList(
                                "forum",
                                pageCount,
                                6,
                                prefManager.memberId!!.toInt()
                            )

                            L.l("_____pageCount__New:$pageCount")


                        }
                    }
                    // When the block above has just fired, loading is false and this is skipped.
                    // Otherwise, at the end of the list before lastPage, it only increases
                    // pageCount without sending a request, and loading stays true.
                    if (loading && pageCount < lastPage) {
                        if (visibleItemCount + pastVisiblesItem == totalItemCount) {
                            L.l("_____pastVisiblesItem_:$visibleItemCount$pastVisiblesItem")
                            L.l("_____pastVisiblesItem__:$totalItemCount")
                            loading = false
                            loading = true
                            pageCount++

                        }
                    }
                }
            }
        })
    }

    private fun loadData() {
        val adapter = DiscussionForumAdapter(this, lsDiscussionQuestionDetailsData as ArrayList<DiscussionQuestionDetailsData>)
        rvDiscusionForum?.adapter = adapter
        adapter.setOnItemClickListener(object : DiscussionForumAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@TempDiscusionForumActivity,DiscussionForumChildCommentsActivity::class.java)
                intent.putExtra("treadId",lsDiscussionQuestionDetailsData[position].treadId)
                intent.putExtra("parentId",0)
                startActivity(intent)
            }
            override fun onLikeUnlikeClick(view: View, position: Int) {
                if(lsDiscussionQuestionDetailsData[position].memberLike >= 1){
                    feedback_action=false
                }else{
                    feedback_action=true
                }
                L.l("__________discusionForumPostFeedback:" + lsDiscussionQuestionDetailsData[position].memberLike)
                viewModel.discusionForumPostFeedback(lsDiscussionQuestionDetailsData[position].treadId, feedback_action!!, prefManager?.memberId!!.toInt(),0)
            }

        })
    }

    /**
     * Registered once in onCreate. It handles every like or unlike response from
     * discusionForumPostFeedback.
     */
    private fun LikeUnlikeObsever() {
        viewModel.obsSuccessTempModel.observe(this) {
            // As with the list, an error with code 200 is ignored silently and nothing is
            // refreshed.
            it.error?.let { error ->
                if (error.code != 200) {
                    Toast.makeText(this, " ${it.data?.message}", Toast.LENGTH_LONG).show()
                }
            } ?: kotlin.run {
                (it.data)?.let { response ->
                    if (response.status == 1) {
                        // After a successful like or unlike, page pageCount is requested again,
                        // and the list observer updates the matching items in arrAllItems.
                        initDiscusionForumList()


                    } else {
                        Toast.makeText(this, " ${it.data?.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }


}
