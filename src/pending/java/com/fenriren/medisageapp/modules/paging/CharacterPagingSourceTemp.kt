package com.fenriren.medisageapp.modules.paging

import androidx.paging.PagingSource
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.cases.CasesListData

class CharacterPagingSourceTemp(
    val api: MyApi
) : PagingSource<Int, CasesListData>() {

    companion object {
        private const val FIRST_PAGE_INDEX = 1

        // Shared counter that supplies the next page key
        private var FIRST_PAGE_INDEXXX = 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CasesListData> {
        L.l("________response_2:")
        // Any exception from the request is returned as LoadResult.Error, so Paging shows an error
        // state instead of crashing.
        val response = try {
            // The first load has no key, so it starts at page 1.
            val nextPageNumber = params.key ?: FIRST_PAGE_INDEX

            val mapParam = HashMap<String, String>()
            mapParam["page"] = nextPageNumber.toString()
            mapParam["limit"] = "10"
            api.casesListt(15, mapParam)
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
        try {

            L.l("__________response:"+response)

            // A null response or null casesData throws here and becomes LoadResult.Error.
            val charactersList = response?.casesData!!.casesListData

            return LoadResult.Page(
                data = charactersList,
                prevKey = 0,
                nextKey = FIRST_PAGE_INDEXXX++
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

}
