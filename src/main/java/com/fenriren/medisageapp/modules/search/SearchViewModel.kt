/*
 * Runs the search screen's network requests and exposes their results as LiveData. Each request
 * method turns its arguments into a JSON request body and posts a loading ApiResult. It then calls
 * SearchRepository on the IO dispatcher and posts the returned result to the same LiveData.
 * searchNew and searchKeyWords also set progressDialog to true, and nothing here sets it back.
 */
package com.fenriren.medisageapp.modules.search

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.SingleLiveEvent
import com.fenriren.medisageapp.db.Coroutines
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.responce.PartnersModelList
import com.fenriren.medisageapp.model.search.SearchModelList
import com.fenriren.medisageapp.model.search.SearchNewResponse
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import com.fenriren.medisageapp.model.search.SearchSuggestionsResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class SearchViewModel(application: Application) : AndroidViewModel(application)  {

    /**
     * All four streams are written only with postValue, so observers normally see a loading
     * ApiResult first and then the repository's result.
     */
    val obsPartnersData = MediatorLiveData<ApiResult<PartnersModelList>>()
    val obsSearchRecord = MediatorLiveData<ApiResult<SearchModelList>>()
    val obsSearchSuggetionResponse = MediatorLiveData<ApiResult<SearchSuggestionsResponse>>()
    val obsSearchNewResponse = MediatorLiveData<ApiResult<SearchNewResponse>>()

    private val obsQuotes = MutableLiveData<List<SearchSuggestionsList>>()

    // The database is set before any keyword download, so the first list fetched is stored too.
    private val repository = SearchRepository().also { it.db = it.initializeDB(application) }
    /**
     * searchNew and searchKeyWords write this with setValue, so those two methods must be called
     * on the main thread.
     */
    var progressDialog: SingleLiveEvent<Boolean>? = null
    /**
     * This reads from repository, so it must stay declared below it, because Kotlin runs property
     * initializers in declaration order.
     */
    val user = repository.getUser()

    /**
     * Each call to getSearchSuggestionsList replaces this, so it always holds the LiveData from
     * the latest call.
     */
    var liveDataLoginList: LiveData<List<SearchSuggestionsList>>? = null

    init {
        progressDialog = SingleLiveEvent()
    }


    fun searchRecord(search_term: String, filter: JSONArray, member_id: String) {

        val jsonObject = JSONObject()
        jsonObject.put("search_term", search_term)
        jsonObject.put("filter", filter)
        jsonObject.put("member_id", member_id)
        val aJsonString = jsonObject.toString()
        val mBody = aJsonString.toRequestBody("application/json".toMediaTypeOrNull())
        obsSearchRecord.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsSearchRecord.postValue(repository.searchData(mBody))
            }
        }
    }

    /**
     * Requests one fixed-size page of 50 results, with start sent as "page" and filter as
     * "item_type". For example, start = 2 with the term "flu" sends
     * {"q":"flu","size":50,"page":2,...}.
     */
    fun searchNew(start: Int, search_term: String, memberId: Int, filter: JSONArray) {
       progressDialog?.value = true
       val jsonObject = JSONObject()
        jsonObject.put("q", search_term)
        jsonObject.put("size", 50)
        jsonObject.put("page", start)
        jsonObject.put("member_id", memberId)
        jsonObject.put("item_type", filter)

        val aJsonString = jsonObject.toString()
        val mBody = aJsonString.toRequestBody("application/json".toMediaTypeOrNull())

        obsSearchNewResponse?.postValue(ApiResult(loading = true))

        viewModelScope.launch {
            // Inside this IO block setValue is not allowed, so the result is delivered with
            // postValue.
            withContext(Dispatchers.IO) {
                obsSearchNewResponse?.postValue(repository.searchNew(mBody))
            }
        }
    }

    /**
     * Search Key Words List
     */
    fun searchKeyWords() {
        progressDialog?.value = true
        obsSearchSuggetionResponse?.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsSearchSuggetionResponse?.postValue(repository.searchKeyWords())
            }
        }
    }

    /**
     * Starts repository.getQuotes() through Coroutines.io. Nothing is returned or posted here.
     */
    fun searchKeyWordsss() {
        Coroutines.io {
            repository.getQuotes()
        }
    }

    /**
     * Asks the repository for a LiveData built from the given context, then stores it, logs it and
     * returns it. The return type allows null.
     */
    fun getSearchSuggestionsList(context: Context): LiveData<List<SearchSuggestionsList>>? {
        liveDataLoginList = repository.getSearchDetails(context)
        L.l("________liveDataLoginList:$liveDataLoginList")
        return liveDataLoginList
    }

}
