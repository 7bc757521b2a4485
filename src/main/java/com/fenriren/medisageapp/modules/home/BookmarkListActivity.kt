/*
 * Shows a two-column grid of either the member's bookmarks or their most-liked items, chosen by
 * the "type" string extra, and opens a video or case screen when a cell is tapped. onCreate picks
 * the branch, sends the first page request through CasesViewModel or ProfileViewModel, registers a
 * LiveData observer, and binds an adapter to a list that the observer keeps appending to. Each
 * non-empty page reinstalls a scroll listener that requests the next page when the last row comes
 * into view, until the adapter's item count equals the server total. Both observers push their
 * loading flag into CasesViewModel.progressDialog, which drives the single progress dialog.
 */
package com.fenriren.medisageapp.modules.home

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.BookmarksAdapter
import com.fenriren.medisageapp.adapter.MostLikesAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.bookmark.BookmarkList
import com.fenriren.medisageapp.model.bookmark.BookmarkResponse
import com.fenriren.medisageapp.model.mostLikes.MostLikeItems
import com.fenriren.medisageapp.model.mostLikes.MostLikesResponce
import com.fenriren.medisageapp.modules.cases.CasesDetailsActivity
import com.fenriren.medisageapp.modules.cases.CasesViewModel
import com.fenriren.medisageapp.modules.profile.ProfileViewModel

class BookmarkListActivity : AppCompatActivity() {

    private lateinit var viewModel: CasesViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var prefManager: PrefManager
    private var customProgressDialog: CustomProgressDialog? = null
    var tvNoRecordFound: TextView? = null
    private var rvBookmarkList: RecyclerView? = null
    var adapter: BookmarksAdapter? = null
    var adapter1: MostLikesAdapter? = null
    /**
     * Holds only the page most recently received. arrAllItems accumulates every page and is the
     * same list instance handed to BookmarksAdapter, so appending to it and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private var lstBookmarkListModel: List<BookmarkList> = ArrayList()
    private var lstMostLikeItem: List<MostLikeItems> = ArrayList()
    var arrAllItems = ArrayList<BookmarkList>()
    private var arrAllItemsMostLikes = ArrayList<MostLikeItems>()
    /**
     * Gate that allows one next-page request per touch scroll: it is cleared when a request is
     * sent and set again when a new drag begins.
     */
    private var loading = true
    var pastVisibleItem: Int = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    private var imgPath = ""
    /**
     * 1-based number of the last page requested; raised before each next-page request and lowered
     * again when that request fails.
     */
    var pageCount: Int = 1
    var mLayoutManager: GridLayoutManager? = null
    var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_EditProfile))
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = ""
        supportActionBar?.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar?.setDisplayShowCustomEnabled(true)

        // Logs a fixed select_content event with preset item_id and item_name values each time
        // this screen is created, then enables collection.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putInt("item_id", 7)
        bundle.putString("item_name", "AboutUs")
        firebaseAnalytics.logEvent("select_content", bundle)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        // Throws NullPointerException when the extra is absent; any value other than the two
        // handled below leaves the grid without an adapter and sends no request.
        type = intent.extras?.getString("type")!!
        tvNoRecordFound = findViewById(R.id.tvNoRecordFound)
        rvBookmarkList = findViewById(R.id.rvBookmarkList)
        prefManager = PrefManager(this)
        customProgressDialog = CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this)[CasesViewModel::class.java]
        profileViewModel = ViewModelProviders.of(this)[ProfileViewModel::class.java]
        // set progress dialog observer
        viewModel.progressDialog?.observe(this, Observer<Boolean> {
            // it!! throws if null is posted; true shows the dialog and false dismisses it. Both
            // list observers write to this flag.
            if (it!!) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        // Vertical grid with two columns; childCount and findFirstVisibleItemPosition from this
        // manager drive the bottom-of-list test in the scroll listener.
        mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rvBookmarkList?.layoutManager = mLayoutManager

        if (type == "myBookmarks") {
            // memberId!!.toInt() throws if the stored id is missing or not numeric. The observer
            // is registered after the request, but LiveData delivers only once the activity is
            // started, so the adapter below is in place before the first page arrives.
            viewModel.bookmarkList(prefManager.memberId!!.toInt(), pageCount)
            bookmarkListObserver()

            adapter = BookmarksAdapter(this, "", arrAllItems)
            adapter!!.setOnItemClickListener(object : BookmarksAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    L.l("_______caseId:" + arrAllItems[position].id)

                    // Bookmarks open by referenceId: "video" goes to the full-screen player and
                    // "cases" to case details; any other referenceType ignores the tap.
                    if (arrAllItems[position].referenceType.equals("video")) {
                        val intent = Intent(this@BookmarkListActivity, FullScreenVideoActivity::class.java)
                        intent.putExtra("videoId", arrAllItems[position].referenceId)
                        startActivity(intent)
                    } else if (arrAllItems[position].referenceType.equals("cases")) {
                        val intent = Intent(this@BookmarkListActivity, CasesDetailsActivity::class.java)
                        intent.putExtra("caseId", arrAllItems[position].referenceId)
                        startActivity(intent)
                    }
                }

            })
            rvBookmarkList?.adapter = adapter
        } else if (type == "mostLikes") {
            profileViewModel.mostLikedData(prefManager.memberId!!.toInt(), pageCount)
            mostLikedDataObserver()

            adapter1 = MostLikesAdapter(this, "", arrAllItemsMostLikes)
            adapter1!!.setOnItemClickListener(object : MostLikesAdapter.OnItemClickListener {
                override fun onItemClick(v: View?, position: Int) {
                    L.l("_______caseId:" + arrAllItemsMostLikes[position].id)

                    // Unlike bookmarks, most-liked items pass their own id as videoId or caseId.
                    if (arrAllItemsMostLikes[position].type.equals("video")) {
                        val intent = Intent(this@BookmarkListActivity, FullScreenVideoActivity::class.java)
                        intent.putExtra("videoId", arrAllItemsMostLikes[position].id)
                        startActivity(intent)
                    } else if (arrAllItemsMostLikes[position].type.equals("cases")) {
                        val intent = Intent(this@BookmarkListActivity, CasesDetailsActivity::class.java)
                        intent.putExtra("caseId", arrAllItemsMostLikes[position].id)
                        startActivity(intent)
                    }
                }

            })
            rvBookmarkList?.adapter = adapter1
        }
    }

    private fun bookmarkListObserver() {
        viewModel.obsBookmarkResponse.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            // Writes to CasesViewModel's flag, which the observer in onCreate turns into showing
            // or dismissing the dialog.
            viewModel.progressDialog?.value = result.loading
            if (result.error == null) {
                val bookmarkResponse: BookmarkResponse? = result.data
                if (bookmarkResponse != null) {
                    L.l("______lstPartnersModelSize_:" + bookmarkResponse?.data?.bookmarkList)

                    // Only status 1 counts as success; any other status, or a null body, changes
                    // nothing, not even the page counter.
                    if (bookmarkResponse.status == 1) {
                        lstBookmarkListModel = bookmarkResponse.data.bookmarkList
                        imgPath = bookmarkResponse.data.path
                        if (lstBookmarkListModel.isNotEmpty()) {
                            arrAllItems.addAll(lstBookmarkListModel)
                            adapter?.notifyDataSetChanged()
                            // total!! throws if the server omits it. Passing the total re-creates
                            // the scroll listener so that it holds the latest value.
                            loadBookmarkPaginationList(bookmarkResponse.data.total!!)
                        } else {
                            tvNoRecordFound?.visibility = View.VISIBLE
                        }
                        L.l("______lstPartnersModelSize:" + bookmarkResponse.data.bookmarkList.size)
                    }
                }
            } else if (pageCount > 1) {
                // The failed page was not loaded, so the next request asks for it again.
                pageCount -= 1
            }
        })
    }

    private fun mostLikedDataObserver() {
        profileViewModel.obsMostLikeResponce.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            // Uses CasesViewModel's progress flag even though the data comes from
            // ProfileViewModel, so one dialog serves both branches.
            viewModel.progressDialog?.value = result.loading
            if (result.error == null) {
                val mostLikesResponce: MostLikesResponce? = result.data
                if (mostLikesResponce != null) {
                    L.l("______lstPartnersModelSize_:" + mostLikesResponce?.data?.mostLikedVideo?.mostLikeItems)

                    if (mostLikesResponce.status == 1) {
                        lstMostLikeItem = mostLikesResponce.data.mostLikedVideo.mostLikeItems
                        if (lstMostLikeItem.isNotEmpty()) {
                            arrAllItemsMostLikes.addAll(lstMostLikeItem)
                            adapter1?.notifyDataSetChanged()
                            // The total comes from mostLikedVideo, the same object that holds the
                            // items.
                            loadBookmarkPaginationList(mostLikesResponce.data.mostLikedVideo.total!!)
                        } else {
                            tvNoRecordFound?.visibility = View.VISIBLE
                        }
                        L.l("______lstPartnersModelSize:" + mostLikesResponce.data!!.mostLikedVideo.mostLikeItems)
                    }
                }
            } else if (pageCount > 1) {
                // The failed page was not loaded, so the next request asks for it again.
                pageCount -= 1
            }
        })
    }

    /**
     * Called after every non-empty page; each call replaces the scroll listener with one that keeps
     * the server total it was given.
     */
    private fun loadBookmarkPaginationList(total: Int) {
        // Clearing first keeps exactly one listener, so a listener with an older total cannot also
        // trigger page requests.
        rvBookmarkList?.clearOnScrollListeners()
        rvBookmarkList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // AbsListView's touch-scroll constant has the same value, 1, as RecyclerView's
                // dragging state, so this runs when the user starts a drag and re-arms loading.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    loading = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls are checked for reaching the end of the list.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager!!.childCount;
                    totalItemCount = mLayoutManager!!.itemCount;
                    pastVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition();
                    // Example: with total 25, 10 items loaded, 6 children visible and first
                    // visible position 4, 4 + 6 = 10 equals itemCount, so page 2 is requested and
                    // loading stays false until the next drag. Once itemCount reaches 25, no
                    // further request is made.
                    if (total != totalItemCount) {
                        if (loading) {
                            if ((visibleItemCount + pastVisibleItem) == totalItemCount) {
                                loading = false
                                pageCount += 1
                                // type is checked again because one listener body serves both
                                // lists.
                                if (type == "myBookmarks") {
                                    viewModel.bookmarkList(prefManager.memberId!!.toInt(), pageCount)
                                } else if (type == "mostLikes") {
                                    profileViewModel.mostLikedData(prefManager.memberId!!.toInt(), pageCount)
                                }
                            }
                        }
                    }

                    if (loading) {
                        if ((visibleItemCount + pastVisibleItem) == totalItemCount) {
                            loading = false
                            loading = true
                        }
                    }
                }
            }
        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar's up arrow acts as back and plays a slide transition; other items fall
        // through to the default handling.
        if (item.itemId == android.R.id.home) {
            this@BookmarkListActivity.onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
