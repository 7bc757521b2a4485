package com.fenriren.medisageapp.modules.home

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.expertDetails.ExpertDetailsModelList
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModelList
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedListModel
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import org.json.JSONObject
import retrofit2.Response

// Suspending calls that fetch expert details, meet-the-expert lists, newly added experts and
// most watched experts, and turn each response or failure into an ApiResult.
class HomeRepository {
    private var response: Response<JsonObject>? = null

    /**
     * Fetches details for expert id. The result always holds either parsed data or an ApiError;
     * nothing is thrown to the caller.
     */
    suspend fun expertDetailsData(id: Int): ApiResult<ExpertDetailsModelList> {
        // Assigned on every non-success path before the ApiError reads it, and never read on
        // success.
        lateinit var errorResponseModel: ErrorResponseModel
        try {
            val response = AppRetrofit.service?.tendingExpertDetailsData(id)
            // A successful response with no body hands Gson a null element, which yields null data
            // rather than an error.
            return if (response!!.isSuccessful) {
                ApiResult(
                    RetrofitObject.gson.fromJson(response!!.body(),
                        ExpertDetailsModelList::class.java), error = null)
            }else{
                // On a non-success response, a body that is present is read as an
                // ErrorResponseModel. When there is no body, the model is built from the raw error
                // body and the status code instead.
                errorResponseModel = if (response!!.body() != null
                ) RetrofitObject.gson.fromJson(response!!.body(), ErrorResponseModel::class.java)
                else
                    ErrorResponseModel()
                        .also { errorResponse ->
                            var msg :String ?= null
                            // The error body is a one-shot stream, so it is read once here and
                            // parsed from the resulting string.
                            response?.errorBody()?.string()?.let {
                                // A body that is not JSON falls back to the generic message
                                val object1 = try {
                                    JSONObject(it)
                                } catch (e: Exception) {
                                    null
                                }
                                // The server text is used only when the JSON has an errorMessage
                                // key. Otherwise the generic message is used.
                                msg = if (object1?.has(errorMessage) == true) {
                                    object1.getString(errorMessage)
                                } else {
                                    errorOccurredTrayAgianMessage
                                }

                            }

                            errorResponse.code = response!!.code()
                            // When there is no error body, msg stays null and toString() stores
                            // the text "null" as the message.
                            errorResponse.message = msg.toString()
                            // The description pairs the status code with the generic message, e.g.
                            // code 404 gives "404. " followed by errorOccurredTrayAgianMessage.
                            errorResponse.errorDescription = errorResponse.code.toString()+". " +"$errorOccurredTrayAgianMessage"
                        }
                // The fields are copied as they stand, so error stays whatever the parsed model or
                // default constructor left in it.
                ApiResult(error = ApiError(
                    errorResponseModel.code,
                    errorResponseModel.message,
                    errorResponseModel.error,
                    errorResponseModel.errorDescription)
                )
            }
        } catch (ex: Exception) {
            // Any exception becomes an error result carrying the throwable but no status code.
            // This covers a null service hitting response!!, a network failure and a Gson parse
            // failure.
            return ApiResult(error = ApiError(
                message = ex.message,
                throwable = ex
            ))
        }
    }

    /**
     * Same success, error and exception handling as expertDetailsData, for the meet-the-expert
     * list of the given type.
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
                throwable = ex
            ))
        }
    }

    /**
     * Same handling as expertDetailsData. Parses into NewlyAddedListModel for the given id and
     * type.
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
                throwable = ex
            ))
        }
    }

    /**
     * Same handling as expertDetailsData. Parses into MostWatchedModelList for the given id and
     * type.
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
                throwable = ex
            ))
        }


    }
}
