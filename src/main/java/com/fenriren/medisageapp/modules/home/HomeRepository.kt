/*
 * Gives each home, community, expert, event, video, feedback, legal-page and forum request its own
 * suspend method that returns an ApiResult instead of throwing. Each method asks
 * AppRetrofit.service (AppRetrofitVimeo.service for Vimeo) for a Response<JsonObject>. On a 2xx
 * reply it maps the JSON into the method's model with RetrofitObject.gson. On any other code it
 * fills an ErrorResponseModel, mostly from the errorMessage key of the raw error body with
 * errorOccurredTrayAgianMessage as the fallback, and copies that into an ApiError. Thrown
 * exceptions become an ApiError that carries the exception. Only termsConditionData uses the
 * shared response field.
 */
package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.homePageApi.HomeFlagsResponse
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesResponse
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.responce.SliderListModel
import com.fenriren.medisageapp.model.responce.SliderTopListModel
import com.fenriren.medisageapp.connection.AppRetrofitVimeo
import com.fenriren.medisageapp.model.responce.JournalArticlesListModel
import com.fenriren.medisageapp.model.responce.TrendingExpertListModel
import com.fenriren.medisageapp.model.vimeo.VimeoResponse
import com.fenriren.medisageapp.model.community.CommunityDetailsListModel
import com.fenriren.medisageapp.model.community.CommunityListModel
import com.fenriren.medisageapp.model.community.temp.TestCommunityModel
import com.fenriren.medisageapp.model.expertDetails.ExpertDetailsModelList
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModelList
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedListModel
import com.fenriren.medisageapp.model.events.LiveEventListModel
import com.fenriren.medisageapp.model.cases.case_details.CaseDetailsResponse
import com.fenriren.medisageapp.model.events.EventDetailResponse
import com.fenriren.medisageapp.model.expertDetail.ExpertDetailResponse
import com.fenriren.medisageapp.model.notifications.NotificationResponse
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.events.RegisterLiveEventModelList
import com.fenriren.medisageapp.model.series.SeriesModelList
import com.fenriren.medisageapp.model.video.VideoModelList
import com.fenriren.medisageapp.model.nav.NavModelList
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import com.fenriren.medisageapp.model.partnersDetails.PartnerListingResponse
import com.fenriren.medisageapp.model.whats_new.WhatsNewResponce
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

class HomeRepository {
    /**
     * Only termsConditionData writes and reads this slot, storing whichever page request it chose
     * before reading the reply back. Every other method declares its own local response, which
     * shadows this field. The value lives on the instance, so it outlasts each call. Two calls on
     * the same repository that run at once write the same slot.
     */
    var response: Response<JsonObject>? = null

    /**
     * `call get Slider Data of in the home` and get the `response` from the server
     */

    suspend fun sliderData(): ApiResult<SliderTopListModel> {
        // Asks the service for the slider list with no parameters. If AppRetrofit.service is null,
        // response is null and the !! on isSuccessful throws NullPointerException. The catch at
        // the end turns that into an ApiError, so a missing service shows up as a failed request
        // rather than a crash.
        try {
            val response = AppRetrofit.service?.sliderData()
            // isSuccessful is true for HTTP codes 200 to 299. Any other code, for example 401 or
            // 500, takes the error branch even when the server sent JSON.
            if (response?.isSuccessful!!) {
                // The explicit non-null type makes Kotlin check Gson's result. Gson returns null
                // for a null body, such as the one Retrofit gives for a 204 reply, and that check
                // then throws into the catch below.
                val dataModel: SliderTopListModel =
                    RetrofitObject.gson.fromJson(response!!.body(), SliderTopListModel::class.java)
                return ApiResult(dataModel, error = null)
            } else {
                // When the failed response has no body, the message is built by hand from the
                // error body's raw text. Otherwise the body is read straight into
                // ErrorResponseModel with Gson.
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // string() reads and consumes the error body, so it is read only once here.
                    // With no error body the let is skipped and the elvis stores "Something went
                    // wrong", a text only this method uses. In that case the other methods store
                    // either the text "null" or the generic message.
                    val errorText = (response!!.errorBody()?.string()?.let {
                        val jsonObject = try {
                            // JSONObject throws on text that is not a JSON object, such as an HTML
                            // page or plain "Bad Gateway". Catching it here turns that into null,
                            // so the generic message is chosen instead of the whole call ending in
                            // the outer catch.
                            JSONObject(it)
                        } catch (ex: Exception) {
                            null
                        }
                        // An error body that is a JSON object with the errorMessage key gives that
                        // key's string as the message. A JSON object without the key, or text that
                        // failed to parse, gives errorOccurredTrayAgianMessage.
                        if (jsonObject != null && jsonObject.has(errorMessage)) {
                            jsonObject.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    } ?: "Something went wrong")
                    // Worked example: a 503 reply whose error body is not JSON gives code 503,
                    // message errorOccurredTrayAgianMessage, and errorDescription "503. " followed
                    // by that same text. The description never carries the server's own wording.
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
                // Failures reported by the server end here, with the status code and the texts
                // gathered above. Thrown failures take the catch below instead, which sets only
                // message and cause and leaves code at ApiError's default.
                val apiError =
                    ApiError(code = errorResponseModel.code, message = errorResponseModel.message, errorResponseModel.error, errorResponseModel.errorDescription)
                return ApiResult(error = apiError)
            }
        } catch (e: Exception) {
            // Reached for connection errors and timeouts, a null service, Gson failures while
            // mapping the body, and the non-null check on the mapped model. e.message can itself
            // be null, for example for some NullPointerExceptions, so the exception is also kept
            // as cause.
            val apiError = ApiError(message = e.message, cause = e)
            return ApiResult(error = apiError)
        }
    }

    /**
     * `call home Page Flags from the server API` and get the `response` from the server
     */

    suspend fun homePageFlags(id: Int): ApiResult<HomeFlagsResponse> {
        try {
            // Sends id to the service's homePageFlags request and maps the reply into
            // HomeFlagsResponse. Error handling matches sliderData except for a missing error
            // body.
            val response = AppRetrofit.service?.homePageFlags(id)
            if (response?.isSuccessful!!) {
                val dataModel: HomeFlagsResponse =
                    RetrofitObject.gson.fromJson(response!!.body(), HomeFlagsResponse::class.java)
                return ApiResult(dataModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // Unlike sliderData, toString() runs on the nullable string, so a missing
                    // error body becomes the text "null". JSONObject cannot read that as an object
                    // and throws. The let therefore always runs, and with no error body the
                    // message falls back to errorOccurredTrayAgianMessage.
                    val errorText = (response!!.errorBody()?.string().toString().let {
                        val jsonObject = try {
                            JSONObject(it)
                        } catch (ex: Exception) {
                            null
                        }
                        // Example: an error body of {} parses but lacks the errorMessage key, so
                        // the generic text is used just as it is for unparseable text.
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
                return ApiResult(error = apiError)
            }
        } catch (e: Exception) {
            val apiError = ApiError(message = e.message, cause = e)
            return ApiResult(error = apiError)
        }
    }

    /**
     * `call Knowledge Categories Data from the server API` and get the `response` from the server
     */

    suspend fun knowledgeCategoriesData(id: Int): ApiResult<KnowledgeCategoriesResponse> {
        // Same mapping as homePageFlags, with id sent to the knowledgeCategories request and the
        // body read as KnowledgeCategoriesResponse. Because of the toString() on the error body
        // below, the message is never null here: it is either the server's errorMessage value or
        // the generic text.
        try {
            val response = AppRetrofit.service?.knowledgeCategories(id)
            if (response?.isSuccessful!!) {
                val dataModel: KnowledgeCategoriesResponse =
                    RetrofitObject.gson.fromJson(response!!.body(), KnowledgeCategoriesResponse::class.java)
                return ApiResult(dataModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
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
                return ApiResult(error = apiError)
            }
        } catch (e: Exception) {
            val apiError = ApiError(message = e.message, cause = e)
            return ApiResult(error = apiError)
        }
    }

    /**
     * `call trending Data from the server API` and get the `response` from the server
     */

    suspend fun trendingData(id: Int): ApiResult<SliderListModel> {
        // Reads the trending list into SliderListModel, the same model newReleasesData returns, so
        // both lists reach callers in one shape.
        try {
            val response = AppRetrofit.service?.trendingData(id)
            if (response?.isSuccessful!!) {
                val dataModel: SliderListModel =
                    RetrofitObject.gson.fromJson(response!!.body(), SliderListModel::class.java)
                return ApiResult(dataModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel = if (response!!.body() == null) {
                    // Example: a 404 with the error body "Not Found" fails to parse, so message
                    // becomes errorOccurredTrayAgianMessage and errorDescription becomes "404. "
                    // plus that text.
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
                return ApiResult(error = apiError)
            }
        } catch (e: Exception) {
            val apiError = ApiError(message = e.message, cause = e)
            return ApiResult(error = apiError)
        }
    }


    // Suspend calls that fetch the home screen data (new releases, trending experts,
    // journal articles and Vimeo videos) and turn each reply into an ApiResult.
    suspend fun newReleasesData(
        id: Int,
    ): ApiResult<SliderListModel> {
        try {
            // If the service is null, responseApi stays null and the !! on the next line throws
            // into the catch.
            val responseApi = AppRetrofit.service?.newReleasesData(id)
            // The if is used as an expression, so the last value of each branch, an ApiResult, is
            // what the method returns.
            return if (responseApi?.isSuccessful!!) {
                // The body arrives as a Gson JsonObject. fromJson therefore maps a tree that is
                // already parsed and does no string parsing here.
                val postJson: JsonObject? = responseApi.body()

                val applicationListModel = RetrofitObject.gson.fromJson(
                    postJson,
                    SliderListModel::class.java
                )

                ApiResult(data = applicationListModel, error = null)
            } else {
                val errorResponseModel: ErrorResponseModel
                // Despite its name, this variable covers every non-2xx code. When a failed
                // response has a body, that body is read as the error model. Otherwise the fields
                // are filled by hand below.
                val get400Response = responseApi.body()
                if (get400Response != null) {
                    errorResponseModel = RetrofitObject.gson
                        .fromJson(get400Response, ErrorResponseModel::class.java)
                } else {
                    // A new ErrorResponseModel starts with the defaults of its no-argument
                    // constructor. code, message and errorDescription are overwritten below, and
                    // error keeps its default and is passed on unchanged.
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
                    // When errorBody() is null the let never runs and message stays null, so
                    // toString() stores the text "null". When there is a body, message is either
                    // the server's errorMessage value or the generic text.
                    errorResponseModel.message = message.toString()
                    // Builds the same "code. generic text" shape as the other methods, but by
                    // concatenation. For example, code 500 gives "500. " followed by
                    // errorOccurredTrayAgianMessage.
                    errorResponseModel.errorDescription =
                        errorResponseModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                }
                // Named arguments copy all four model fields into the error. No cause is set,
                // because nothing was thrown on this path.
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
            // Any exception from the call, the !!, or the Gson mapping gives an error with the
            // exception's message and the exception as cause, and leaves code unset.
            return ApiResult(
                error = ApiError(
                    message = e.message,
                    cause = e
                )
            )
        }
    }

    /**
     * Same flow as newReleasesData; memberId is passed to tendingExpertData unchanged.
     */
    suspend fun trendingExpertData(
        memberId: String
    ): ApiResult<TrendingExpertListModel> {
        try {
            val responseApi = AppRetrofit.service?.tendingExpertData(memberId)
            return if (responseApi?.isSuccessful!!) {
                val postJson: JsonObject? = responseApi.body()

                // Gson ignores keys the model lacks and leaves absent fields unset. A value of the
                // wrong JSON type throws JsonSyntaxException, which the catch turns into an error
                // result.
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
                    // Example: a 403 whose JSON error body holds the errorMessage key gives code
                    // 403 and that key's value as message. errorDescription is "403. " plus the
                    // generic text.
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
                    cause = e
                )
            )
        }
    }

    suspend fun journalArticlesData(): ApiResult<JournalArticlesListModel> {
        // Takes no parameters and maps the reply into JournalArticlesListModel. Error handling is
        // the same as in newReleasesData, including the stored "null" message when a failed reply
        // has no error body.
        try {
            val responseApi = AppRetrofit.service?.journalArticlesData()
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
                // Whether the model came from a failed body or was filled by hand, the same four
                // fields travel to ApiError, so callers see one error shape for both.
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
                    cause = e
                )
            )
        }
    }

    /**
     * This is the only call that goes to AppRetrofitVimeo.service. Its reply is still mapped with
     * RetrofitObject.gson, and its errors use the same errorMessage key and generic text as the
     * other calls.
     */
    suspend fun vimeoVideoData(
        videoLinkId: String,
    ): ApiResult<VimeoResponse> {
        try {
            // videoLinkId is passed through unchanged; any failure it causes comes back as an
            // error result.
            val responseApi = AppRetrofitVimeo.service?.vimeoVideoData(videoLinkId)
            // If AppRetrofitVimeo.service is null, the !! throws here and the catch returns an
            // error result with no status code.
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
                    // The status code comes from the Vimeo host's reply. For example, a 404 gives
                    // errorDescription "404. " plus the generic text.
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
                    cause = e
                )
            )
        }
    }

    // Community fetch calls: each call asks the network service for data, maps a
    // successful body to its model, and turns any failure into an error result.
    suspend fun communityData(id: Int):  ApiResult<TestCommunityModel> {
        try {
            // The community id goes to the communitiesData request, and a successful reply is
            // mapped into TestCommunityModel.
            val response = AppRetrofit.service?.communitiesData(id)
            // Here the !! is on response itself, so a null service throws NullPointerException
            // before isSuccessful is read. The catch then returns an error with code 0.
            if (response!!.isSuccessful) {
                return ApiResult(
                    RetrofitObject.gson.fromJson(response?.body(), TestCommunityModel::class.java),
                    error = null
                )

            } else {
                // The elvis chain picks the model. A non-null body is read with Gson; when body()
                // is null, a new model is filled from the error body inside apply.
                val errorModel: ErrorResponseModel? = response?.body()?.let {
                    RetrofitObject.gson.fromJson(
                        it,
                        ErrorResponseModel::class.java
                    )
                } ?: ErrorResponseModel().apply {
                    // With no error body, errorBody stays null and the message is stored as the
                    // text "null". A JSON body with the errorMessage key gives that key's value,
                    // and anything else gives the generic text.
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
                    // response.code() needs no safe call because the earlier response!!
                    // smart-casts this val to non-null for the rest of the try, including inside
                    // the apply lambda.
                    code = response.code()
                    message = errorBody.toString()
                    errorDescription = "${code}. " + errorOccurredTrayAgianMessage
                }
                // Both sides of the elvis produce a model, so the let runs and builds the ApiError
                // positionally from code, message, error and errorDescription.
                return ApiResult(
                    error = errorModel?.let {
                        ApiError(it.code, it.message, it.error, it.errorDescription)
                    }
                )
            }
        } catch (e: Exception) {
            // Thrown failures here set code 0 explicitly and pass the exception by position, with
            // null in the other slots. Most other methods use named message and cause arguments
            // instead.
            return ApiResult(
                error = ApiError(0, e.message, null, null, e, null)
            )
        }
    }

    suspend fun communitiesAllData():  ApiResult<CommunityListModel> {
        // Fetches every community, with no parameters, into CommunityListModel. The error path
        // matches communityData, including code 0 for a thrown exception.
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
                    // Example: a 500 whose error body is {} parses but lacks the errorMessage key,
                    // so message is the generic text and errorDescription is "500. " plus it.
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


    suspend fun communityDetailsData(id: Int): ApiResult<CommunityDetailsListModel> {
        // Same flow as communityData for one community's detail list. The id goes to the
        // communiyDetailsData request and the reply is read as CommunityDetailsListModel.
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
     * Fetches one page of a community's detail list. memberId and communityId are passed to the
     * service as separate arguments, alongside a map of paging values.
     */
    suspend fun communityDetailForPaingData(memberId: Int,communityId: Int, pageCount: String): ApiResult<CommunityDetailsListModel> {
        try {

            // pageCount is sent unchanged as page and is not validated, so a non-numeric string
            // goes out as is and any rejection comes back as an error result. limit is fixed at
            // "14" for every page.
            val params: HashMap<String, String> = HashMap()
            params["page"] = pageCount
            params["limit"] = "14"

            // The reply uses CommunityDetailsListModel, the same model as communityDetailsData, so
            // callers get one shape from the paged and unpaged calls.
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
            // Code 0 marks a thrown failure here, since real HTTP replies carry status codes of
            // 100 or more.
            return ApiResult(
                error = ApiError(0, e.message, null, null, e, null)
            )
        }
    }

    // Suspending calls that fetch expert details, meet-the-expert lists, newly added experts and
    // most watched experts, and turn each response or failure into an ApiResult.
    suspend fun expertDetailsData(id: Int): ApiResult<ExpertDetailsModelList> {
        // lateinit lets the model be declared before the try and assigned only in the failure
        // branch. It is set before the one place that reads it, so the read cannot hit an
        // uninitialized value.
        lateinit var errorResponseModel: ErrorResponseModel
        try {
            // Passes id to the tendingExpertDetailsData request and maps the reply into
            // ExpertDetailsModelList.
            val response = AppRetrofit.service?.tendingExpertDetailsData(id)
            return if (response!!.isSuccessful) {
                ApiResult(
                    RetrofitObject.gson.fromJson(response!!.body(),
                        ExpertDetailsModelList::class.java), error = null)
            }else{
                // The if/else expression picks the model. The else branch creates a blank
                // ErrorResponseModel and fills it inside also, where errorResponse is that same
                // new object.
                errorResponseModel = if (response!!.body() != null
                ) RetrofitObject.gson.fromJson(response!!.body(), ErrorResponseModel::class.java)
                else
                    ErrorResponseModel()
                        .also { errorResponse ->
                            var msg :String ?= null
                            // msg starts null and is set only when an error body exists. Without
                            // an error body, the stored message becomes the text "null".
                            response?.errorBody()?.string()?.let {
                                // A body that is not JSON falls back to the generic message
                                val object1 = try {
                                    JSONObject(it)
                                } catch (e: Exception) {
                                    null
                                }
                                // The comparison with true folds in the null case: an unparseable
                                // body leaves object1 null, the test is false, and msg becomes the
                                // generic text.
                                msg = if (object1?.has(errorMessage) == true) {
                                    object1.getString(errorMessage)
                                } else {
                                    errorOccurredTrayAgianMessage
                                }

                            }

                            errorResponse.code = response!!.code()
                            errorResponse.message = msg.toString()
                            // Example: code 502 gives errorDescription "502. " followed by the
                            // generic message. The string template around
                            // errorOccurredTrayAgianMessage only produces a String.
                            errorResponse.errorDescription = errorResponse.code.toString()+". " +"$errorOccurredTrayAgianMessage"
                        }
                ApiResult(error = ApiError(
                    errorResponseModel.code,
                    errorResponseModel.message,
                    errorResponseModel.error,
                    errorResponseModel.errorDescription)
                )
            }
        } catch (ex: Exception) {
            // Unlike the community calls, a thrown failure here leaves code at ApiError's default
            // rather than setting 0.
            return ApiResult(error = ApiError(
                message = ex.message,
                cause = ex
            ))
        }
    }

    /**
     * Lists experts for the given type string and maps the reply into ExpertDetailsModelList, the
     * same model expertDetailsData returns. type is not checked and goes to the meetTheExpertData
     * request unchanged.
     */
    suspend fun meetTheExpertsData(type: String): ApiResult<ExpertDetailsModelList> {
        lateinit var errorResponseModel: ErrorResponseModel
        try {
            val response = AppRetrofit.service?.meetTheExpertData(type)
            return if (response!!.isSuccessful) {
                ApiResult(
                    RetrofitObject.gson.fromJson(response!!.body(),
                        ExpertDetailsModelList::class.java), error = null)
            }else{
                errorResponseModel = if (response!!.body() != null
                ) RetrofitObject.gson.fromJson(response!!.body(), ErrorResponseModel::class.java)
                else
                    ErrorResponseModel()
                        .also { errorResponse ->
                            var msg :String ?= null
                            response?.errorBody()?.string()?.let {
                                // A body that is not JSON falls back to the generic message
                                val object1 = try {
                                    JSONObject(it)
                                } catch (e: Exception) {
                                    null
                                }
                                msg = if (object1?.has(errorMessage) == true) {
                                    object1.getString(errorMessage)
                                } else {
                                    errorOccurredTrayAgianMessage
                                }

                            }

                            errorResponse.code = response!!.code()
                            errorResponse.message = msg.toString()
                            errorResponse.errorDescription = errorResponse.code.toString()+". " +"$errorOccurredTrayAgianMessage"
                        }
                ApiResult(error = ApiError(
                    errorResponseModel.code,
                    errorResponseModel.message,
                    errorResponseModel.error,
                    errorResponseModel.errorDescription)
                )
            }
        } catch (ex: Exception) {
            return ApiResult(error = ApiError(
                message = ex.message,
                cause = ex
            ))
        }
    }

    /**
     * Asks for newly added experts using both id and type, mapped into NewlyAddedListModel. Unlike
     * meetTheExpertNewlyAddeddDataAll further down, it sends no page or limit.
     */
    suspend fun meetTheExpertNewlyAddeddData(id: Int,type: String): ApiResult<NewlyAddedListModel> {
        lateinit var errorResponseModel: ErrorResponseModel
        try {
            val response = AppRetrofit.service?.meetTheExpertNewlyAddeddData(id,type)
            return if (response!!.isSuccessful) {
                ApiResult(
                    RetrofitObject.gson.fromJson(response!!.body(),
                        NewlyAddedListModel::class.java), error = null)
            }else{
                errorResponseModel = if (response!!.body() != null
                ) RetrofitObject.gson.fromJson(response!!.body(), ErrorResponseModel::class.java)
                else
                    ErrorResponseModel()
                        .also { errorResponse ->
                            var msg :String ?= null
                            response?.errorBody()?.string()?.let {
                                // A body that is not JSON falls back to the generic message
                                val object1 = try {
                                    JSONObject(it)
                                } catch (e: Exception) {
                                    null
                                }
                                msg = if (object1?.has(errorMessage) == true) {
                                    object1.getString(errorMessage)
                                } else {
                                    errorOccurredTrayAgianMessage
                                }

                            }

                            errorResponse.code = response!!.code()
                            errorResponse.message = msg.toString()
                            errorResponse.errorDescription = errorResponse.code.toString()+". " +"$errorOccurredTrayAgianMessage"
                        }
                ApiResult(error = ApiError(
                    errorResponseModel.code,
                    errorResponseModel.message,
                    errorResponseModel.error,
                    errorResponseModel.errorDescription)
                )
            }
        } catch (ex: Exception) {
            return ApiResult(error = ApiError(
                message = ex.message,
                cause = ex
            ))
        }
    }

    /**
     * Counterpart of the method above for most-watched experts. It takes the same id and type
     * arguments, returns MostWatchedModelList, and handles errors the same way.
     */
    suspend fun meetTheExpertMostWatchedData(id: Int,type: String): ApiResult<MostWatchedModelList> {
        lateinit var errorResponseModel: ErrorResponseModel
        try {
            val response = AppRetrofit.service?.meetTheExpertMostWatchedData(id,type)
            return if (response!!.isSuccessful) {
                ApiResult(
                    RetrofitObject.gson.fromJson(response!!.body(),
                        MostWatchedModelList::class.java), error = null)
            }else{
                errorResponseModel = if (response!!.body() != null
                ) RetrofitObject.gson.fromJson(response!!.body(), ErrorResponseModel::class.java)
                else
                    ErrorResponseModel()
                        .also { errorResponse ->
                            var msg :String ?= null
                            response?.errorBody()?.string()?.let {
                                // A body that is not JSON falls back to the generic message
                                val object1 = try {
                                    JSONObject(it)
                                } catch (e: Exception) {
                                    null
                                }
                                msg = if (object1?.has(errorMessage) == true) {
                                    object1.getString(errorMessage)
                                } else {
                                    errorOccurredTrayAgianMessage
                                }

                            }

                            errorResponse.code = response!!.code()
                            errorResponse.message = msg.toString()
                            errorResponse.errorDescription = errorResponse.code.toString()+". " +"$errorOccurredTrayAgianMessage"
                        }
                ApiResult(error = ApiError(
                    errorResponseModel.code,
                    errorResponseModel.message,
                    errorResponseModel.error,
                    errorResponseModel.errorDescription)
                )
            }
        } catch (ex: Exception) {
            return ApiResult(error = ApiError(
                message = ex.message,
                cause = ex
            ))
        }


    }

    // Loads the newly added experts, the most watched experts and the live event list.
    suspend fun meetTheExpertNewlyAddeddDataAll(id: Int, type: String, pageCount:String): ApiResult<NewlyAddedListModel> {
        // try is an expression here, so the method returns whichever ApiResult comes last from the
        // success branch, the error branch or the catch.
        return try {
            // Paging values for the full list: pageCount is sent unchanged as page, and limit is
            // fixed at "12", two fewer than the 14 used for community detail pages.
            val filterParams: HashMap<String, String> = HashMap()
            filterParams["page"] = pageCount
            filterParams["limit"] = "12"

            val response = AppRetrofit.service?.meetTheExpertNewlyAddeddDataAll(id, type, filterParams)
            // Declaring a non-null Response type and applying !! throws NullPointerException when
            // the service is null. The catch below turns that into an error result.
            val responseObj: Response<JsonObject> = response!!
            if (responseObj.isSuccessful) {
                val data: NewlyAddedListModel = RetrofitObject.gson.fromJson(responseObj.body(), NewlyAddedListModel::class.java)
                // The positional form passes the data, then false, then no error. The middle
                // Boolean is false on every path of this method, success and failure alike.
                ApiResult(data, false, null)
            } else {
                val errorResponse: ErrorResponseModel = if (responseObj.body() == null) {

                    // mess is null when there is no error body, and the toString() below turns
                    // that into the text "null".
                    val mess = responseObj.errorBody()?.string()?.let { er ->
                        val json = try {
                            JSONObject(er)
                        } catch (ex: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    // also returns the new model after setting its fields, so the if expression
                    // yields the model directly. The description is built from the code just set;
                    // for example, 400 gives "400. " plus the generic text.
                    ErrorResponseModel().also {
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
            // Thrown failures keep the same positional shape as the other branches: no data,
            // false, and an error carrying the exception.
            ApiResult(null, false, ApiError(message = e.message, cause = e))
        }
    }


    suspend fun meetTheExpertMostWatchedDataAll(id: Int, type: String, pageCount:String): ApiResult<MostWatchedModelList> {
        // Uses the same paging as the newly added list, with page taken from pageCount and limit
        // fixed at "12". The reply is mapped into MostWatchedModelList.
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
                    // Here the error text is read inside also, after the model exists. The fields
                    // end up the same as when the text is read first, as in the method above.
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
            ApiResult(null, false, ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Loads the live event list for id into LiveEventListModel. It uses the positional ApiResult
     * form with false, like the two paging calls above.
     */
    suspend fun liveEventsListData(id: Int): ApiResult<LiveEventListModel> {
        return try {
            val response = AppRetrofit.service?.liveEventsList(id)
            val responseObj: Response<JsonObject> = response!!
            if (responseObj.isSuccessful) {
                val data: LiveEventListModel = RetrofitObject.gson.fromJson(responseObj.body(), LiveEventListModel::class.java)
                // The explicit return inside the try expression leaves the method at once with the
                // success result. The error branch's ApiResult is instead the value of the try.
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
            ApiResult(null, false, ApiError(message = e.message, cause = e))
        }
    }

    suspend fun liveEventDetailData(id: Int, memberId: Int): ApiResult<EventDetailResponse> {
        return try {
            // Sends both the event id and memberId, and maps the reply into EventDetailResponse.
            // The one-argument ApiResult(messagesData) below leaves ApiResult's other parameters
            // at their defaults.
            val response = AppRetrofit.service?.liveEventDetailData(id, memberId)
            // Once response?.isSuccessful!! succeeds, response is smart-cast to non-null, so the
            // lines below call body() and code() on it directly.
            if (response?.isSuccessful!!) {
                val messagesData = RetrofitObject.gson
                    .fromJson(response.body(), EventDetailResponse::class.java)
                ApiResult(messagesData)
            } else {
                val errorResponse = response.body()
                val errorResponseModel = if (errorResponse == null) {
                    ErrorResponseModel().apply {
                        var message: String? = null
                        // One expression turns the error body into a message. It parses the text
                        // (or gets null), keeps the object only if it has the errorMessage key,
                        // reads that key, and otherwise uses the generic text. With no error body,
                        // message stays null and is stored as "null".
                        response.errorBody()?.string()?.let {
                            message = try {
                                JSONObject(it)
                            } catch (e: Exception) {
                                null
                            }?.takeIf { jsonObject -> jsonObject.has(errorMessage) }
                                ?.getString(errorMessage) ?: errorOccurredTrayAgianMessage
                        }
                        code = response.code()
                        // this.message is needed because the local message shadows the model's
                        // property inside apply. Without this, the local variable would be
                        // assigned to itself and the model's message would stay unset.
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
                    cause = e
                )
            )
        }
    }
    /**
     * Fetches one expert's detail using the string ids expertId and memberId, mapped into
     * ExpertDetailResponse. Error handling repeats liveEventDetailData, including the this.message
     * distinction.
     */
    suspend fun expertDetail(expertId: String,  memberId: String): ApiResult<ExpertDetailResponse> {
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
                            // Example: an error body that is a JSON object without the
                            // errorMessage key survives the parse but is dropped by takeIf, so the
                            // elvis gives the generic text.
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
                    cause = e
                )
            )
        }
    }

    /**
     * Lists notifications for a string id, mapped into NotificationResponse, using the same
     * error-model rules as liveEventDetailData.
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
                        // Example: a 401 gives code 401 and errorDescription "401. " plus the
                        // generic text, whatever message the rules above picked.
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
                    cause = e
                )
            )
        }
    }

    /**
     * Fetches a case using caseId and userId, mapped into CaseDetailsResponse. Both are plain Int
     * values, so swapping them still compiles and the order at each call site matters.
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
                    cause = e
                )
            )
        }
    }

    // Suspending calls for series details, video details, live event registration and
    // video playback, each of which fetches a response and maps it to an ApiResult.
    suspend fun seriesDetailsData(memberId: String, id: Int): ApiResult<SeriesModelList> {
        // try is the return expression, so its last value is the result, and for thrown failures
        // the catch's ApiResult is returned.
        return try {
            // memberId comes first as a String and the series id second as an Int, and they go to
            // seriesDetails in that order.
            val response = AppRetrofit.service?.seriesDetails(memberId, id)
            // The !! on response makes it non-null for the rest of the try, which is why
            // response.body() and response.code() below need no safe calls.
            if (response!!.isSuccessful) {
                val seriesDetailsModel: SeriesModelList = RetrofitObject.gson.fromJson(
                    response.body(),
                    SeriesModelList::class.java
                )
                // Only data is named, so ApiResult's other parameters take their defaults.
                ApiResult(data = seriesDetailsModel)
            } else {
                val responseErrorModel: ErrorResponseModel =
                    if (response.body() == null) {
                        // Inside apply, this is the new model, and code is set first so the
                        // description at the end can read it. The fully qualified errorMessage
                        // below names the same constant imported at the top.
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
                            // Example: code 429 gives "429. " plus the generic text, regardless of
                            // which message was picked above.
                            this.errorDescription = "${this.code}. $errorOccurredTrayAgianMessage"
                        }
                    } else {
                        RetrofitObject.gson.fromJson(
                            response.body(),
                            ErrorResponseModel::class.java
                        )
                    }
                // The server's "error" field is carried as error; code, message and
                // errorDescription pass through unchanged.
                ApiResult(
                    error = ApiError(
                        code = responseErrorModel.code,
                        message = responseErrorModel.message,
                        error = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            // Network failures, a null service and JSON parse errors all land here, so callers get
            // an ApiResult and not an exception; the exception is kept as cause.
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Fetches video details for mid and vid into VideoModelList, with the same error handling as
     * seriesDetailsData. Both ids are Int, so swapping them still compiles.
     */
    suspend fun getVideoDeatailsData(mid: Int, vid: Int): ApiResult<VideoModelList> {
        return try {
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
                        // With no error body, the let is skipped and toString() on null stores the
                        // text "null". Otherwise the message is the errorMessage value, or the
                        // generic text from either fallback: no key, or unparseable text.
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
                        error = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            // Any exception in the call or the mapping gives an error with the exception's message
            // and the exception as cause.
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Posts a caller-built RequestBody to register for a live event, and maps the reply into
     * RegisterLiveEventModelList. The body is passed on as is, so its content and media type are
     * whatever the caller set.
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
                        error = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Sends a caller-built RequestBody for video playback and expects a SuccessModel back. Like
     * registerLiveEvent, it does not look inside the body.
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
                        error = responseErrorModel.error,
                        errorDescription = responseErrorModel.errorDescription
                    )
                )
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    // Remote calls for video feedback, terms and privacy or about-us data, and
    // notification feedback, together with how each response is turned into a result.
    suspend fun videoFeedback(body: RequestBody): ApiResult<FeedbackResponse> {
        return try {
            // The explicit nullable Response type follows from AppRetrofit.service?. If the
            // service is null, the !! on the next line throws and the catch returns an error
            // result.
            val response: Response<JsonObject>? = AppRetrofit.service?.videoFeedback(body)
            if (response?.isSuccessful!!) {
                val o = RetrofitObject.gson.fromJson(response.body(), FeedbackResponse::class.java)
                ApiResult(o)
            } else {

                // errorParent is declared nullable, but both branches assign it, either a Gson
                // result or a new model, before the ApiError is built.
                val errorParent: ErrorResponseModel?
                if (response.body() != null) {
                    errorParent = RetrofitObject.gson.fromJson(
                        response.body(),
                        ErrorResponseModel::class.java
                    )
                } else {
                    errorParent = ErrorResponseModel()
                    // errorBody is reused: it first holds the raw text and is then overwritten
                    // with the chosen message. With no error body it stays null, and the message
                    // becomes the text "null".
                    var errorBody = response.errorBody()?.string()
                    var jsonObject: JSONObject? = null
                    if (errorBody != null) {
                        try {
                            jsonObject = JSONObject(errorBody)
                        } catch (e: Exception) {
                            jsonObject = null
                        }
                        // Example: a raw HTML page fails to parse, so errorBody becomes the
                        // generic text. A JSON object with the errorMessage key gives that key's
                        // value instead.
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
                    errorParent.message = errorBody.toString()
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
            ApiResult(null, false, ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Serves three content pages through one method. tag picks the request, the reply is stored in
     * the shared response field, and all three pages are read as NavModelList.
     */
    suspend fun termsConditionData(tag: Int): ApiResult<NavModelList> {
        return try {
            // 0: terms and conditions, 1: privacy policy, 2: about us
            when (tag) {
                0 -> response = AppRetrofit.service?.termsConditionData()
                1 -> response = AppRetrofit.service?.privacyData()
                2 -> response = AppRetrofit.service?.aboutUsData()
            }

            // For a tag other than 0, 1 or 2, no request is sent and the field keeps what an
            // earlier call stored. On a fresh repository that is null, so the !! here throws and
            // the catch returns an error result.
            if (response?.isSuccessful!!) {
                // response!! is needed at each use because response is a mutable class property,
                // which Kotlin cannot smart-cast after the check above.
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
                    // errorBody holds the raw text. errorBodyJson stays null when there is no
                    // error body, so the message becomes the text "null"; otherwise it is the
                    // errorMessage value or the generic text.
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
                    // Example: a 404 for the privacy page gives code 404 and errorDescription
                    // "404. " plus the generic text.
                    errorParent.code = response!!.code()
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
            ApiResult(null, false, ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Sends notification feedback as a caller-built RequestBody and maps the reply into
     * SuccessModel.
     */
    suspend fun notificationFeedback(body: RequestBody): ApiResult<SuccessModel> {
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
                    // toString() turns a missing error body into the text "null", which JSONObject
                    // rejects. The parse is therefore always attempted, and the message is either
                    // the errorMessage value or the generic text, never "null".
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
                    // The if expression above always assigns errorBodyJson, so it is stored here
                    // without toString(), unlike in videoFeedback.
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
            ApiResult(null, false, ApiError(message = e.message, cause = e))
        }
    }

    // Suspend requests for ending a webinar, forum subscriptions and forum what's-new,
    // each turning the service response into an ApiResult or an ApiError.
    suspend fun endWebinarAction(body: RequestBody): ApiResult<SuccessModel> {
        // The outer try covers the call and the success mapping. The failure branch has its own
        // inner try, so a failure while building the error model is answered from there.
        return try {
            val response = AppRetrofit.service?.endWebinarAction(body)
            if (response?.isSuccessful!!) {
                val successModel: SuccessModel =
                    RetrofitObject.gson.fromJson(response?.body(), SuccessModel::class.java)
                ApiResult(data = successModel, error = null)
            } else {

                try {
                    val errorResponseModel: ErrorResponseModel
                    if (response?.body() == null) {
                        errorResponseModel = ErrorResponseModel()
                        // The string template turns a missing error body into the text "null".
                        // JSONObject rejects that text, so message keeps its generic default.
                        val errorJson = "${response?.errorBody()?.string()}"
                        var jsonObject: JSONObject? = null
                        // message starts as the generic text and is replaced only when the body
                        // parses and holds the errorMessage key. The catch and the no-key branch
                        // set the same generic text again.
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

                        // Example: a 410 with the body {} gives code 410, the generic message, and
                        // errorDescription "410. " plus the generic text.
                        errorResponseModel.code = response?.code() ?: 0
                        // Every path above sets message to real text, so the template never stores
                        // "null" here.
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
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                    ApiResult(data = null, error = errorData)
                } catch (e: java.lang.Exception) {
                    // Catches failures while the error model is being built, such as a
                    // JsonSyntaxException when a failed body is read into ErrorResponseModel.
                    ApiResult(data = null, error = ApiError(cause = e, message = e.message))
                }

            }
        } catch (e: Exception) {
            ApiResult(data = null, error = ApiError(cause = e, message = e.message))
        }
    }


    /**
     * Lists the member's forum subscriptions and reads the reply as PartnerListingResponse, the
     * model imported from the partnersDetails package.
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
                        // message starts null when there is no error body and generic otherwise.
                        // So with no error body the template below stores the text "null", unlike
                        // endWebinarAction, which stores the generic text.
                        var message: String? = if (errorJson == null) null else errorOccurredTrayAgianMessage
                        try {
                            // errorJson?.let skips parsing when there is no error body, leaving
                            // both jsonObject and message null.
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
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                    ApiResult(data = null, error = errorData)
                } catch (e: java.lang.Exception) {
                    ApiResult(data = null, error = ApiError(cause = e, message = e.message))
                }

            }
        } catch (e: Exception) {
            ApiResult(data = null, error = ApiError(cause = e, message = e.message))
        }
    }
    /**
     * Fetches forum news for memberId into WhatsNewResponce. Error handling is identical to
     * forumSubscriptions, including the "null" message when a failed reply has no error body.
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
                            // Example: the error body "Service Unavailable" makes JSONObject
                            // throw. The catch sets the generic text and jsonObject stays null, so
                            // that text is kept.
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
                        code = errorResponseModel.code,
                        message = errorResponseModel.message,
                        error = errorResponseModel.error,
                        errorDescription = errorResponseModel.errorDescription
                    )
                    ApiResult(data = null, error = errorData)
                } catch (e: java.lang.Exception) {
                    ApiResult(data = null, error = ApiError(cause = e, message = e.message))
                }

            }
        } catch (e: Exception) {
            // Thrown failures from the call or the Gson mapping end here, with data null and the
            // exception as cause.
            ApiResult(data = null, error = ApiError(cause = e, message = e.message))
        }
    }
}
