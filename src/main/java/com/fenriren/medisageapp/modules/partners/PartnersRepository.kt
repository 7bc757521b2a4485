/*
 * Wraps each partner, division and discussion-forum endpoint of the shared Retrofit service in a
 * suspend function that returns an ApiResult instead of throwing. Every method takes the same
 * path: call AppRetrofit.service, decode a 2xx body with RetrofitObject.gson into that method's
 * model, and otherwise build an ErrorResponseModel, either from a returned body or from the raw
 * error body, whose fields are copied into an ApiError. Any exception raised along the way ends in
 * the method's own catch and becomes an ApiError that carries the exception as its cause. The
 * class keeps no state of its own, so calls need no set order. The only objects they share are the
 * service and the Gson instance.
 */
package com.fenriren.medisageapp.modules.partners

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.SuccessTempModel
import com.fenriren.medisageapp.model.discusion_forum.DiscusionForumResponce
import com.fenriren.medisageapp.model.discusion_forum.add_quetion.AddDiscussionForumQuestionResponse
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionsResponse
import com.fenriren.medisageapp.model.discusion_forum.get_replies.DiscussionForumRepliesResponse
import com.fenriren.medisageapp.model.discusion_forum.post_quetions.DiscussionForumPostQuestionsResponse
import com.fenriren.medisageapp.model.discusion_forum.post_reply.DiscussionForumPostReplyResponse
import com.fenriren.medisageapp.model.division.PartnersDivisionModelList
import com.fenriren.medisageapp.model.partnersDetails.PartnerDiscusionForumOverviewResponce
import com.fenriren.medisageapp.model.partnersDetails.PartnerListingResponse
import com.fenriren.medisageapp.model.partnersDetails.PartnersDetailsModelList
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.responce.PartnersModelList
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

/**
 * The repository has no constructor arguments and no fields, so one instance can be shared or a
 * new one made per caller without changing any result. Everything it depends on is reached through
 * AppRetrofit and RetrofitObject.
 */
class PartnersRepository {

    /**
     * Fetches the partner list, which takes no arguments, and returns it as PartnersModelList. The
     * layout used here (decode on success, build an error model, catch everything) is repeated
     * unchanged in every method below, so a change to error handling has to be made in each copy.
     */
    suspend fun partnersData(): ApiResult<PartnersModelList> {
        return try {
            // The !! turns a missing service into a NullPointerException. The catch at the end of
            // this method converts it into an error result instead of letting it reach the caller.
            val response = AppRetrofit.service!!.partnersData()
            // isSuccessful is true only for status codes 200 to 299. Any other status, for example
            // 401 or 500, takes the error branch below.
            if (response.isSuccessful) {
                val resp = response.body()
                // Gson maps the body onto PartnersModelList. A body whose shape doesn't fit the
                // model throws a JsonSyntaxException, which also ends up in the catch.
                val couponCodeObject: PartnersModelList = RetrofitObject.gson.fromJson(resp, PartnersModelList::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                // If a body is present here, it is read directly as ErrorResponseModel and the raw
                // error body is left unread. Only when body() is null does the manual parsing
                // below run.
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    // ResponseBody.string() reads the whole stream and closes it, so the error
                    // body can be consumed only once. The let block runs only when an error body
                    // exists.
                    val errorText = response.errorBody()?.string()?.let {
                        // A body that isn't JSON, such as an HTML error page, makes JSONObject
                        // throw. Mapping that to null sends it to the generic message instead of
                        // to the outer catch.
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        // The server's text is used only when the key named by errorMessage is
                        // present. A JSON body without that key, for example {}, also falls back
                        // to errorOccurredTrayAgianMessage.
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    // When there is no error body, errorText is null, and toString() then stores
                    // the four-letter text "null" as the message.
                    errorModel.message = errorText.toString()
                    // errorDescription ignores the server's text and always pairs the status code
                    // with the generic message. A 503 reply, for example, gives "503. " followed
                    // by errorOccurredTrayAgianMessage.
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                // error carries err.error, which the fallback branch never sets, so there it
                // keeps whatever ErrorResponseModel() started with.
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            // Network failures, Gson failures and the !! failure all arrive here. The ApiError
            // gets no HTTP code, only the exception text (which may itself be null) plus the
            // exception as cause.
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Loads one partner's details for a member and decodes the reply as PartnersDetailsModelList.
     * partnerId and memberId are passed to the service in the order they are received.
     */
    suspend fun partnersDetailsData(partnerId: Int, memberId: Int): ApiResult<PartnersDetailsModelList> {
        return try {
            // The ids are not checked. Zero or negative values are sent to the server as given,
            // and any rejection comes back through the error branch.
            val response = AppRetrofit.service!!.partnerDetailsDetailsData(partnerId, memberId)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: PartnersDetailsModelList = RetrofitObject.gson.fromJson(resp, PartnersDetailsModelList::class.java)
                // A success result sets error to null explicitly, while the failure results below
                // set only error.
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    // The code stored here is the HTTP status of this very response, for example
                    // 404. It is not a code read from the body.
                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                // Whichever branch built err, its four fields are copied one to one into ApiError,
                // so the result has the same shape for a parsed error and for the fallback one.
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }
    /**
     * Loads a partner division for a member and can narrow it to one video. The parameters arrive
     * as division, video, member, but both service calls below take them as division, member, then
     * video.
     */
    suspend fun partnersDivisionDetailsData(partnerDivisionId: Int, videoId: Int,memberId: Int): ApiResult<PartnersDivisionModelList> {
        return try {
            // The variable is declared nullable and starts as null only so that either branch can
            // assign it. Both branches do assign it, so the compiler treats it as non-null at
            // isSuccessful.
            var response: Response<JsonObject>?=null
            // A videoId of 0 means no video. With division 12, video 0 and member 5, the plain
            // endpoint gets (12, 5); with video 7, the video endpoint gets (12, 5, 7). Any
            // non-zero value, negatives included, takes the video path.
            if(videoId==0){
                response = AppRetrofit.service!!.partnerDivisionDetailsDetailsData(partnerDivisionId, memberId)
            }else{
                response = AppRetrofit.service!!.partnerDivisionDetailsDetailsVideoData(partnerDivisionId, memberId, videoId)
            }
            if (response.isSuccessful) {
                val resp = response.body()
                // Both endpoints are decoded into the same PartnersDivisionModelList, so the reply
                // from the video variant is read with the same model as the plain one.
                val couponCodeObject: PartnersDivisionModelList = RetrofitObject.gson.fromJson(resp, PartnersDivisionModelList::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                // Error handling from here on is the same whichever endpoint was chosen. Nothing
                // in the error result records whether a videoId was sent.
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Fetches the discussion-forum overview of a division for a member as
     * PartnerDiscusionForumOverviewResponce, with an optional filter.
     */
    suspend fun partnerDivisionDetailsDetailsNewData(partnerDivisionId: Int, memberId: Int,filter: String): ApiResult<PartnerDiscusionForumOverviewResponce> {
        return try {
            var response: Response<JsonObject>?=null
            // Only an empty string counts as no filter. A blank string such as " " is not empty,
            // so it is sent as a filter value.
            if(filter.isEmpty()){
                // memberId goes first in both service calls here, the reverse of this function's
                // parameter order. The service signature decides which value goes where.
                response = AppRetrofit.service!!.partnerDivisionDetailsDetailsNewData(memberId, partnerDivisionId)
            }else{
                // The filter travels as a map with one entry under the key "filter"; for example,
                // filter "latest" gives {filter=latest}. More options would mean adding keys to
                // this map.
                val options = HashMap<String, String>()
                options.put("filter",filter)
                 response = AppRetrofit.service!!.partnerDivisionDetailsDetailsNewData(memberId, partnerDivisionId,options)
            }
            if (response.isSuccessful) {
                val resp = response.body()
                // Both the filtered and the unfiltered reply are decoded into the same overview
                // model.
                val couponCodeObject: PartnerDiscusionForumOverviewResponce = RetrofitObject.gson.fromJson(resp, PartnerDiscusionForumOverviewResponce::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    // The status recorded here is that of whichever of the two calls above ran;
                    // the filter value itself is not kept in the error.
                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Lists the forums a member is subscribed to, decoded as PartnerListingResponse. The member id
     * is the only input.
     */
    suspend fun forumSubscriptions(memberId: Int): ApiResult<PartnerListingResponse> {
        return try {
            val response = AppRetrofit.service!!.forumSubscriptions(memberId)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: PartnerListingResponse = RetrofitObject.gson.fromJson(resp, PartnerListingResponse::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    // Reading the error body can itself throw an IOException if the connection
                    // drops mid-read. That goes to the outer catch and does not produce the
                    // generic message.
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }
    /**
     * Loads the forum of a division for a member as DiscusionForumResponce, the same model that
     * discussionForumQuetionData decodes into.
     */
    suspend fun discussionForumData(partnerDivisionId: Int, memberId: Int): ApiResult<DiscusionForumResponce> {
        return try {
            // The arguments are passed as division then member, the same order as this function's
            // parameters.
            val response = AppRetrofit.service!!.discussionForumData(partnerDivisionId, memberId)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: DiscusionForumResponce = RetrofitObject.gson.fromJson(resp, DiscusionForumResponce::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Works like discussionForumData but adds discussionId as the third service argument, after
     * division and member.
     */
    suspend fun discussionForumQuetionData(partnerDivisionId: Int, memberId: Int,discussionId: Int): ApiResult<DiscusionForumResponce> {
        return try {
            val response = AppRetrofit.service!!.discussionForumQuetionData(partnerDivisionId, memberId,discussionId)
            if (response.isSuccessful) {
                val resp = response.body()
                // Both forum calls share DiscusionForumResponce, so a change to that model affects
                // the reading of both replies.
                val couponCodeObject: DiscusionForumResponce = RetrofitObject.gson.fromJson(resp, DiscusionForumResponce::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }
    /**
     * Sends a RequestBody built by the caller, unchanged. The repository adds no fields and sets
     * no encoding, so the caller decides both payload and content type. The reply is read as
     * SuccessModel.
     */
    suspend fun subscribeForum(body: RequestBody): ApiResult<SuccessModel> {
        return try {
            val response = AppRetrofit.service!!.subscribeForum(body)
            if (response.isSuccessful) {
                val resp = response.body()
                // Only the decoded SuccessModel is returned. The HTTP status of a successful call,
                // such as 200 or 201, is not passed on.
                val couponCodeObject: SuccessModel = RetrofitObject.gson.fromJson(resp, SuccessModel::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }
    /**
     * Posts the caller's body to get reference questions as DiscussionQuestionsResponse. Every
     * selection parameter lives in that body; this function takes no ids of its own.
     */
    suspend fun getReferenceQuestionsList(body: RequestBody): ApiResult<DiscussionQuestionsResponse> {
        return try {
            val response = AppRetrofit.service!!.getReferenceQuestionsList(body)
            if (response.isSuccessful) {
                val resp = response.body()
                // An empty list from the server still counts as success here, since only the HTTP
                // status decides between data and error.
                val couponCodeObject: DiscussionQuestionsResponse = RetrofitObject.gson.fromJson(resp, DiscussionQuestionsResponse::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Posts the caller's body to fetch replies and decodes them as DiscussionForumRepliesResponse.
     * Which question the replies belong to is set entirely by the body.
     */
    suspend fun getRepliesList(body: RequestBody): ApiResult<DiscussionForumRepliesResponse> {
        return try {
            val response = AppRetrofit.service!!.getRepliesList(body)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: DiscussionForumRepliesResponse = RetrofitObject.gson.fromJson(resp, DiscussionForumRepliesResponse::class.java)
                // On success there is no check of the decoded content, so a reply model with empty
                // fields is still returned as data.
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Sends a like for a discussion question, with the body built by the caller. The
     * acknowledgement is read as SuccessModel, the same model subscribeForum uses.
     */
    suspend fun likeDiscussionQuestion(body: RequestBody): ApiResult<SuccessModel> {
        return try {
            // Sending the same body twice makes two separate calls. Nothing here removes
            // duplicates or remembers earlier likes.
            val response = AppRetrofit.service!!.likeDiscussionQuestion(body)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: SuccessModel = RetrofitObject.gson.fromJson(resp, SuccessModel::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Posts feedback built by the caller and reads the acknowledgement as SuccessTempModel, the
     * only method in this class that uses that model.
     */
    suspend fun discusionForumPostFeedback(body: RequestBody): ApiResult<SuccessTempModel> {
        return try {
            val response = AppRetrofit.service!!.discusionForumPostFeedback(body)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: SuccessTempModel = RetrofitObject.gson.fromJson(resp, SuccessTempModel::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                // A failure result never carries data, even when a body was returned and parsed
                // into err.
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Sends a new question body built by the caller and decodes the server's answer as
     * AddDiscussionForumQuestionResponse.
     */
    suspend fun addDiscussionForumQuestion(body: RequestBody): ApiResult<AddDiscussionForumQuestionResponse> {
        return try {
            // The call is made once, with no retry. A timeout or a dropped connection goes
            // straight to the catch as an error result.
            val response = AppRetrofit.service!!.addDiscussionForumQuestion(body)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: AddDiscussionForumQuestionResponse = RetrofitObject.gson.fromJson(resp, AddDiscussionForumQuestionResponse::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Posts a question through the postQuestion service call. The reply is read as
     * DiscussionForumPostQuestionsResponse, a different model from the one
     * addDiscussionForumQuestion uses.
     */
    suspend fun postQuestion(body: RequestBody): ApiResult<DiscussionForumPostQuestionsResponse> {
        return try {
            val response = AppRetrofit.service!!.postQuestion(body)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: DiscussionForumPostQuestionsResponse = RetrofitObject.gson.fromJson(resp, DiscussionForumPostQuestionsResponse::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                // As in every method above, the caller receives either data or an ApiError, never
                // an exception thrown from this method.
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }

    /**
     * Posts a reply built by the caller and decodes the answer as
     * DiscussionForumPostReplyResponse.
     */
    suspend fun postReply(body: RequestBody): ApiResult<DiscussionForumPostReplyResponse> {
        return try {
            // The RequestBody is handed straight to the service, and it is sent the same way
            // whether it holds one field or many.
            val response = AppRetrofit.service!!.postReply(body)
            if (response.isSuccessful) {
                val resp = response.body()
                val couponCodeObject: DiscussionForumPostReplyResponse = RetrofitObject.gson.fromJson(resp, DiscussionForumPostReplyResponse::class.java)
                ApiResult(data = couponCodeObject, error = null)
            } else {
                val errorObject = response.body()
                val err: ErrorResponseModel = if (errorObject != null) {
                    RetrofitObject.gson.fromJson(errorObject, ErrorResponseModel::class.java)
                } else {
                    val errorModel = ErrorResponseModel()
                    val errorText = response.errorBody()?.string()?.let {
                        val jObjError = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (jObjError != null && jObjError.has(errorMessage)) {
                            jObjError.getString(errorMessage)
                        } else {
                            errorOccurredTrayAgianMessage
                        }
                    }

                    // For a failed reply post with no error body, this gives code equal to the
                    // status, for example 400, and a description of "400. " followed by
                    // errorOccurredTrayAgianMessage.
                    errorModel.code = response.code()
                    errorModel.message = errorText.toString()
                    errorModel.errorDescription = errorModel.code.toString() + ". " + errorOccurredTrayAgianMessage
                    errorModel
                }
                ApiResult(error = ApiError(code = err.code, message = err.message, error = err.error, errorDescription = err.errorDescription))
            }
        } catch (ex: Exception) {
            ApiResult(error = ApiError(message = ex.message, cause = ex))
        }
    }
}
