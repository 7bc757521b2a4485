/*
 * Wraps the remote search, partner and keyword calls as suspending functions, each returning an
 * ApiResult that holds either the parsed model or an ApiError, and keeps suggestion keywords in a
 * local database. Each call takes the same path: a successful HTTP body is converted by Gson into
 * the target model, an unsuccessful response becomes an ErrorResponseModel and then an ApiError,
 * and any thrown exception becomes an ApiError that carries the cause. Keyword lists fetched by
 * searchKeyWords or getQuotes are posted to the private quotes LiveData. Its forever-observer
 * passes them to saveQuotes to be stored through db. Within this class db is assigned only by
 * getSearchDetails, so until that runs, saving is skipped and getUser and getQuotes return null.
 */
package com.fenriren.medisageapp.modules.search

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.AppRetrofitSearch
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.db.AppDatabase
import com.fenriren.medisageapp.db.Coroutines
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.responce.PartnersModelList
import com.fenriren.medisageapp.model.search.SearchModelList
import com.fenriren.medisageapp.model.search.SearchNewResponse
import com.fenriren.medisageapp.model.search.SearchSuggestionsList
import com.fenriren.medisageapp.model.search.SearchSuggestionsResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.RequestBody

import org.json.JSONObject

class SearchRepository {

    /**
     * Database handle used by saveQuotes, getQuotes and getUser, each through a safe call, so
     * while it is null they do nothing or return null instead of failing.
     */
    var db: AppDatabase? = null
    /**
     * Holds the search LiveData captured by getSearchDetails; nothing else in this class reads it.
     */
    var loginTableModelList: LiveData<List<SearchSuggestionsList>>? = null
    /**
     * Carries the latest keyword list from the network toward the database. postValue may be
     * called from any thread and is delivered on the main thread, and if several lists are posted
     * before delivery the observer sees only the last one.
     */
    private val quotes = MutableLiveData<List<SearchSuggestionsList>>()

    /**
     * observeForever has no lifecycle owner, so the observer stays attached for the repository's
     * whole life; LiveData requires this call, and therefore construction of the repository, to
     * happen on the main thread.
     */
    init {
        quotes.observeForever {
            saveQuotes(it)
        }
    }


    /**
     * Sends the request body to the search endpoint on AppRetrofit and maps the reply to an
     * ApiResult, with data and a null error on success, or only error given otherwise.
     */
    suspend fun searchData(body: RequestBody): ApiResult<SearchModelList> {
        try {
            val response = AppRetrofit.service?.searchData(body = body)
            // The !! turns a null service into a NullPointerException, which the outer catch
            // converts into an ApiError.
            if (response?.isSuccessful!!) {
                // The body is cast to JsonElement and read again by the shared Gson instance; a
                // body of another type throws ClassCastException, which is also caught below.
                val data = RetrofitObject.gson.fromJson(
                    response.body() as JsonElement,
                    SearchModelList::class.java
                )
                return ApiResult(data = data, error = null)
            } else {
                val errorModelResponse: ErrorResponseModel
                // Retrofit leaves body() null for unsuccessful responses, so this branch builds
                // the error from the raw error body.
                if (response.body() == null) {
                    errorModelResponse = ErrorResponseModel()

                    // string() consumes the OkHttp error body, so it can be read only once; the
                    // text is parsed as JSON, and if it is not JSON or lacks the errorMessage key,
                    // errorOccurredTrayAgianMessage is used instead.
                    val errorBody = response.errorBody()?.string()?.let {
                        val errorJson =
                            try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                        if (errorJson != null && errorJson.has(errorMessage)) {
                            errorJson.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModelResponse.code = response.code()
                    // When there is no error body at all, errorBody is null and toString() stores
                    // the text "null".
                    errorModelResponse.message = errorBody.toString()
                    // For a 404 status, errorDescription becomes "404. " followed by the fallback
                    // message, whatever the server sent.
                    errorModelResponse.errorDescription =
                        "${errorModelResponse.code}. $errorOccurredTrayAgianMessage"
                } else {
                    val responseJsonObject = response.body() as JsonObject
                    errorModelResponse = RetrofitObject.gson.fromJson(
                        responseJsonObject,
                        ErrorResponseModel::class.java
                    )
                }

                // code, message, error and errorDescription are copied across unchanged; no cause
                // is passed because no exception was thrown.
                return ApiResult(
                    error = ApiError(
                        code = errorModelResponse.code,
                        message = errorModelResponse.message,
                        error = errorModelResponse.error,
                        errorDescription = errorModelResponse.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            // Network and parsing failures, including the null-service and cast cases above, end
            // up here with no code.
            return ApiResult(
                error = ApiError(
                    cause = e,
                    message = e.message
                )
            )
        }
    }


    /**
     * Uses the same request-to-ApiResult mapping as searchData, but sends through
     * AppRetrofitSearch's searchNew and parses into SearchNewResponse.
     */
    suspend fun searchNew(body: RequestBody): ApiResult<SearchNewResponse> {
        try {
            val response = AppRetrofitSearch.service?.searchNew(body = body)
            if (response?.isSuccessful!!) {
                val data =
                    RetrofitObject.gson.fromJson(
                        response.body() as JsonElement,
                        SearchNewResponse::class.java
                    )
                return ApiResult(data = data, error = null)
            } else {
                val errorModelResponse: ErrorResponseModel

                if (response.body() == null) {
                    errorModelResponse = ErrorResponseModel()
                    val errorBody = response.errorBody()?.string()?.let {
                        val errorJson =
                            try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                        if (errorJson != null && errorJson.has(errorMessage)) {
                            errorJson.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    // The HTTP status, such as 500, is kept as the code, while message holds the
                    // server's errorMessage text or the fallback.
                    errorModelResponse.code = response.code()
                    errorModelResponse.message = errorBody.toString()
                    errorModelResponse.errorDescription =
                        "${errorModelResponse.code}. $errorOccurredTrayAgianMessage"
                } else {
                    val responseJsonObject = response.body() as JsonObject
                    errorModelResponse =
                        RetrofitObject.gson.fromJson(
                            responseJsonObject,
                            ErrorResponseModel::class.java
                        )
                }
                return ApiResult(
                    error = ApiError(
                        code = errorModelResponse.code,
                        message = errorModelResponse.message,
                        error = errorModelResponse.error,
                        errorDescription = errorModelResponse.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            return ApiResult(
                error = ApiError(
                    cause = e,
                    message = e.message
                )
            )
        }
    }

    /**
     * Takes no request body; fetches the partner list from AppRetrofit and uses the same success
     * and error mapping as searchData.
     */
    suspend fun partnersData(): ApiResult<PartnersModelList> {
        try {
            val response = AppRetrofit.service?.partnersData()
            if (response?.isSuccessful!!) {
                val data =
                    RetrofitObject.gson.fromJson(
                        response.body() as JsonElement,
                        PartnersModelList::class.java
                    )

                return ApiResult(data = data, error = null)
            } else {
                val errorModelResponse: ErrorResponseModel

                if (response.body() == null) {
                    errorModelResponse = ErrorResponseModel()
                    val errorBody = response.errorBody()?.string()?.let {
                        val errorJson =
                            try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                        if (errorJson != null && errorJson.has(errorMessage)) {
                            errorJson.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errorModelResponse.code = response.code()
                    errorModelResponse.message = errorBody.toString()
                    errorModelResponse.errorDescription =
                        "${errorModelResponse.code}. $errorOccurredTrayAgianMessage"
                } else {
                    val responseJsonObject = response.body() as JsonObject
                    errorModelResponse =
                        RetrofitObject.gson.fromJson(
                            responseJsonObject,
                            ErrorResponseModel::class.java
                        )
                }
                return ApiResult(
                    error = ApiError(
                        code = errorModelResponse.code,
                        message = errorModelResponse.message,
                        error = errorModelResponse.error,
                        errorDescription = errorModelResponse.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            return ApiResult(
                error = ApiError(
                    cause = e,
                    message = e.message
                )
            )
        }
    }


    /**
     * Fetches suggestion keywords from AppRetrofitSearch; a success both returns them and queues
     * them for saving through quotes.
     */
    suspend fun searchKeyWords(): ApiResult<SearchSuggestionsResponse> {
        try {
            val response = AppRetrofitSearch.service?.searchKeyWords()
            if (response?.isSuccessful!!) {
                val model =
                    RetrofitObject.gson.fromJson(
                        response.body() as JsonElement,
                        SearchSuggestionsResponse::class.java
                    )
                // postValue returns at once, and the save happens only after the main thread
                // delivers the list to the init observer, so it may not have run when this method
                // returns.
                quotes.postValue(model.searchSuggestionsList)
                return ApiResult(data = model, error = null)
            } else {
                val errorModelResponse: ErrorResponseModel

                if (response.body() == null) {
                    errorModelResponse = ErrorResponseModel()
                    val errorBody = response.errorBody()?.string()?.let {
                        val errorJson =
                            try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                        if (errorJson != null && errorJson.has(errorMessage)) {
                            errorJson.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModelResponse.code = response.code()
                    errorModelResponse.message = errorBody.toString()
                    errorModelResponse.errorDescription =
                        "${errorModelResponse.code}. $errorOccurredTrayAgianMessage"
                } else {
                    val responseJsonObject = response.body() as JsonObject
                    errorModelResponse =
                        RetrofitObject.gson.fromJson(
                            responseJsonObject,
                            ErrorResponseModel::class.java
                        )
                }
                return ApiResult(
                    error = ApiError(
                        code = errorModelResponse.code,
                        message = errorModelResponse.message,
                        error = errorModelResponse.error,
                        errorDescription = errorModelResponse.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            // A failure here posts nothing to quotes, so the stored keywords stay as they were.
            return ApiResult(
                error = ApiError(
                    cause = e,
                    message = e.message
                )
            )
        }


    }

    /**
     * While db is null, nothing is saved. SearchViewModel sets db when it creates the repository.
     */
    private fun saveQuotes(quotes: List<SearchSuggestionsList>) {
        // The write is handed to Coroutines.io rather than run inline, because the observer that
        // calls this method runs on the main thread.
        Coroutines.io {
            L.l("_____________dataMayBeSavedInDB:$quotes")
            // The list is handed over whole with no filtering; an empty list is passed on too.
            db?.searchDao?.saveAllQuotes(quotes)
        }
    }

    /**
     * Switches to Dispatchers.IO, refreshes keywords from the network, then returns the database
     * query's LiveData. An unsuccessful status or a parse failure still returns the LiveData, and
     * newly fetched rows can appear in it only after the posted list has been written.
     */
    suspend fun getQuotes(): LiveData<List<SearchSuggestionsList>>? {
        L.l("_____________getQuotes:")
        return withContext(Dispatchers.IO) {
            fetchQuotes()
            db?.searchDao?.search
        }
    }

    /**
     * Makes the same keyword request as searchKeyWords, but the result is only posted to quotes,
     * not returned; a parse failure is printed and dropped, leaving quotes unchanged.
     */
    private suspend fun fetchQuotes() {
        val responseData = AppRetrofitSearch.service?.searchKeyWords()
        // A non-2xx status posts nothing and returns normally.
        if (responseData?.isSuccessful!!) {
            try {
                val model =
                    RetrofitObject.gson.fromJson(
                        responseData.body() as JsonElement,
                        SearchSuggestionsResponse::class.java
                    )
                Log.d("__searchionsList:", model.searchSuggestionsList.toString())
                quotes.postValue(model.searchSuggestionsList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Returns the app's one AppDatabase instance, built from the given context on first use.
     */
    fun initializeDB(context: Context): AppDatabase {
        return AppDatabase(context)
    }


    /**
     * Returns null until db is set.
     */
    fun getUser(): LiveData<List<SearchSuggestionsList>>? = db?.searchDao?.search

    /**
     * Assigns db from the context first, which enables saveQuotes, getUser and getQuotes; db!! on
     * the next line cannot fail because db has just been set from a non-null result.
     */
    fun getSearchDetails(context: Context): LiveData<List<SearchSuggestionsList>>? {
        db = initializeDB(context)
        loginTableModelList = db!!.searchDao.search
        L.l("________loginTableModelList:$loginTableModelList")
        return loginTableModelList
    }


}
