/*
 * Shows the signed-in member's news articles in a vertically swiped pager and sends feedback about
 * them. On view creation the fragment sets up two view models and ties both of their progress
 * flags to one shared progress dialog. It then requests the member's articles and observes two
 * result streams. A list that arrives with status 1 is stored in lstNewsModel and the pager is
 * rebuilt, and the pager callbacks read that list by position. Feedback results only surface as
 * toasts on an error or a status other than 1.
 */
package com.fenriren.medisageapp.modules.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.news.NewsListModel
import com.fenriren.medisageapp.model.news.NewsModel
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import com.fenriren.medisageapp.modules.home.HomeViewModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NewsFragment : Fragment() {

    /**
     * Stays null until onViewCreated finds it, so the safe call at pager setup skips it if the
     * view is absent.
     */
    var verticalViewPager: VerticalViewPager? = null
    private lateinit var viewModel : NewsViewModel
    private lateinit var viewModelHome : HomeViewModel
    /**
     * Starts empty and is replaced by each successful load; the pager callbacks index into
     * whichever list is current, so positions must match the adapter built from it.
     */
    var lstNewsModel: List<NewsModel> = ArrayList()
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var prefManager:PrefManager
    /**
     * Set just before each feedback request: true when the article's count is zero, false when it
     * is already at least one, so a repeat click sends the opposite action.
     */
    var feedback_action:Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dialog per view; the news and home view models both show and dismiss it, so
        // whichever flag changes last decides whether it is visible.
        customProgressDialog = CustomProgressDialog(requireActivity())
        viewModel = ViewModelProviders.of(this@NewsFragment).get(NewsViewModel::class.java)
        viewModelHome = ViewModelProviders.of(this@NewsFragment).get(HomeViewModel::class.java)

        viewModel.progressDialog?.observe(viewLifecycleOwner, Observer { isShow: Boolean ->
            if (isShow) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        })

        viewModelHome.progressDialog?.observe(viewLifecycleOwner , Observer { isShow: Boolean ->
            if (isShow) {
                customProgressDialog?.show()

            } else {
                customProgressDialog?.dismiss()
            }
        })
        // Must be assigned before the article request and before the pager is built, because both
        // read memberId from it.
        prefManager= PrefManager(requireContext())

        verticalViewPager = view.findViewById<VerticalViewPager>(R.id.view_pager)
        // memberId must be non-null here or !! throws. The observers are registered after the
        // request, but LiveData hands its latest value to a new observer, so an early result is
        // still delivered.
        viewModel.newsArticles(prefManager.memberId!!.toInt())

        newsListObsever()
        videosFeedback()
    }


    private fun initSwipePager( ){


        // A new adapter is built on every successful load, replacing the previous one.
        val pagerAdapter =
            NewsPagerAdapter(
                requireActivity(),
                lstNewsModel as ArrayList<NewsModel>,prefManager
            )

        pagerAdapter.setOnItemClickListener(object :NewsPagerAdapter.OnItemClickListener{
            override fun onSwipe(view: View, position: Int) {
                // Reports "viewed" for the article that the swipe landed on.
                viewModel.newsArticleFeedback(prefManager.memberId!!.toInt(), lstNewsModel[position].id, "viewed")
            }

            override fun onItemClick(view: View, position: Int) {
                val newsIntent = Intent(requireActivity(), NewsDetailActivity::class.java)
                newsIntent.putExtra("live_event_link", "app")
                newsIntent.putExtra("news_id", lstNewsModel[position].link)
                startActivity(newsIntent)
            }

            override fun onInsightfulClick(view: View, position: Int) {
                // For example, insightful = 0 sends true to add the mark, and insightful = 2 sends
                // false to remove it.
                if (lstNewsModel[position].insightful >= 1) {
                    feedback_action = false
                } else {
                    feedback_action = true
                }

                viewModelHome.videoFeedback(
                    prefManager.memberId!!.toInt(),
                    lstNewsModel[position].id,
                    "insightful",
                    "news_article",
                    feedback_action!!
                )
            }

            override fun onLikeClick(view: View, position: Int) {
                // Same toggle rule as the insightful click, applied to the like count.
                if (lstNewsModel[position].likes >= 1) {
                    feedback_action = false
                } else {
                    feedback_action = true
                }

                viewModelHome.videoFeedback(
                    prefManager.memberId!!.toInt(),
                    lstNewsModel[position].id,
                    "like",
                    "news_article",
                    feedback_action!!
                )
            }

        })


         verticalViewPager?.setAdapter(pagerAdapter)



    }

    private fun videosFeedback( ) {
        fun updateFeedbackUI(result: ApiResult<FeedbackResponse>) {
            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            result.let {
                // Sends the loading flag to the news view model, whose observer shows or dismisses
                // the shared dialog.
                viewModel.progressDialog?.value = it.loading
                it.error?.let {
                    // An error that carries code 200 shows no toast.
                    if (it.code != 200) {
                        Toast.makeText(
                            this@NewsFragment.requireActivity(),
                            " " + it.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } ?: run {

                    val data = result.data
                    // Status 1 counts as success and shows nothing; a null data with no error is
                    // also silent.
                    if (data != null && data.status != 1) {
                        Toast.makeText(
                            this@NewsFragment.requireActivity(),
                            " " + data.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }
            }
        }

        viewModelHome.obsFeeback.observe(viewLifecycleOwner) {
            updateFeedbackUI(it)
        }
    }


    private fun newsListObsever( ) {


        fun updateUI(result: ApiResult<NewsListModel>) {
            requireActivity()?.let { Constant.hideSoftKeyboard(it) }
            result.let {
                viewModel.progressDialog?.value = it.loading
                it.error?.let {
                    // As with feedback, an error with code 200 is ignored.
                    if (it.code != 200) {
                        Toast.makeText(
                            this@NewsFragment.requireActivity(),
                            " " + it.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } ?: run {

                    // If there is no error and data is null, the pager is left as it was.
                    result.data?.let { data ->
                        if (data.status == 1) {
                            // The list is replaced before initSwipePager runs, because the adapter
                            // and its click callbacks read lstNewsModel.
                            lstNewsModel = data.data
                            L.l("______lstPartnersModelSize:${lstNewsModel.size}")
                            initSwipePager()
                        } else {
                            Toast.makeText(
                                this@NewsFragment.requireActivity(),
                                " " + data.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                }
            }
        }

        // Each emission, including loading states, runs through updateUI, so the dialog follows
        // the request's progress.
        viewModel.obsNewsArticlesData.observe(viewLifecycleOwner) {
            updateUI(it)
        }
    }


}
