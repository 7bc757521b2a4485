package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.events.LiveEventListModel
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModelList
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedListModel
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import org.json.JSONObject
import retrofit2.Response

// Loads the newly added experts, the most watched experts and the live event list.
class HomeRepository {

    private var response: Response<JsonObject>? = null

    /**
     * Requests one page of newly added experts. pageCount is passed through unchanged as the
     * "page" query value.
     */
    suspend fun meetTheExpertNewlyAddeddDataAll(id: Int, type: String, pageCount:String): ApiResult<NewlyAddedListModel> {
        return try {
            val filterParams: HashMap<String, String> = HashMap()
            filterParams["page"] = pageCount
            // Each page holds at most 12 entries. The most-watched call uses the same page size.
            filterParams["limit"] = "12"

            val response = AppRetrofit.service?.meetTheExpertNewlyAddeddDataAll(id, type, filterParams)
            // A null service makes this throw, and the catch below turns that into an error result
            // instead of letting it escape.
            val responseObj: Response<JsonObject> = response!!
            if (responseObj.isSuccessful) {
                val data: NewlyAddedListModel = RetrofitObject.gson.fromJson(responseObj.body(), NewlyAddedListModel::class.java)
                ApiResult(data, false, null)
            } else {
                val errorResponse: ErrorResponseModel = if (responseObj.body() == null) {

                    // The error body is a one-shot stream, so it is read exactly once here. A body
                    // that is not JSON, or lacks the message key, falls back to the generic retry
                    // message.
                    val mess = responseObj.errorBody()?.string()?.let { er ->
                        val json = try {
                            JSONObject(er)
                        } catch (ex: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().also {
                        it.code = responseObj.code()
                        // With no error body, mess is null and the message becomes the text
                        // "null".
                        it.message = mess.toString()
                        // Prefixes the HTTP status to the generic text, e.g. code 404 gives "404.
                        // " followed by that message.
                        it.errorDescription = "${it.code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(responseObj.body(), ErrorResponseModel::class.java)
                }
                ApiResult(
                    null, false, ApiError(
                        errorResponse.code, errorResponse.message, errorResponse.error, errorResponse.errorDescription)
                )
            }
        } catch (e: Exception) {
            // Covers network failures, Gson parse errors and the null service. The message may be
            // null, so the exception itself is kept as well.
            ApiResult(null, false, ApiError(message = e.message, isExceptionAvailable = e))
        }
    }


    /**
     * Same flow as the newly added call, but for most-watched experts and their list model.
     */
    suspend fun meetTheExpertMostWatchedDataAll(id: Int, type: String, pageCount:String): ApiResult<MostWatchedModelList> {
        return try {
            val params = HashMap<String, String>()
            params["page"] = pageCount
            params["limit"] = "12"


            val response = AppRetrofit.service?.meetTheExpertMostWatchedDataAll(id, type,params)
            val responseObj: Response<JsonObject> = response!!
            if (responseObj.isSuccessful) {
                val data: MostWatchedModelList = RetrofitObject.gson.fromJson(responseObj.body(), MostWatchedModelList::class.java)
                ApiResult(data, false, null)
            } else {
                val errorResponse: ErrorResponseModel = if (responseObj.body() == null) {
                    ErrorResponseModel().also {
                        // Built the same way as in the newly added call, so all three calls report
                        // errors in one shape.
                        val mess = responseObj.errorBody()?.string()?.let { er ->
                            val json = try {
                                JSONObject(er)
                            } catch (ex: Exception) {
                                null
                            }
                            if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                        }
                        it.code = responseObj.code()
                        it.message = mess.toString()
                        it.errorDescription = "${it.code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(responseObj.body(), ErrorResponseModel::class.java)
                }
                ApiResult(
                    null, false, ApiError(
                        errorResponse.code, errorResponse.message, errorResponse.error, errorResponse.errorDescription)
                )
            }
        } catch (e: Exception) {
            ApiResult(null, false, ApiError(message = e.message, isExceptionAvailable = e))
        }
    }

    /**
     * Loads the live event list for one id. It has no paging parameters.
     */
    suspend fun liveEventsListData(id: Int): ApiResult<LiveEventListModel> {
        return try {
            val response = AppRetrofit.service?.liveEventsList(id)
            val responseObj: Response<JsonObject> = response!!
            if (responseObj.isSuccessful) {
                val data: LiveEventListModel = RetrofitObject.gson.fromJson(responseObj.body(), LiveEventListModel::class.java)
                // The explicit return gives the same result as the try expression's value.
                return ApiResult(data, false, null)
            } else {
                val errorResponse: ErrorResponseModel = if (responseObj.body() == null) {
                    ErrorResponseModel().also {
                        val mess = responseObj.errorBody()?.string()?.let { er ->
                            val json = try {
                                JSONObject(er)
                            } catch (ex: Exception) {
                                null
                            }
                            if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                        }
                        it.code = responseObj.code()
                        it.message = mess.toString()
                        it.errorDescription = "${it.code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(responseObj.body(), ErrorResponseModel::class.java)
                }
                ApiResult(
                    null, false, ApiError(
                        errorResponse.code, errorResponse.message, errorResponse.error, errorResponse.errorDescription)
                )
            }
        } catch (e: Exception) {
            ApiResult(null, false, ApiError(message = e.message, isExceptionAvailable = e))
        }
    }

}
