package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.HomeFlagsResponse
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesResponse
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.responce.SliderListModel
import com.fenriren.medisageapp.model.responce.SliderTopListModel
import org.json.JSONObject
import retrofit2.Response

/**
 * Each call follows the same shape: a 2xx body is parsed into the model, other statuses become an
 * ApiError, and any exception is returned as an ApiError instead of being thrown.
 */
class HomeRepository {
    var response: Response<JsonObject>? = null

    /**
     * `call get Slider Data of in the home` and get the `response` from the server
     */

    suspend fun sliderData(): ApiResult<SliderTopListModel> {
        try {
            val response = AppRetrofit.service?.sliderData()
            // If service is null, response is null and the !! throws; the catch below turns that
            // into an ApiError that carries the exception.
            if (response?.isSuccessful!!) {
                // A 2xx with no body makes fromJson return null, which fails the non-null
                // assignment and also ends in the catch.
                val dataModel: SliderTopListModel =
                    RetrofitObject.gson.fromJson(response!!.body(), SliderTopListModel::class.java)
                return ApiResult(dataModel, apiError = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // The error body stream can be read only once. If there is no error body, the
                    // text falls back to "Something went wrong".
                    val errorText = (response!!.errorBody()?.string()?.let {
                        // A body that is not JSON, such as HTML or plain text, parses to null, so
                        // the generic retry message is used instead of the server's text.
                        val jsonObject = try {
                            JSONObject(it)
                        } catch (ex: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    } ?: "Something went wrong")
                    ErrorResponseModel().apply {
                        code = response!!.code()
                        message = errorText
                        // For code 404 this reads "404. " followed by the retry message.
                        errorDescription = "$code. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson<ErrorResponseModel>(
                        response!!.body(),
                        ErrorResponseModel::class.java
                    )
                }
                // The message is the server's errorMessage field when present, otherwise a
                // fallback text.
                val apiError =
                    ApiError(code = errorResponseModel.code, message = errorResponseModel.message, errorResponseModel.error, errorResponseModel.errorDescription)
                return ApiResult(apiError = apiError)
            }
        } catch (e: Exception) {
            // Covers network failures, null service and parse errors. e.message may be null, so
            // callers should not rely on message alone.
            val apiError = ApiError(message = e.message, exception = e)
            return ApiResult(apiError = apiError)
        }
    }

    /**
     * `call home Page Flags from the server API` and get the `response` from the server
     */

    suspend fun homePageFlags(id: Int): ApiResult<HomeFlagsResponse> {
        try {
            val response = AppRetrofit.service?.homePageFlags(id)
            if (response?.isSuccessful!!) {
                val dataModel: HomeFlagsResponse =
                    RetrofitObject.gson.fromJson(response!!.body(), HomeFlagsResponse::class.java)
                return ApiResult(dataModel, apiError = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // Unlike sliderData, toString() turns a missing error body into the text
                    // "null". That fails to parse, so the retry message is used rather than
                    // "Something went wrong".
                    val errorText = (response!!.errorBody()?.string().toString().let {
                        val jsonObject = try {
                            JSONObject(it)
                        } catch (ex: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    })
                    ErrorResponseModel().apply {
                        code = response!!.code()
                        message = errorText
                        errorDescription = "$code. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson<ErrorResponseModel>(
                        response!!.body(),
                        ErrorResponseModel::class.java
                    )
                }
                val apiError =
                    ApiError(code = errorResponseModel.code, message = errorResponseModel.message, errorResponseModel.error, errorResponseModel.errorDescription)
                return ApiResult(apiError = apiError)
            }
        } catch (e: Exception) {
            val apiError = ApiError(message = e.message, exception = e)
            return ApiResult(apiError = apiError)
        }
    }

    /**
     * `call Knowledge Categories Data from the server API` and get the `response` from the server
     */

    suspend fun knowledgeCategoriesData(id: Int): ApiResult<KnowledgeCategoriesResponse> {
        try {
            val response = AppRetrofit.service?.knowledgeCategories(id)
            if (response?.isSuccessful!!) {
                val dataModel: KnowledgeCategoriesResponse =
                    RetrofitObject.gson.fromJson(response!!.body(), KnowledgeCategoriesResponse::class.java)
                return ApiResult(dataModel, apiError = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // As in homePageFlags, a missing error body becomes "null" and falls back to
                    // the retry message.
                    val errorText = (response!!.errorBody()?.string().toString().let {
                        val jsonObject = try {
                            JSONObject(it)
                        } catch (ex: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    })
                    ErrorResponseModel().apply {
                        code = response!!.code()
                        message = errorText
                        errorDescription = "$code. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson<ErrorResponseModel>(
                        response!!.body(),
                        ErrorResponseModel::class.java
                    )
                }
                val apiError =
                    ApiError(code = errorResponseModel.code, message = errorResponseModel.message, errorResponseModel.error, errorResponseModel.errorDescription)
                return ApiResult(apiError = apiError)
            }
        } catch (e: Exception) {
            val apiError = ApiError(message = e.message, exception = e)
            return ApiResult(apiError = apiError)
        }
    }

    /**
     * `call trending Data from the server API` and get the `response` from the server
     */

    suspend fun trendingData(id: Int): ApiResult<SliderListModel> {
        try {
            val response = AppRetrofit.service?.trendingData(id)
            if (response?.isSuccessful!!) {
                val dataModel: SliderListModel =
                    RetrofitObject.gson.fromJson(response!!.body(), SliderListModel::class.java)
                return ApiResult(dataModel, apiError = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // As in homePageFlags, a missing error body becomes "null" and falls back to
                    // the retry message.
                    val errorText = (response!!.errorBody()?.string().toString().let {
                        val jsonObject = try {
                            JSONObject(it)
                        } catch (ex: Exception) {
                            null
                        }
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    })
                    ErrorResponseModel().apply {
                        code = response!!.code()
                        message = errorText
                        errorDescription = "$code. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson<ErrorResponseModel>(
                        response!!.body(),
                        ErrorResponseModel::class.java
                    )
                }
                val apiError =
                    ApiError(code = errorResponseModel.code, message = errorResponseModel.message, errorResponseModel.error, errorResponseModel.errorDescription)
                return ApiResult(apiError = apiError)
            }
        } catch (e: Exception) {
            val apiError = ApiError(message = e.message, exception = e)
            return ApiResult(apiError = apiError)
        }
    }

}
