/*
 * Runs three news API calls through AppRetrofit.service and turns each response into an ApiResult
 * that holds either parsed data or an ApiError. All three methods follow the same path. A
 * successful response body is parsed with the shared RetrofitObject.gson into the target model. A
 * failed response becomes an ErrorResponseModel, which is copied into an ApiError. Any exception
 * thrown along the way is caught and returned as an ApiError instead of escaping to the caller.
 * The methods share no state and can be called in any order.
 */
package com.fenriren.medisageapp.modules.news

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.news.NewsListModel
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Has no fields, so one instance can serve any number of calls.
 */
class NewsRepository {
    /**
     * Fetches the article list for id and parses a successful body into NewsListModel.
     */
    suspend fun newsArticles(id: Int): ApiResult<NewsListModel> {
        return try {
            // If service is null, this safe call yields null, and the !! below throws
            // NullPointerException. The outer catch turns that into an ApiError.
            val response = AppRetrofit.service?.newsArticles(
                id = id
            )
            if (response!!.isSuccessful) {
                return ApiResult(
                    data = RetrofitObject.gson.fromJson(
                        response.body(),
                        NewsListModel::class.java
                    ), error = null
                )
            } else {
                val errorModel: ErrorResponseModel
                // An error body that arrives as a JsonObject is mapped straight onto
                // ErrorResponseModel, so its fields come from the server as they stand.
                if (response.body() is JsonObject) {
                    errorModel = RetrofitObject.gson.fromJson(
                        response.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorModel = ErrorResponseModel()
                    // If the raw error text parses as JSON and has the errorMessage key, that
                    // value becomes the message. Text that does not parse, or lacks the key, falls
                    // back to errorOccurredTrayAgianMessage. If errorBody() is null, errorMsg
                    // stays null.
                    val errorMsg = response.errorBody()?.string()?.let { json ->
                        try {
                            JSONObject(json)
                        } catch (e: java.lang.Exception) {
                            // Malformed JSON is mapped to null here, so the chain reaches the
                            // fallback message instead of throwing.
                            null
                        }?.takeIf { jsonException -> jsonException.has(errorMessage) }
                            ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                    }

                    // The HTTP status code is the only code this branch can report.
                    errorModel.code = response.code()
                    // toString() turns a null errorMsg into the text "null".
                    errorModel.message = errorMsg.toString()
                    // For status 404, this gives "404. " followed by the fallback text.
                    errorModel.errorDescription =
                        "${errorModel.code}. $errorOccurredTrayAgianMessage"

                }
                // Copies the model field by field, so ApiError carries the same code, message,
                // error and description.
                return ApiResult(
                    error = ApiError(
                        code = errorModel.code,
                        message = errorModel.message,
                        error = errorModel.error,
                        errorDescription = errorModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            // Covers network failures, Gson parse failures and the null-service case. e.message
            // may be null.
            ApiResult(error = ApiError(cause = e, message = e.message))
        }
    }

    /**
     * Same flow as newsArticles, but a successful body is parsed into SuccessModel for one
     * article's detail.
     */
    suspend fun newsArticlesDetail(id: Int): ApiResult<SuccessModel> {
        return try {
            val response = AppRetrofit.service?.newsArticlesDetail(
                id = id
            )
            if (response!!.isSuccessful) {
                return ApiResult(
                    data = RetrofitObject.gson.fromJson(
                        response.body(),
                        SuccessModel::class.java
                    ), error = null
                )
            } else {
                val errorModel: ErrorResponseModel
                if (response.body() is JsonObject) {
                    errorModel = RetrofitObject.gson.fromJson(
                        response.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorModel = ErrorResponseModel()
                    // Same fallback rule as in newsArticles: the errorMessage value if present,
                    // otherwise the generic message.
                    val errorMsg = response.errorBody()?.string()?.let { json ->
                        try {
                            JSONObject(json)
                        } catch (e: java.lang.Exception) {
                            null
                        }?.takeIf { jsonException -> jsonException.has(errorMessage) }
                            ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorMsg.toString()
                    errorModel.errorDescription =
                        "${errorModel.code}. $errorOccurredTrayAgianMessage"

                }
                return ApiResult(
                    error = ApiError(
                        code = errorModel.code,
                        message = errorModel.message,
                        error = errorModel.error,
                        errorDescription = errorModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception becomes an ApiError carrying the exception as its cause.
            ApiResult(error = ApiError(cause = e, message = e.message))
        }
    }

    /**
     * Sends the given RequestBody as article feedback. The caller builds and owns the body; this
     * method only forwards it.
     */
    suspend fun newsArticleFeedback(body: RequestBody): ApiResult<SuccessModel> {
        return try {
            val response = AppRetrofit.service?.newsArticleFeedback(body)
            // A 2xx response is parsed into SuccessModel. Any other status goes to the error
            // branch below.
            if (response!!.isSuccessful) {
                return ApiResult(
                    data = RetrofitObject.gson.fromJson(
                        response.body(),
                        SuccessModel::class.java
                    ), error = null
                )
            } else {
                val errorModel: ErrorResponseModel
                if (response.body() is JsonObject) {
                    errorModel = RetrofitObject.gson.fromJson(
                        response.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorModel = ErrorResponseModel()
                    // Reading errorBody().string() consumes the body, so it is read once and
                    // parsed from that single string.
                    val errorMsg = response.errorBody()?.string()?.let { json ->
                        try {
                            JSONObject(json)
                        } catch (e: java.lang.Exception) {
                            null
                        }?.takeIf { jsonException -> jsonException.has(errorMessage) }
                            ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorMsg.toString()
                    errorModel.errorDescription =
                        "${errorModel.code}. $errorOccurredTrayAgianMessage"

                }
                return ApiResult(
                    error = ApiError(
                        code = errorModel.code,
                        message = errorModel.message,
                        error = errorModel.error,
                        errorDescription = errorModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            // Failures keep the same ApiResult shape as the other two methods, so callers can
            // handle all three alike.
            ApiResult(error = ApiError(cause = e, message = e.message))
        }
    }
}
