package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.cases.case_details.CaseDetailsResponse
import com.fenriren.medisageapp.model.events.EventDetailResponse
import com.fenriren.medisageapp.model.expertDetail.ExpertDetailResponse
import com.fenriren.medisageapp.model.notifications.NotificationResponse
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import org.json.JSONObject
import retrofit2.Response

/**
 * Each method wraps one service call in an ApiResult that holds either the parsed body or an
 * ApiError, so callers never see an exception from these calls.
 */
class HomeRepository {

    private lateinit var response: Response<JsonObject>


    /**
     * Any failure comes back as an ApiResult whose error is set: a non-2xx reply, an unreadable
     * body or a thrown exception.
     */
    suspend fun liveEventDetailData(id: Int, memberId: Int): ApiResult<EventDetailResponse> {
        return try {
            val response = AppRetrofit.service?.liveEventDetailData(id, memberId)
            // If AppRetrofit.service is null, the `!!` throws a NullPointerException, which the
            // catch below turns into an error result.
            if (response?.isSuccessful!!) {
                val messagesData = RetrofitObject.gson
                    .fromJson(response.body(), EventDetailResponse::class.java)
                ApiResult(messagesData)
            } else {
                val errorResponse = response.body()
                // Retrofit leaves body() null for a non-2xx reply, so this branch reads
                // errorBody(). The other branch only runs if a body is present.
                val errorResponseModel = if (errorResponse == null) {
                    ErrorResponseModel().apply {
                        var message: String? = null
                        // string() consumes the OkHttp body stream, so the error body can be read
                        // only once.
                        response.errorBody()?.string()?.let {
                            message = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                // Text that is not JSON makes JSONObject throw and yields null
                                // here. A JSON object without the errorMessage key is skipped by
                                // takeIf, because getString would throw on a missing key. Both
                                // cases fall back to errorOccurredTrayAgianMessage.
                                null
                            }?.takeIf { jsonObject -> jsonObject.has(errorMessage) }
                                ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                        }
                        // code must be set before errorDescription, which reads it in its
                        // template.
                        code = response.code()
                        // When errorBody() is null, message is never assigned and toString() gives
                        // the text "null".
                        this.message = message.toString()
                        // For example, a 404 gives "404. " followed by
                        // errorOccurredTrayAgianMessage.
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else RetrofitObject.gson.fromJson(errorResponse, ErrorResponseModel::class.java)
                ApiResult(
                    error = ApiError(
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            // Network, parsing and null-service exceptions end up here. This ApiError has no code,
            // only the exception and its message.
            ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }
    /**
     * This method handles failures the same way as liveEventDetailData. Both ids are passed
     * through as given, including null.
     */
    suspend fun expertDetail(expertId: String?,  memberId: String?): ApiResult<ExpertDetailResponse> {
        return try {
            val response = AppRetrofit.service?.expertDetail(expertId,memberId)
            if (response?.isSuccessful!!) {
                val messagesData = RetrofitObject.gson
                    .fromJson(response.body(), ExpertDetailResponse::class.java)
                ApiResult(messagesData)
            } else {
                val errorResponse = response.body()
                val errorResponseModel = if (errorResponse == null) {
                    ErrorResponseModel().apply {
                        var message: String? = null
                        response.errorBody()?.string()?.let {
                            message = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }?.takeIf { jsonObject -> jsonObject.has(errorMessage) }
                                ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                        }
                        code = response.code()
                        this.message = message.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else RetrofitObject.gson.fromJson(errorResponse, ErrorResponseModel::class.java)
                ApiResult(
                    error = ApiError(
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }

    /**
     * This method handles failures the same way as liveEventDetailData and parses the body as a
     * NotificationResponse.
     */
    suspend fun notificationsList(id:String): ApiResult<NotificationResponse> {
        return try {
            val response = AppRetrofit.service?.notificationsList(id)
            if (response?.isSuccessful!!) {
                val messagesData = RetrofitObject.gson
                    .fromJson(response.body(), NotificationResponse::class.java)
                ApiResult(messagesData)
            } else {
                val errorResponse = response.body()
                val errorResponseModel = if (errorResponse == null) {
                    ErrorResponseModel().apply {
                        var message: String? = null
                        response.errorBody()?.string()?.let {
                            message = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }?.takeIf { jsonObject -> jsonObject.has(errorMessage) }
                                ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                        }
                        code = response.code()
                        this.message = message.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else RetrofitObject.gson.fromJson(errorResponse, ErrorResponseModel::class.java)
                ApiResult(
                    error = ApiError(
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }

    /**
     * This method handles failures the same way as liveEventDetailData and parses the body as a
     * CaseDetailsResponse.
     */
    suspend fun caseDetails(caseId:Int,userId: Int): ApiResult<CaseDetailsResponse> {
        return try {
            val response = AppRetrofit.service?.caseDetails(caseId,userId)
            if (response?.isSuccessful!!) {
                val messagesData = RetrofitObject.gson
                    .fromJson(response.body(), CaseDetailsResponse::class.java)
                ApiResult(messagesData)
            } else {
                val errorResponse = response.body()
                val errorResponseModel = if (errorResponse == null) {
                    ErrorResponseModel().apply {
                        var message: String? = null
                        response.errorBody()?.string()?.let {
                            message = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }?.takeIf { jsonObject -> jsonObject.has(errorMessage) }
                                ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                        }
                        code = response.code()
                        this.message = message.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else RetrofitObject.gson.fromJson(errorResponse, ErrorResponseModel::class.java)
                ApiResult(
                    error = ApiError(
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }
}
