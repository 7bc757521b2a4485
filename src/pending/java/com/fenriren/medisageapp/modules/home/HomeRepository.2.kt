package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.AppRetrofitVimeo
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.responce.JournalArticlesListModel
import com.fenriren.medisageapp.model.responce.SliderListModel
import com.fenriren.medisageapp.model.responce.TrendingExpertListModel
import com.fenriren.medisageapp.model.vimeo.VimeoResponse
import org.json.JSONObject
import retrofit2.Response

// Suspend calls that fetch the home screen data (new releases, trending experts,
// journal articles and Vimeo videos) and turn each reply into an ApiResult.
class HomeRepository {
    private var response: Response<JsonObject>? = null
    /**
     * Fetches new releases for id. Any Exception is returned as an ApiResult carrying either data
     * or error, never thrown, so callers only need to check which one is set.
     */
    suspend fun newReleasesData(
        id: Int,
    ): ApiResult<SliderListModel> {
        try {
            val responseApi = AppRetrofit.getService()?.newReleasesData(id)
            // If getService() returns null, responseApi is null and the !! throws, so the catch
            // below returns that as an error result with no HTTP code.
            return if (responseApi?.isSuccessful!!) {
                val postJson: JsonObject? = responseApi.body()

                // Gson returns null for a null JsonObject, so a successful reply with an empty
                // body yields an ApiResult whose data and error are both null.
                val applicationListModel = RetrofitObject.gson.fromJson(
                    postJson,
                    SliderListModel::class.java
                )

                ApiResult(data = applicationListModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel
                val get400Response = responseApi.body()
                if (get400Response != null) {
                    errorResponseModel = RetrofitObject.gson
                        .fromJson(get400Response, ErrorResponseModel::class.java)
                } else {
                    errorResponseModel = ErrorResponseModel()
                    // Take the server's message from the error body, or fall back to the generic one
                    val message: String? =
                        responseApi.errorBody()?.string()?.let {
                            // OkHttp lets a response body be read only once, so its text is
                            // captured in it and parsed only here.
                            val errorJson = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                // A body that is not JSON, such as an HTML error page, lands here
                                // and falls back to the generic message.
                                null
                            }
                            if (errorJson != null && errorJson.has(errorMessage)) errorJson.getString(errorMessage)
                            else errorOccurredTrayAgianMessage
                        }
                    errorResponseModel.code = responseApi.code()
                    // When there is no error body, message is null and toString() stores the text
                    // "null".
                    errorResponseModel.message = message.toString()
                    // For a 503 reply this gives "503. " followed by the generic try-again
                    // message.
                    errorResponseModel.errorDescription =
                        errorResponseModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                }
                // error is only filled when the body was parsed into ErrorResponseModel; otherwise
                // it keeps whatever ErrorResponseModel() starts with.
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
            // Network failures, Gson parse errors and the !! above all end here.
            // CancellationException is an Exception too, so cancelling the calling coroutine is
            // also returned as an error result instead of being rethrown.
            return ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }

    /**
     * Same flow as newReleasesData; the nullable memberId is passed to tendingExpertData
     * unchanged.
     */
    suspend fun trendingExpertData(
        memberId: String?
    ): ApiResult<TrendingExpertListModel> {
        try {
            val responseApi = AppRetrofit.getService()?.tendingExpertData(memberId)
            return if (responseApi?.isSuccessful!!) {
                val postJson: JsonObject? = responseApi.body()

                val applicationListModel = RetrofitObject.gson.fromJson(
                    postJson,
                    TrendingExpertListModel::class.java
                )

                ApiResult(data = applicationListModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel
                val get400Response = responseApi.body()
                if (get400Response != null) {
                    errorResponseModel = RetrofitObject.gson
                        .fromJson(get400Response, ErrorResponseModel::class.java)
                } else {
                    errorResponseModel = ErrorResponseModel()
                    // Take the server's message from the error body, or fall back to the generic one
                    val message: String? =
                        responseApi.errorBody()?.string()?.let {
                            val errorJson = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                            if (errorJson != null && errorJson.has(errorMessage)) errorJson.getString(errorMessage)
                            else errorOccurredTrayAgianMessage
                        }
                    errorResponseModel.code = responseApi.code()
                    errorResponseModel.message = message.toString()
                    errorResponseModel.errorDescription =
                        errorResponseModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                }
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
            return ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }

    /**
     * Same flow as newReleasesData, with no request parameters.
     */
    suspend fun journalArticlesData(): ApiResult<JournalArticlesListModel> {
        try {
            val responseApi = AppRetrofit.getService()?.journalArticlesData()
            return if (responseApi?.isSuccessful!!) {
                val postJson: JsonObject? = responseApi.body()

                val applicationListModel = RetrofitObject.gson.fromJson(
                    postJson,
                    JournalArticlesListModel::class.java
                )

                ApiResult(data = applicationListModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel
                val get400Response = responseApi.body()
                if (get400Response != null) {
                    errorResponseModel = RetrofitObject.gson
                        .fromJson(get400Response, ErrorResponseModel::class.java)
                } else {
                    errorResponseModel = ErrorResponseModel()
                    // Take the server's message from the error body, or fall back to the generic one
                    val message: String? =
                        responseApi.errorBody()?.string()?.let {
                            val errorJson = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                            if (errorJson != null && errorJson.has(errorMessage)) errorJson.getString(errorMessage)
                            else errorOccurredTrayAgianMessage
                        }
                    errorResponseModel.code = responseApi.code()
                    errorResponseModel.message = message.toString()
                    errorResponseModel.errorDescription =
                        errorResponseModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                }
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
            return ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }

    /**
     * Uses the separate Vimeo service but the shared RetrofitObject.gson and the same error
     * handling as the home calls.
     */
    suspend fun vimeoVideoData(
        videoLinkId: String?,
    ): ApiResult<VimeoResponse> {
        try {
            // A null videoLinkId is passed through unchanged; any failure it causes comes back as
            // an error result.
            val responseApi = AppRetrofitVimeo.getService()?.vimeoVideoData(videoLinkId)
            return if (responseApi?.isSuccessful!!) {
                val postJson: JsonObject? = responseApi.body()

                val vimeoResponse = RetrofitObject.gson.fromJson(
                    postJson,
                    VimeoResponse::class.java
                )

                ApiResult(data = vimeoResponse, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel
                val get400Response = responseApi.body()
                if (get400Response != null) {
                    errorResponseModel = RetrofitObject.gson
                        .fromJson(get400Response, ErrorResponseModel::class.java)
                } else {
                    errorResponseModel = ErrorResponseModel()
                    // Take the server's message from the error body, or fall back to the generic one
                    val message: String? =
                        responseApi.errorBody()?.string()?.let {
                            val errorJson = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }
                            if (errorJson != null && errorJson.has(errorMessage)) errorJson.getString(errorMessage)
                            else errorOccurredTrayAgianMessage
                        }
                    errorResponseModel.code = responseApi.code()
                    errorResponseModel.message = message.toString()
                    errorResponseModel.errorDescription =
                        errorResponseModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                }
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
            return ApiResult(
                error = ApiError(
                    message = e.message,
                    throwable = e
                )
            )
        }
    }
}
