package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.nav.NavModelList
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

// Remote calls for video feedback, terms and privacy or about-us data, and
// notification feedback, together with how each response is turned into a result.
class HomeRepository {

    /**
     * termsConditionData stores its call here, so a tag outside 0..2 reuses the previous call's
     * response, or finds null before any call has been made.
     */
    var response: Response<JsonObject>? = null

    suspend fun videoFeedback(body: RequestBody): ApiResult<FeedbackResponse?> {
        return try {
            val response: Response<JsonObject>? = AppRetrofit.service?.videoFeedback(body)
            // A null service gives a null response, and the !! then throws. The catch below
            // reports this as a failed result rather than a crash.
            if (response?.isSuccessful!!) {
                val o = RetrofitObject.gson.fromJson(response.body(), FeedbackResponse::class.java)
                ApiResult(o)
            } else {

                val errorParent: ErrorResponseModel?
                if (response.body() != null) {
                    errorParent = RetrofitObject.gson.fromJson(
                        response.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorParent = ErrorResponseModel()
                    // string() reads the error stream, which can be read only once, so it is read
                    // a single time and kept.
                    var errorBody = response.errorBody()?.string()
                    var jsonObject: JSONObject? = null
                    if (errorBody != null) {
                        try {
                            jsonObject = JSONObject(errorBody)
                        } catch (e: Exception) {
                            jsonObject = null
                        }
                        // The server's text is used only when the body is JSON with an
                        // errorMessage key. Any other body gets the generic message.
                        errorBody = if (jsonObject != null) {
                            if (jsonObject.has(errorMessage)) {
                                jsonObject.getString(errorMessage)
                            } else {
                                errorOccurredTrayAgianMessage
                            }
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errorParent.code = response.code()
                    // If there was no error body, errorBody is still null here and the message
                    // becomes the text "null".
                    errorParent.message = errorBody.toString()
                    // For example, code 500 gives "500. " followed by the generic retry message.
                    errorParent.errorDescription =
                        "${errorParent.code}. $errorOccurredTrayAgianMessage"
                }

                // The !! means a parsed error body without a code throws here, and the catch below
                // turns that into a generic failure.
                ApiResult(
                    null, false, ApiError(
                        errorParent?.code!!,
                        errorParent.message,
                        errorParent.error,
                        errorParent.errorDescription
                    )
                )

            }
        } catch (e: Exception) {
            // Network, parsing and null failures all end up here, carrying the exception message
            // and the exception itself.
            ApiResult(null, false, ApiError(message = e.message, throwable = e))
        }
    }

    suspend fun termsConditionData(tag: Int): ApiResult<NavModelList> {
        return try {
            // 0: terms and conditions, 1: privacy policy, 2: about us
            when (tag) {
                // Only one of these calls runs for each tag, and each result replaces the shared
                // response.
                0 -> response = AppRetrofit.service?.termsConditionData()
                1 -> response = AppRetrofit.service?.privacyData()
                2 -> response = AppRetrofit.service?.aboutUsData()
            }

            // After the when block, response is either this call's result or whatever was left
            // from before.
            if (response?.isSuccessful!!) {
                val o = RetrofitObject.gson.fromJson(response!!.body(), NavModelList::class.java)
                ApiResult(o)
            } else {

                val errorParent: ErrorResponseModel?
                if (response!!.body() != null) {
                    errorParent = RetrofitObject.gson.fromJson(
                        response!!.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorParent = ErrorResponseModel()
                    val errorBody = response!!.errorBody()?.string()
                    var jsonObject: JSONObject? = null
                    var errorBodyJson: String? = null
                    if (errorBody != null) {
                        try {
                            jsonObject = JSONObject(errorBody)
                        } catch (e: Exception) {
                            jsonObject = null
                        }
                        errorBodyJson = if (jsonObject != null) {
                            if (jsonObject.has(errorMessage)) {
                                jsonObject.getString(errorMessage)
                            } else {
                                errorOccurredTrayAgianMessage
                            }
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errorParent.code = response!!.code()
                    // If there was no error body, errorBodyJson is still null and becomes the text
                    // "null".
                    errorParent.message = errorBodyJson.toString()
                    errorParent.errorDescription =
                        "${errorParent.code}. $errorOccurredTrayAgianMessage"
                }

                ApiResult(
                    null, false, ApiError(
                        errorParent?.code!!,
                        errorParent.message,
                        errorParent.error,
                        errorParent.errorDescription
                    )
                )
            }
        } catch (e: Exception) {
            ApiResult(null, false, ApiError(message = e.message, throwable = e))
        }
    }

    suspend fun notificationFeedback(body: RequestBody): ApiResult<SuccessModel?> {
        return try {
            val response: Response<JsonObject>? = AppRetrofit.service?.notificationFeedback(body)
            if (response?.isSuccessful!!) {
                val o = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                ApiResult(o)
            } else {

                val errorParent: ErrorResponseModel?
                if (response.body() != null) {
                    errorParent = RetrofitObject.gson.fromJson(
                        response.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorParent = ErrorResponseModel()
                    // A missing error body becomes the text "null", which JSONObject cannot parse.
                    // The message therefore falls back to the generic text instead of becoming
                    // "null" as in the other two methods.
                    val errorBody = response.errorBody()?.string().toString()
                    var jsonObject: JSONObject? = null
                    var errorBodyJson: String? = null
                    try {
                        jsonObject = JSONObject(errorBody)
                    } catch (e: Exception) {
                        jsonObject = null
                    }
                    errorBodyJson = if (jsonObject != null) {
                        if (jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    } else {
                        errorOccurredTrayAgianMessage
                    }
                    errorParent.code = response.code()
                    errorParent.message = errorBodyJson
                    errorParent.errorDescription =
                        "${errorParent.code}. $errorOccurredTrayAgianMessage"
                }

                ApiResult(
                    null, false, ApiError(
                        errorParent?.code!!,
                        errorParent.message,
                        errorParent.error,
                        errorParent.errorDescription
                    )
                )

            }
        } catch (e: Exception) {
            ApiResult(null, false, ApiError(message = e.message, throwable = e))
        }
    }


}
