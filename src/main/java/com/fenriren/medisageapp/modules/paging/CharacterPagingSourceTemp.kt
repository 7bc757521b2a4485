/*
 * Loads case list items page by page for Paging: each load requests one page of ten by 1-based
 * page number and turns the reply into a page with neighbouring keys, while a failed request or
 * unreadable reply becomes LoadResult.Error.
 */
package com.fenriren.medisageapp.modules.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.cases.CasesListData

class CharacterPagingSourceTemp(
    val api: MyApi
) : PagingSource<Int, CasesListData>() {

    companion object {
        private const val FIRST_PAGE_INDEX = 1
    }

    /**
     * A refresh reloads the page around the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<Int, CasesListData>): Int? {
        // Example: a page loaded with key 3 has prevKey 2, which gives 3; for page 1 prevKey is
        // null, so nextKey 2 minus one gives 1.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CasesListData> {
        L.l("________response_2:")
        val nextPageNumber = params.key ?: FIRST_PAGE_INDEX
        val response = try {
            val mapParam = HashMap<String, String>()
            mapParam["page"] = nextPageNumber.toString()
            mapParam["limit"] = "10"
            api.casesListt(15, mapParam)
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
        try {

            L.l("__________response:"+response)

            // A null casesData throws here, and the catch below reports it as an error result.
            val charactersList = response?.casesData!!.casesListData

            // With lastPage 4, loading page 4 yields prevKey 3 and nextKey null, which stops
            // further appends.
            return LoadResult.Page(
                data = charactersList,
                prevKey = if (nextPageNumber == FIRST_PAGE_INDEX) null else nextPageNumber - 1,
                nextKey = if (nextPageNumber < response.casesData.lastPage) nextPageNumber + 1 else null
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

}
