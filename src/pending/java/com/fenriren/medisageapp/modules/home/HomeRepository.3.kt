package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.community.CommunityDetailsListModel
import com.fenriren.medisageapp.model.community.CommunityListModel
import com.fenriren.medisageapp.model.community.temp.TestCommunityModel
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import org.json.JSONObject
import retrofit2.Response

// Community fetch calls: each call asks the network service for data, maps a
// successful body to its model, and turns any failure into an error result.
class HomeRepository {

    private var response: Response<JsonObject>? = null

    /**
     * Fetches one community by id. The other calls in this class map failures the same way.
     */
    suspend fun communityData(id: Int):  ApiResult<TestCommunityModel> {
        try {
            val response = AppRetrofit.service?.communitiesData(id)
            // If the service is null, the !! throws here, and the catch below returns an error
            // result with code 0 instead of crashing the caller.
            if (response!!.isSuccessful) {
                // Gson returns null for a null body, so an empty 2xx response gives a result with
                // neither data nor error.
                return ApiResult(
                    RetrofitObject.gson.fromJson(response?.body(), TestCommunityModel::class.java),
                    error = null
                )

            } else {
                // Retrofit leaves body() null on a non-2xx response, so this branch usually falls
                // through to the model built from the error body.
                val errorModel: ErrorResponseModel? = response?.body()?.let {
                    RetrofitObject.gson.fromJson(
                        it,
                        ErrorResponseModel::class.java
                    )
                } ?: ErrorResponseModel().apply {
                    // The error body stream can be read only once, so a second read elsewhere gets
                    // nothing.
                    val errorBody = response?.errorBody()?.string()?.let { errorJson ->
                        // read the error message from the JSON error body, if present
                        val jsonObject = try {
                            // A body that is not JSON, such as an HTML error page, yields null
                            // here and takes the generic message.
                            JSONObject(errorJson)
                        } catch (e: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    code = response.code()
                    message = errorBody.toString()
                    // This relies on code already being set on the line above. For a 404 it reads
                    // "404. " followed by the generic try-again text.
                    errorDescription = "${code}. " + errorOccurredTrayAgianMessage
                }
                return ApiResult(
                    error = errorModel?.let {
                        ApiError(it.code, it.message, it.error, it.errorDescription)
                    }
                )
            }
        } catch (e: Exception) {
            // Network failures, Gson parse errors and the null-service case all end here. Code 0
            // marks a failure with no HTTP status, and the exception is kept for the caller.
            return ApiResult(
                error = ApiError(0, e.message, null, null, e, null)
            )
        }
    }

    /**
     * Fetches the full community list. Failures are mapped exactly as in communityData.
     */
    suspend fun communitiesAllData():  ApiResult<CommunityListModel> {
        try {
            val response = AppRetrofit.service?.communitiesAllData()
            if (response!!.isSuccessful) {
                return ApiResult(
                    RetrofitObject.gson.fromJson(response?.body(), CommunityListModel::class.java),
                    error = null
                )

            } else {
                val errorModel: ErrorResponseModel? = response?.body()?.let {
                    RetrofitObject.gson.fromJson(
                        it,
                        ErrorResponseModel::class.java
                    )
                } ?: ErrorResponseModel().apply {
                    val errorBody = response?.errorBody()?.string()?.let { errorJson ->
                        // read the error message from the JSON error body, if present
                        val jsonObject = try {
                            JSONObject(errorJson)
                        } catch (e: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    code = response.code()
                    message = errorBody.toString()
                    errorDescription = "${code}. " + errorOccurredTrayAgianMessage
                }
                return ApiResult(
                    error = errorModel?.let {
                        ApiError(it.code, it.message, it.error, it.errorDescription)
                    }
                )
            }
        } catch (e: Exception) {
            return ApiResult(
                error = ApiError(0, e.message, null, null, e, null)
            )
        }
    }


    /**
     * Fetches the details list for one community id, with the same error mapping as communityData.
     */
    suspend fun communityDetailsData(id: Int): ApiResult<CommunityDetailsListModel> {
        try {
            val response = AppRetrofit.service?.communiyDetailsData(id)
            if (response!!.isSuccessful) {
                return ApiResult(
                    RetrofitObject.gson.fromJson(response?.body(), CommunityDetailsListModel::class.java),
                    error = null
                )

            } else {
                val errorModel: ErrorResponseModel? = response?.body()?.let {
                    RetrofitObject.gson.fromJson(
                        it,
                        ErrorResponseModel::class.java
                    )
                } ?: ErrorResponseModel().apply {
                    val errorBody = response?.errorBody()?.string()?.let { errorJson ->
                        // read the error message from the JSON error body, if present
                        val jsonObject = try {
                            JSONObject(errorJson)
                        } catch (e: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    code = response.code()
                    message = errorBody.toString()
                    errorDescription = "${code}. " + errorOccurredTrayAgianMessage
                }
                return ApiResult(
                    error = errorModel?.let {
                        ApiError(it.code, it.message, it.error, it.errorDescription)
                    }
                )
            }
        } catch (e: Exception) {
            return ApiResult(
                error = ApiError(0, e.message, null, null, e, null)
            )
        }
    }

    /**
     * Fetches one page of community details for a member. pageCount is sent unchanged as the page
     * query value.
     */
    suspend fun communityDetailForPaingData(memberId: Int,communityId: Int, pageCount: String): ApiResult<CommunityDetailsListModel> {
        try {

            val params: HashMap<String, String> = HashMap()
            params["page"] = pageCount
            // The page size is fixed at 14, so page 2 asks the server for items 15 to 28.
            params["limit"] = "14"

            val response = AppRetrofit.service?.communiyDetailsPagingData(memberId,communityId,params)
            if (response!!.isSuccessful) {
                return ApiResult(
                    RetrofitObject.gson.fromJson(response?.body(), CommunityDetailsListModel::class.java),
                    error = null
                )

            } else {
                val errorModel: ErrorResponseModel? = response?.body()?.let {
                    RetrofitObject.gson.fromJson(
                        it,
                        ErrorResponseModel::class.java
                    )
                } ?: ErrorResponseModel().apply {
                    val errorBody = response?.errorBody()?.string()?.let { errorJson ->
                        // read the error message from the JSON error body, if present
                        val jsonObject = try {
                            JSONObject(errorJson)
                        } catch (e: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    code = response.code()
                    message = errorBody.toString()
                    errorDescription = "${code}. " + errorOccurredTrayAgianMessage
                }
                return ApiResult(
                    error = errorModel?.let {
                        ApiError(it.code, it.message, it.error, it.errorDescription)
                    }
                )
            }
        } catch (e: Exception) {
            return ApiResult(
                error = ApiError(0, e.message, null, null, e, null)
            )
        }
    }


}
