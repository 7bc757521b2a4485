/*
 * Wraps case, comment, bookmark and case-creation backend calls in suspend functions that return
 * ApiResult and do not throw on HTTP failures, bad JSON or other Exceptions. Each method prepares
 * its arguments, such as the page maps for list calls, and calls the shared AppRetrofit.service.
 * On a 2xx response it parses the body with RetrofitObject.gson into the target model. On any
 * other status it builds an ApiError from the error body, and any Exception becomes an ApiError
 * carrying the exception as its cause. The class keeps no state and its methods need no call
 * order, but each method repeats the error-mapping block, so a change to that mapping must be made
 * in every copy.
 */
package com.fenriren.medisageapp.modules.cases

import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.bookmark.BookmarkResponse
import com.fenriren.medisageapp.model.cases.CasesResponse
import com.fenriren.medisageapp.model.cases.case_details.CaseDetailsResponse
import com.fenriren.medisageapp.model.cases.case_details.CommentsData
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Has no properties, so creating new instances costs nothing; every method reads the service and
 * the Gson instance from the AppRetrofit and RetrofitObject objects at the moment it is called.
 */
class CasesRepository {


    /**
     * Fetches one page of cases for id. The result holds either a parsed CasesResponse in data or
     * an ApiError in error, because every Exception raised inside is caught at the end of the
     * method.
     */
    suspend fun casesList(id: Int,pageCount:Int,partnerDivisionId:Int): ApiResult<CasesResponse> {

        try {
            // Both values are stored as strings; for pageCount 2 the map holds page → "2" and
            // limit → "3", so the page size is fixed at three whatever the caller passes.
            val queriesMap = HashMap<String, String>()
            queriesMap["page"] = pageCount.toString()
            queriesMap["limit"] = "3"

            // A partnerDivisionId of 0 picks the plain casesList call. Any other value, negatives
            // included, goes to casesListPartnerDivisionId; for example 7 calls
            // casesListPartnerDivisionId(id, 7, queriesMap) with the same page map.
            val response = if(partnerDivisionId==0){
                // The ?. operator makes response null when AppRetrofit.service is null, instead of
                // throwing here.
                AppRetrofit.service?.casesList(id,queriesMap)
            }else{
                AppRetrofit.service?.casesListPartnerDivisionId(id,partnerDivisionId,queriesMap)
            }



            // If response is null, the !! throws a NullPointerException, which the outer catch
            // turns into an ApiError. isSuccessful is true only for status codes 200 through 299,
            // so every other code takes the else branch.
            if (response!!.isSuccessful) {
                // Gson maps the body onto CasesResponse. A body whose shape does not fit the model
                // makes Gson throw, and that also ends in the catch block rather than in the else
                // branch.
                val objectList = RetrofitObject.gson.fromJson(response.body(), CasesResponse::class.java)
                return ApiResult(
                    data = objectList,
                    error = null
                )
            } else {
                // The body is checked first so that an error payload parsed by the converter can
                // be used directly. When it is null, the raw error body is examined in the branch
                // below.
                val errorModelResp = response.body()
                // This branch builds an ErrorResponseModel by hand from the status code and the
                // raw error text.
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // string() reads the entire error stream, and OkHttp allows that only once, so
                    // the text is taken here and nowhere else. If errorBody() is null, the let
                    // block is skipped and resString stays null.
                    val resString  = response.errorBody()?.string()?.let {
                        // Text that is not JSON, such as an HTML error page, makes the JSONObject
                        // constructor throw. Catching that here yields null and leads to the
                        // fallback message, so the method does not drop into the outer catch and
                        // lose the status code.
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        // Only the field whose key is the errorMessage constant is read. Valid
                        // JSON without that key falls back to errorOccurredTrayAgianMessage, just
                        // as non-JSON text does.
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    // The HTTP status is stored so callers can tell kinds of failure apart by
                    // ApiError.code.
                    errModel.code = response.code()
                    // Calling toString() on a null String? gives the four-character text "null",
                    // so a response with no error body produces that word as the message rather
                    // than a Kotlin null.
                    errModel.message = resString.toString()
                    // The description ignores the server's text and always joins the code with the
                    // fallback message; for a 500 it reads "500. " followed by
                    // errorOccurredTrayAgianMessage.
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    // This branch runs only when the error response still has a body; Gson
                    // converts that body straight into ErrorResponseModel.
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                // Copies the four fields of whichever model was built. In the hand-built case the
                // error field keeps the value ErrorResponseModel starts with, because that branch
                // never assigns it.
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                // Only error is given here, so data takes whatever default ApiResult declares.
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            // Covers network exceptions, Gson conversion failures and the NullPointerException
            // from !!. Only message and cause are set, so code and the other ApiError fields keep
            // their defaults.
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }



    /**
     * Loads one case for a user and returns a CaseDetailsResponse, using the same success and
     * error mapping as casesList but with no query map. The arguments are passed on in the order
     * caseId, userId.
     */
    suspend fun caseDetails(caseId:Int,userId:Int): ApiResult<CaseDetailsResponse> {

        try {

           // If the service object is null, response becomes null here and the !! below throws
           // into the catch.
           val response =  AppRetrofit.service?.caseDetails(caseId,userId)


            // Responses with status codes outside 200 to 299 go to the error-model branch.
            if (response!!.isSuccessful) {

                // The whole body is converted to CaseDetailsResponse; a body that does not fit the
                // model throws and is reported through the catch block.
                val objectList = RetrofitObject.gson.fromJson(response.body(), CaseDetailsResponse::class.java)
                return ApiResult(
                    data = objectList,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // The raw error text is read once; a JSON object with the errorMessage key
                    // supplies the message, and anything else gives the fallback text.
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    // A missing error body gives the message "null" here, as in casesList.
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                // Failures of this call reach the caller as the same four-field ApiError that
                // casesList builds.
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            // Exceptions keep their original object in cause, so callers can inspect the exact
            // exception type.
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }

    /**
     * Fetches the child comments under commentId for a case and member, parsed as CommentsData.
     * The three ids are passed on unchanged in the order caseId, memberId, commentId.
     */
    suspend fun caseCommentsChild(caseId:Int,memberId:Int,commentId:Int): ApiResult<CommentsData> {

        try {
            // No paging map is sent, so this call takes no page number from the caller.
            val response =  AppRetrofit.service?.caseCommentsChild(caseId,memberId,commentId)


            if (response!!.isSuccessful) {

                // Even though the local is named objectList, the parsed value is a single
                // CommentsData instance.
                val objectList = RetrofitObject.gson.fromJson(response.body(), CommentsData::class.java)
                return ApiResult(
                    data = objectList,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // Status-code failures are turned into an ErrorResponseModel by the same
                    // JSON-or-fallback steps used in casesList.
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                // The caller gets the status code in code and the server's errorMessage text, or
                // the fallback text, in message.
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }

    /**
     * Posts a new case comment. The caller builds the RequestBody and this method passes it
     * through without reading it; a success body is parsed as SuccessModel.
     */
    suspend fun caseCommentsPost(body:RequestBody): ApiResult<SuccessModel> {

        try {
            // The same RequestBody object goes straight to the service; nothing here checks its
            // content type or size.
            val response =  AppRetrofit.service?.caseCommentsPost(body)
            if (response!!.isSuccessful) {

                // SuccessModel is the shared reply model for all the write calls in this class.
                val success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // If the body is empty or not JSON, the message becomes
                    // errorOccurredTrayAgianMessage.
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }


    /**
     * Sends an answer to a case. Building the body is left to the caller, and the reply is mapped
     * like every other write call in this class.
     */
    suspend fun submitAnswer(body:RequestBody): ApiResult<SuccessModel> {

        try {
            val response =  AppRetrofit.service?.submitAnswer(body)
            if (response!!.isSuccessful) {

                // A 2xx reply is parsed as SuccessModel; only the status code decides success, not
                // any field inside the body.
                val success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    // The HTTP status from the rejected submission is stored in code.
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            // Failures such as a dropped connection while sending come back as an ApiError with no
            // status code set.
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }




    /**
     * Sends case feedback from a caller-built body and returns SuccessModel or an ApiError.
     */
    suspend fun caseFeedback(body:RequestBody):  ApiResult<SuccessModel> {

        try {
            val response =  AppRetrofit.service?.caseFeedback(body)
            if (response!!.isSuccessful) {

                // Parses the success body the same way as submitAnswer.
                val success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // The error body is read only on this non-2xx path, and only once.
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }


    /**
     * Stores a bookmark from a caller-built body; the reply is parsed as SuccessModel.
     */
    suspend fun storeBookmark(body:RequestBody):  ApiResult<SuccessModel> {

        try {
            val response =  AppRetrofit.service?.storeBookmark(body)
            if (response!!.isSuccessful) {

                // Success here is only a local variable holding the parsed reply.
                val Success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = Success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // Error text without the errorMessage key, or text that is not JSON, leads to
                    // the fallback message.
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }

    /**
     * Sends a comment-like toggle request. Whether it turns the like on or off depends on the body
     * and the server, not on this method.
     */
    suspend fun commentLikeToggle(body:RequestBody):  ApiResult<SuccessModel> {

        try {
            val response =  AppRetrofit.service?.commentLikeToggle(body)
            if (response!!.isSuccessful) {

                // The reply is parsed into SuccessModel, the same type used by the other write
                // calls.
                val Success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = Success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    // A failed toggle still reports its HTTP status in code.
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }

    /**
     * Creates a case as a multipart request that includes the files array. Results and failures
     * are mapped the same way as caseCommentsPost.
     */
    suspend fun createCase(


        memberId: RequestBody,
        title: RequestBody,
        description: RequestBody,
        questionType: RequestBody,
        question: RequestBody,
        answer: RequestBody,
        options:  RequestBody,
        answerDetails:  RequestBody,
        correctOption:  RequestBody,
        communitiesSelected:  RequestBody,
        files: Array<MultipartBody.Part?>,
           ): ApiResult<SuccessModel> {

        // The ten text parts and the files array are passed in exactly the order of the service
        // parameters. Because every argument is a RequestBody, swapping two of them would still
        // compile.
        try {
            val response =  AppRetrofit.service?.createCase(memberId,title,description,questionType,question,
                answer,options,answerDetails,correctOption,communitiesSelected,files)

            // Failures of the multipart upload are mapped exactly as in caseCommentsPost: a
            // non-2xx status goes to the error-model branch and exceptions go to the catch.
            if (response!!.isSuccessful) {

                val Success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = Success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    // The error text is read once; its errorMessage field, or the fallback text,
                    // becomes the message.
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown while the parts are being sent or parsed become an ApiError with
            // the exception as its cause.
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }




    /**
     * Sends the same ten RequestBody fields as createCase but with no files array, through a
     * separate service method, createCase1.
     */
    suspend fun createCase1(
        memberId: RequestBody,
        title: RequestBody,
        description: RequestBody,
        questionType: RequestBody,
        question: RequestBody,
        answer: RequestBody,
        options:  RequestBody,
        answerDetails:  RequestBody,
        correctOption:  RequestBody,
        communitiesSelected:  RequestBody,

    ): ApiResult<SuccessModel> {

        try {
            // The argument order matches createCase with only the final files argument left out.
            val response =  AppRetrofit.service?.createCase1(memberId,title,description,questionType,question,
                answer,options,answerDetails,correctOption,communitiesSelected)

            if (response!!.isSuccessful) {

                // The success reply is parsed into SuccessModel, the same as in createCase.
                val Success = RetrofitObject.gson.fromJson(response.body(), SuccessModel::class.java)
                return ApiResult(
                    data = Success,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            // Failures here produce the same ApiError shape as in createCase.
            val error = ApiError(
                message = e.message,
                cause = e
            )
            return ApiResult(
                error = error
            )
        }

    }

    /**
     * Fetches one page of bookmarks for a member and returns a BookmarkResponse or an ApiError.
     */
    suspend fun bookmarkList(memberId:Int,pageCount:Int): ApiResult<BookmarkResponse> {

        try {

            // Unlike casesList, the map holds only page, for example page → "4", and no limit key
            // is sent.
            val queriesMap = HashMap<String, String>()
            queriesMap["page"] = pageCount.toString()

            // There is no partner-division branch here, so every call uses the one bookmarkList
            // service method.
            val response =  AppRetrofit.service?.bookmarkList(memberId,queriesMap)


            if (response!!.isSuccessful) {

                // The body is converted to BookmarkResponse; a body that does not fit the model
                // throws into the catch block.
                val objectList = RetrofitObject.gson.fromJson(response.body(), BookmarkResponse::class.java)
                return ApiResult(
                    data = objectList,
                    error = null
                )
            } else {
                val errorModelResp = response.body()
                val errorModel = if (errorModelResp == null) {
                    val errModel = ErrorResponseModel()
                    val resString  = response.errorBody()?.string()?.let {
                        val resJSON = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (resJSON != null && resJSON.has(errorMessage)) {
                            resJSON.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }
                    // The HTTP status of the failed page request is stored in code.
                    errModel.code = response.code()
                    errModel.message = resString.toString()
                    errModel.errorDescription = "${errModel.code}. $errorOccurredTrayAgianMessage"
                    errModel
                } else {
                    RetrofitObject.gson.fromJson(errorModelResp, ErrorResponseModel::class.java)
                }
                val error = ApiError(
                    code = errorModel.code,
                    message = errorModel.message,
                    error = errorModel.error,
                    errorDescription = errorModel.errorDescription
                )
                return ApiResult(
                    error = error
                )
            }
        } catch (e: Exception) {
            val error = ApiError(
                message = e.message,
                cause = e
            )
            // Like every method in this class, the last fallback returns an error result instead
            // of rethrowing, so callers must check error before reading data.
            return ApiResult(
                error = error
            )
        }

    }

}
