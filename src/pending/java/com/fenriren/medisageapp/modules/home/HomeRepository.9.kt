package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.partnersDetails.PartnerListingResponse
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.whats_new.WhatsNewResponce
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

// Suspend requests for ending a webinar, forum subscriptions and forum what's-new,
// each turning the service response into an ApiResult or an ApiError.
class HomeRepository {
    private var response: Response<JsonObject>? = null


    /**
     * Ends a webinar. Success maps the body to SuccessModel. Any failure, including thrown
     * exceptions, is returned as ApiError and never rethrown.
     */
    suspend fun endWebinarAction(body: RequestBody): ApiResult<SuccessModel> {
        return try {
            val response = AppRetrofit.service?.endWebinarAction(body)
            // A null service or response makes this throw NullPointerException, which the outer
            // catch turns into an ApiError carrying that exception.
            if (response?.isSuccessful!!) {
                // A successful response with no body makes Gson return null, and assigning that to
                // a non-null local throws, so it also ends in the outer catch.
                val successModel: SuccessModel =
                    RetrofitObject.gson.fromJson(response?.body(), SuccessModel::class.java)
                ApiResult(data = successModel, error = null)
            } else {

                try {
                    val errorResponseModel: ErrorResponseModel
                    // An error body that is missing, unparseable or lacks the errorMessage key
                    // falls back to errorOccurredTrayAgianMessage.
                    if (response?.body() == null) {
                        errorResponseModel = ErrorResponseModel()
                        // The template turns a missing error body into the text "null", which
                        // JSONObject rejects, so the message keeps its default. The error body can
                        // be read only once.
                        val errorJson = "${response?.errorBody()?.string()}"
                        var jsonObject: JSONObject? = null
                        var message: String? = errorOccurredTrayAgianMessage
                        try {
                            jsonObject = JSONObject(errorJson)
                        } catch (e: Exception) {
                            message = errorOccurredTrayAgianMessage
                        }
                        if (jsonObject != null) {
                            if (jsonObject.has(errorMessage)) {
                                message = jsonObject.getString(errorMessage)
                            } else {
                                message = errorOccurredTrayAgianMessage
                            }
                        }

                        errorResponseModel.code = response?.code() ?: 0
                        errorResponseModel.message = "$message"
                        // The code is prefixed to the generic text, e.g. a 404 gives "404. "
                        // followed by errorOccurredTrayAgianMessage.
                        errorResponseModel.errorDescription =
                            "${errorResponseModel.code}. $errorOccurredTrayAgianMessage"
                    } else {
                        errorResponseModel = RetrofitObject.gson.fromJson(
                            response?.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                    val errorData = ApiError(
                        errorCode = errorResponseModel.code,
                        errorMessage = errorResponseModel.message,
                        errorStatus = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                    ApiResult(data = null, error = errorData)
                } catch (e: java.lang.Exception) {
                    // This catches failures while building the error, such as Gson failing on the
                    // body. The outer catch handles failures of the call itself.
                    ApiResult(data = null, error = ApiError(exception = e, errorMessage = e.message))
                }

            }
        } catch (e: Exception) {
            ApiResult(data = null, error = ApiError(exception = e, errorMessage = e.message))
        }
    }


    /**
     * Loads forum subscriptions for the member, with the same error mapping as endWebinarAction.
     */
    suspend fun forumSubscriptions(memberId: Int): ApiResult<PartnerListingResponse> {
        return try {
            val response = AppRetrofit.service?.forumSubscriptions(memberId)
            if (response?.isSuccessful!!) {
                val responseModel: PartnerListingResponse =
                    RetrofitObject.gson.fromJson(response?.body(), PartnerListingResponse::class.java)
                ApiResult(data = responseModel, error = null)
            } else {

                try {
                    val errorResponseModel: ErrorResponseModel
                    if (response?.body() == null) {
                        errorResponseModel = ErrorResponseModel()
                        val errorJson = response?.errorBody()?.string()
                        var jsonObject: JSONObject? = null
                        // Unlike endWebinarAction, a missing error body leaves the message null,
                        // and the template below then stores the text "null".
                        var message: String? = if (errorJson == null) null else errorOccurredTrayAgianMessage
                        try {
                            // let skips parsing when there is no error body, so only a malformed
                            // one reaches the catch.
                            jsonObject = errorJson?.let { JSONObject(it) }
                        } catch (e: Exception) {
                            message = errorOccurredTrayAgianMessage
                        }
                        if (jsonObject != null) {
                            if (jsonObject.has(errorMessage)) {
                                message = jsonObject.getString(errorMessage)
                            } else {
                                message = errorOccurredTrayAgianMessage
                            }
                        }

                        // The status code is taken from the response even when its error body
                        // could not be parsed.
                        errorResponseModel.code = response?.code() ?: 0
                        errorResponseModel.message = "$message"
                        errorResponseModel.errorDescription =
                            "${errorResponseModel.code}. $errorOccurredTrayAgianMessage"
                    } else {
                        errorResponseModel = RetrofitObject.gson.fromJson(
                            response?.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                    val errorData = ApiError(
                        errorCode = errorResponseModel.code,
                        errorMessage = errorResponseModel.message,
                        errorStatus = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                    ApiResult(data = null, error = errorData)
                } catch (e: java.lang.Exception) {
                    ApiResult(data = null, error = ApiError(exception = e, errorMessage = e.message))
                }

            }
        } catch (e: Exception) {
            ApiResult(data = null, error = ApiError(exception = e, errorMessage = e.message))
        }
    }
    /**
     * Loads forum what's-new items for the member, with the same error mapping as
     * forumSubscriptions, including the "null" message when no error body exists.
     */
    suspend fun forumWhatsNew(memberId: Int): ApiResult<WhatsNewResponce> {
        return try {
            val response = AppRetrofit.service?.forumWhatsNew(memberId)
            if (response?.isSuccessful!!) {
                val responseModel: WhatsNewResponce =
                    RetrofitObject.gson.fromJson(response?.body(), WhatsNewResponce::class.java)
                ApiResult(data = responseModel, error = null)
            } else {

                try {
                    val errorResponseModel: ErrorResponseModel
                    if (response?.body() == null) {
                        errorResponseModel = ErrorResponseModel()
                        val errorJson = response?.errorBody()?.string()
                        var jsonObject: JSONObject? = null
                        var message: String? = if (errorJson == null) null else errorOccurredTrayAgianMessage
                        try {
                            jsonObject = errorJson?.let { JSONObject(it) }
                        } catch (e: Exception) {
                            message = errorOccurredTrayAgianMessage
                        }
                        if (jsonObject != null) {
                            if (jsonObject.has(errorMessage)) {
                                message = jsonObject.getString(errorMessage)
                            } else {
                                message = errorOccurredTrayAgianMessage
                            }
                        }

                        // errorDescription is rebuilt from this code, so it must be set before the
                        // description.
                        errorResponseModel.code = response?.code() ?: 0
                        errorResponseModel.message = "$message"
                        errorResponseModel.errorDescription =
                            "${errorResponseModel.code}. $errorOccurredTrayAgianMessage"
                    } else {
                        errorResponseModel = RetrofitObject.gson.fromJson(
                            response?.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                    val errorData = ApiError(
                        errorCode = errorResponseModel.code,
                        errorMessage = errorResponseModel.message,
                        errorStatus = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                    ApiResult(data = null, error = errorData)
                } catch (e: java.lang.Exception) {
                    ApiResult(data = null, error = ApiError(exception = e, errorMessage = e.message))
                }

            }
        } catch (e: Exception) {
            ApiResult(data = null, error = ApiError(exception = e, errorMessage = e.message))
        }
    }
}
