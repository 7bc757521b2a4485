package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.events.RegisterLiveEventModelList
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.series.SeriesModelList
import com.fenriren.medisageapp.model.video.VideoModelList
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

// Suspending calls for series details, video details, live event registration and
// video playback, each of which fetches a response and maps it to an ApiResult.
class HomeRepository {

    private var response: Response<JsonObject>? = null

    /**
     * Fetches series details for a member and series id; a 2xx status yields data, anything else
     * yields error, and the two are never both set by this method.
     */
    suspend fun seriesDetailsData(memberId: String, id: Int): ApiResult<SeriesModelList> {
        return try {
            val response = AppRetrofit.service?.seriesDetails(memberId, id)
            // A null service leaves response null, so the !! throws here and the catch below turns
            // that into an error result instead of a crash.
            if (response!!.isSuccessful) {
                // The declared non-null type rejects a null result from fromJson, so an empty
                // success body also ends in the catch rather than returning data = null.
                val seriesDetailsModel: SeriesModelList = RetrofitObject.gson.fromJson(
                    response.body(),
                    SeriesModelList::class.java
                )
                ApiResult(data = seriesDetailsModel)
            } else {
                val responseErrorModel: ErrorResponseModel =
                    if (response.body() == null) {
                        ErrorResponseModel().apply {
                            // HTTP status of the failed call, reused in errorDescription below.
                            this.code = response.code()
                            // An unreadable error body falls back to the generic message
                            this.message =
                                response.errorBody()?.string()?.let { errorBody ->
                                    (try {
                                        JSONObject(errorBody)
                                    } catch (e: Exception) {
                                        null
                                    })?.let { it ->
                                        if (it.has(com.fenriren.medisageapp.common.util.errorMessage)) it.getString(
                                            com.fenriren.medisageapp.common.util.errorMessage
                                        )
                                        else errorOccurredTrayAgianMessage
                                    } ?: errorOccurredTrayAgianMessage
                                }.toString()
                            // For example, a 500 response gives "500. " followed by the generic
                            // retry message.
                            this.errorDescription = "${this.code}. $errorOccurredTrayAgianMessage"
                        }
                    } else {
                        RetrofitObject.gson.fromJson(
                            response.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                // The server's "error" field is carried as errorMessage; code, message and
                // errorDescription pass through unchanged.
                ApiResult(
                    error = ApiError(
                        code = responseErrorModel.code,
                        message = responseErrorModel.message,
                        errorMessage = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            // Network failures, a null service and JSON parse errors all land here, so callers get
            // an ApiResult and not an exception; the exception is kept as throwable.
            ApiResult(error = ApiError(message = ex.message, throwable = ex))
        }
    }

    /**
     * Fetches details for one video by mid and vid, with the same success and error mapping as
     * seriesDetailsData.
     */
    suspend fun getVideoDeatailsData(mid: Int, vid: Int): ApiResult<VideoModelList> {
        return try {
            // The same null-service and empty-body rules as in seriesDetailsData apply to this
            // call.
            val response = AppRetrofit.service?.getVideoDetails(mid, vid)
            if (response!!.isSuccessful) {
                val deatailsModel: VideoModelList = RetrofitObject.gson.fromJson(
                    response.body(),
                    VideoModelList::class.java
                )
                ApiResult(data = deatailsModel)
            } else {
                val responseErrorModel: ErrorResponseModel =
                    if (response.body() == null) {
                        ErrorResponseModel().apply {
                            this.code = response.code()
                            // An unreadable error body falls back to the generic message
                            this.message =
                                response.errorBody()?.string()?.let { errorBody ->
                                    (try {
                                        JSONObject(errorBody)
                                    } catch (e: Exception) {
                                        null
                                    })?.let { it ->
                                        if (it.has(com.fenriren.medisageapp.common.util.errorMessage)) it.getString(
                                            com.fenriren.medisageapp.common.util.errorMessage
                                        )
                                        else errorOccurredTrayAgianMessage
                                    } ?: errorOccurredTrayAgianMessage
                                }.toString()
                            // As in seriesDetailsData, a 404 gives "404. " followed by the generic
                            // retry message.
                            this.errorDescription = "${this.code}. $errorOccurredTrayAgianMessage"
                        }
                    } else {
                        RetrofitObject.gson.fromJson(
                            response.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                ApiResult(
                    error = ApiError(
                        code = responseErrorModel.code,
                        message = responseErrorModel.message,
                        errorMessage = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, throwable = ex))
        }
    }

    /**
     * Sends the caller-built registration body unchanged and maps the reply to
     * RegisterLiveEventModelList, or to an error as in seriesDetailsData.
     */
    suspend fun registerLiveEvent(
        body: RequestBody
    ): ApiResult<RegisterLiveEventModelList> {
        return try {
            val response = AppRetrofit.service?.registerLiveEvent(body)
            if (response!!.isSuccessful) {
                val registerLiveEventModel: RegisterLiveEventModelList =
                    RetrofitObject.gson.fromJson(
                        response.body(),
                        RegisterLiveEventModelList::class.java
                    )
                ApiResult(data = registerLiveEventModel)
            } else {
                val responseErrorModel: ErrorResponseModel =
                    if (response.body() == null) {
                        ErrorResponseModel().apply {
                            this.code = response.code()
                            // An unreadable error body falls back to the generic message
                            this.message =
                                response.errorBody()?.string()?.let { errorBody ->
                                    (try {
                                        JSONObject(errorBody)
                                    } catch (e: Exception) {
                                        null
                                    })?.let { it ->
                                        if (it.has(com.fenriren.medisageapp.common.util.errorMessage)) it.getString(
                                            com.fenriren.medisageapp.common.util.errorMessage
                                        )
                                        else errorOccurredTrayAgianMessage
                                    } ?: errorOccurredTrayAgianMessage
                                }.toString()
                            // The description combines the status code and the generic message
                            // whatever the server body said.
                            this.errorDescription = "${this.code}. $errorOccurredTrayAgianMessage"
                        }
                    } else {
                        RetrofitObject.gson.fromJson(
                            response.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                ApiResult(
                    error = ApiError(
                        code = responseErrorModel.code,
                        message = responseErrorModel.message,
                        errorMessage = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, throwable = ex))
        }
    }

    /**
     * Reports video playback with a caller-built body; success is parsed as SuccessModel and
     * failures follow the seriesDetailsData mapping.
     */
    suspend fun videoPlayback(body: RequestBody): ApiResult<SuccessModel> {
        return try {
            val response = AppRetrofit.service?.videoPlayback(body)
            if (response!!.isSuccessful) {
                val videoPlaybackModel: SuccessModel = RetrofitObject.gson.fromJson(
                    response.body(),
                    SuccessModel::class.java
                )
                ApiResult(data = videoPlaybackModel )
            } else {
                val responseErrorModel: ErrorResponseModel =
                    if (response.body() == null) {
                        ErrorResponseModel().apply {
                            this.code = response.code()
                            // An unreadable error body falls back to the generic message
                            this.message =
                                response.errorBody()?.string()?.let { errorBody ->
                                    (try {
                                        JSONObject(errorBody)
                                    } catch (e: Exception) {
                                        null
                                    })?.let { it ->
                                        if (it.has(com.fenriren.medisageapp.common.util.errorMessage)) it.getString(
                                            com.fenriren.medisageapp.common.util.errorMessage
                                        )
                                        else errorOccurredTrayAgianMessage
                                    } ?: errorOccurredTrayAgianMessage
                                }.toString()
                            // Only the message above depends on the server body; this text is
                            // built from the status code alone.
                            this.errorDescription = "${this.code}. $errorOccurredTrayAgianMessage"
                        }
                    } else {
                        RetrofitObject.gson.fromJson(
                            response.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                ApiResult(
                    error = ApiError(
                        code = responseErrorModel.code,
                        message = responseErrorModel.message,
                        errorMessage = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, throwable = ex))
        }
    }

}
