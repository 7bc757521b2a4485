/*
 * Loads discussion-forum questions page by page for the Paging library. Each load posts a JSON
 * body holding the page number, the fixed reference_type "forum", partnerDivisionId as
 * reference_id, and memberId. It then wraps the returned question list in a page that carries keys
 * for its neighbouring pages.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.fenriren.medisageapp.connection.NetworkingService
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class PostDataSource(private val apiService: NetworkingService,var partnerDivisionId:Int,var memberId:Int) :
    PagingSource<Int, DiscussionQuestionDetailsData>() {
    private val DEFAULT_PAGE_INDEX = 1

    /**
     * A refresh reloads the page around the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<Int, DiscussionQuestionDetailsData>): Int? {
        // If the closest page has prevKey 2, it was page 3, so the refresh restarts at 3. If it
        // has no prevKey but nextKey 4, the result is also 3. With no anchor yet this returns
        // null, and load then starts at page 1.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DiscussionQuestionDetailsData> {
        val page = params.key ?: DEFAULT_PAGE_INDEX

        var jObjPost = JSONObject()
        jObjPost.put("page", page)
        jObjPost.put("reference_type", "forum")
        jObjPost.put("reference_id", partnerDivisionId)
        jObjPost.put("member_id", memberId)
        var body =
            jObjPost.toString().toRequestBody("application/json".toMediaTypeOrNull())
        try {
            val response = apiService.getReferenceQuestionsPagingList(body)

            val nextKey = ArrayList<DiscussionQuestionDetailsData>()

            var data=response.discussionQuestionData.discussionQuestionDetailsData
            Log.d("nextKey__data",""+data.size)
            nextKey.addAll(data)
            // Page 1 is the first page, so it has no previous key, while page 3 points back to
            // page 2.
            val prevPageKey = if (page == DEFAULT_PAGE_INDEX) null else page - 1
            // An empty result ends forward paging, but any non-empty page, even a short one, asks
            // for the next page number.
            val nextPageKey = if (nextKey.isNotEmpty()) page + 1 else null
            Log.d("nextKey__", "" + nextPageKey)
            return LoadResult.Page(
                data = nextKey,
                prevKey = prevPageKey,
                nextKey = nextPageKey
            )
        } catch (exception: Exception) {


            // Any exception thrown by the request or while reading its response becomes an error
            // result, so the Paging UI shows a failure state instead of the load crashing.
            return LoadResult.Error(exception)
        }
    }
}
