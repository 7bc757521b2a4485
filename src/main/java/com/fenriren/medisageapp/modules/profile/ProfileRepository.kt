/*
 * Wraps each profile-related network call so that it returns an ApiResult instead of throwing.
 * Every method takes the same path: it calls the matching AppRetrofit.service endpoint, decodes a
 * successful body into the target model with the shared RetrofitObject.gson, and on failure builds
 * an ApiError. That error comes either from a parsed ErrorResponseModel or from the raw error body
 * text. Any exception thrown along the way becomes an ApiError with code 0 and the exception
 * attached. The class keeps no state of its own, and every method is a suspend function, so
 * callers must run it from a coroutine.
 */
package com.fenriren.medisageapp.modules.profile

import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.certificates.CertificatesResponse
import com.fenriren.medisageapp.model.mostLikes.MostLikesResponce
import com.fenriren.medisageapp.model.profile.ProfileListModel
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Has no fields. Each method keeps its result in a local variable and returns it once. Every
 * ApiResult built in this class passes false as its middle argument, whether it holds data or an
 * error.
 */
class ProfileRepository {

    /**
     * Loads the profile for the given id. The result holds one of two things: a ProfileListModel
     * with a null error after a 2xx response, or a null model with an ApiError after an HTTP
     * failure or exception.
     */
    suspend fun profileData(id: Int) : ApiResult<ProfileListModel> {
        // Declared without a value because each branch below assigns it exactly once before the
        // return.
        var response: ApiResult<ProfileListModel>

        try {
            // Suspends until the endpoint answers. Network errors thrown here skip straight to the
            // catch at the bottom of the method.
            val dataItem = AppRetrofit.service.profileData(id)
            // If the service returns null, the !! throws a NullPointerException. The catch turns
            // it into a code-0 ApiError, so the caller still gets a result instead of a crash.
            if (dataItem!!.isSuccessful) {
                // If Gson cannot map the successful body onto ProfileListModel, it throws. The
                // catch then reports that failure with code 0, so a 2xx reply with malformed
                // content still ends as an error result.
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), ProfileListModel::class.java),
                    false,
                    null
                )
            } else {
                // On a failed response the body is checked in case it still holds an error object.
                // When it does, the else branch below decodes it directly. When it is null, the
                // message comes from the raw error body instead.
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        // errorBody().string() consumes the OkHttp stream, so the text is read
                        // only this one time. Text that is not JSON, such as an HTML error page,
                        // makes JSONObject throw, and json falls back to null.
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        // The server's text is used only when the parsed object has the
                        // errorMessage key. A JSON object without that key, or a body that failed
                        // to parse, gets the generic retry message instead.
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    // If errorBody() was null, the let block never runs and msg stays null. In
                    // that case msg.toString() stores the literal text "null" as the message.
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        // Inside apply, code is the value just copied from the response. A 404
                        // therefore gives a description of "404. " followed by the generic retry
                        // message.
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    // Here errorDescription and error come from the server's object rather than
                    // being built from the status code, so their content depends entirely on what
                    // the server sent.
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                // Carries over code, message, error and errorDescription. The last two ApiError
                // arguments stay null for HTTP failures, while the catch path puts the exception
                // in the fifth slot.
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            // Network and parsing failures all end up here with code 0 and the
            // exception kept in the ApiError. HTTP failures instead carry the server status code.
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        // Every path, including the catch, has assigned response by this point. That is why the
        // variable could be declared without an initial value.
        return response

    }


    /**
     * Sends a prepared RequestBody to the member update endpoint and decodes success as
     * RegisterMemberModel. The error handling is the same as in profileData, so any change to that
     * logic has to be repeated in every copy in this class.
     */
    suspend fun updateMember(body : RequestBody) : ApiResult<RegisterMemberModel> {
        var response: ApiResult<RegisterMemberModel>

        try {
            // The caller builds the body entirely. This method neither inspects nor validates it
            // before sending.
            val dataItem = AppRetrofit.service.updateMember(body)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), RegisterMemberModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        // As in profileData, a missing error body leaves msg null and stores the
                        // text "null" here.
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            // Exceptions from the call, from the !! or from Gson all land here with code 0 and the
            // exception kept for the caller.
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }


    /**
     * Same flow as updateMember, but against the basic-detail endpoint. Success decodes as
     * RegisterMemberModel, so the caller receives the member model that the server returns.
     */
    suspend fun updateBasicDetail(body : RequestBody) : ApiResult<RegisterMemberModel> {
        var response: ApiResult<RegisterMemberModel>

        try {
            val dataItem = AppRetrofit.service.updateBasicDetail(body)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), RegisterMemberModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        // A body that is not JSON leaves json null, so the generic retry message
                        // below replaces the server text.
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }

    /**
     * Same flow as updateBasicDetail, pointed at the additional-detail endpoint. The caller
     * supplies the full RequestBody and receives a RegisterMemberModel or an ApiError.
     */
    suspend fun updateAdditionalDetail(body : RequestBody) : ApiResult<RegisterMemberModel> {
        var response: ApiResult<RegisterMemberModel>

        try {
            val dataItem = AppRetrofit.service.updateAdditionalDetail(body)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), RegisterMemberModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        // Falls back to the generic retry message whenever the errorMessage key is
                        // absent, as in the other methods.
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }
    /**
     * Multipart variant of the member update. The part map and the file part go straight to
     * updateMemberNewww unchanged, and map keys are used exactly as the caller wrote them.
     */
    suspend fun updateMemberr(map : HashMap<String, RequestBody>, filePart : MultipartBody.Part) : ApiResult<RegisterMemberModel> {
        var response: ApiResult<RegisterMemberModel>

        try {

            // The file part is always sent because the parameter is not nullable, so callers must
            // supply one on every update.
            val dataItem = AppRetrofit.service.updateMemberNewww(map,filePart)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), RegisterMemberModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                // HTTP failures keep the server's status code, which lets callers tell them apart
                // from the code-0 exception results.
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }
    /**
     * Updates the communities for member id with the given body. It is the only method in this
     * class that decodes success as SuccessModel instead of a member or list model.
     */
    suspend fun updateCommunities(id : Int, body : RequestBody) : ApiResult<SuccessModel> {
        var response: ApiResult<SuccessModel>

        try {
            // Both the id and the body are passed through unchanged. Any check that the id is
            // valid is left to the server's reply, which then arrives as an ApiError.
            val dataItem = AppRetrofit.service.updateMemberCommunities(id, body)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), SuccessModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }

    /**
     * Name-only member update that builds its result from the reply to updateMemberNew.
     */
    suspend fun updateMember1(
        memberId: RequestBody,
        fNmame: RequestBody,
        lName: RequestBody,
        createFormData: MultipartBody.Part
    ) : ApiResult<RegisterMemberModel>{
        var response: ApiResult<RegisterMemberModel>

        try {

            // Only memberId, fNmame and lName go to updateMemberNew, in that order. All three
            // share the RequestBody type, so swapped arguments would still compile.
            val dataItem = AppRetrofit.service.updateMemberNew(memberId,fNmame,lName)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), RegisterMemberModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }

    /**
     * Passes all eight arguments to the service's updateMemberTest in declaration order, ending
     * with the profilePic part. The seven text values share the RequestBody type, so a swapped
     * pair still compiles; the order must be kept matched by hand.
     */
    suspend fun updateMemberTest(
        memberId: RequestBody,
        fNmamee: RequestBody,
        lNamee: RequestBody,
        email: RequestBody,
        city: RequestBody,
        deviceToken: RequestBody,
        deviceType: RequestBody,
        profilePic: MultipartBody.Part
    ) : ApiResult<RegisterMemberModel>{
        var response: ApiResult<RegisterMemberModel>

        try {

            // The suspend call returns only after the upload finishes or fails. A failed upload
            // surfaces as an exception and is caught below.
            val dataItem = AppRetrofit.service.updateMemberTest(memberId,fNmamee,lNamee,email,city,deviceToken,deviceType,
                profilePic)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(dataItem.body(), RegisterMemberModel::class.java),
                    false,
                    null
                )
            } else {
                val errObj = dataItem.body()

                val responseObj: ErrorResponseModel = if (errObj == null) {
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                } else {
                    RetrofitObject.gson.fromJson(errObj, ErrorResponseModel::class.java)
                }
                response = ApiResult(
                    null, false, ApiError(
                        responseObj.code, responseObj.message, responseObj.error,
                        responseObj.errorDescription, null, null
                    )
                )
            }
        } catch (e: Exception) {
            response = ApiResult(
                null, false, ApiError(
                    0, e.message, null, null,
                    e, null
                )
            )

        }

        return response

    }




   /**
    * Fetches live-event certificates for id and decodes them as CertificatesResponse. Failures get
    * the same two-branch error building as the rest of the class.
    */
   suspend fun liveEventsCertificates(id:Int): ApiResult<CertificatesResponse> {
       var response: ApiResult<CertificatesResponse>

       try {
           val dataItem = AppRetrofit.service.liveEventsCertificates(id)
           if (dataItem!!.isSuccessful) {
               response = ApiResult(
                   RetrofitObject.gson.fromJson(
                       dataItem.body(),
                       CertificatesResponse::class.java), false,null)
           } else {
               val errObj = dataItem.body()
               // A null body on failure sends the code to the raw error body. A present body is
               // mapped straight to ErrorResponseModel.
               val responseObj: ErrorResponseModel = if (errObj == null){
                   // No JSON body: take the message from the raw error body
                   val msg = dataItem.errorBody()?.string()?.let {
                       val json = try {
                           JSONObject(it)
                       } catch (e: Exception) {
                           null
                       }
                       if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                   }
                   ErrorResponseModel().apply {
                       code = dataItem.code()
                       message = msg.toString()
                       errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                   }
               }else {
                   RetrofitObject.gson.fromJson(
                       errObj,
                       ErrorResponseModel::class.java
                   )
               }
               response = ApiResult(
                   null, false,
                   ApiError(
                       responseObj.code, responseObj.message, responseObj.error, responseObj.errorDescription,  null, null)
               )
           }
       }catch (e:Exception) {
           // Code 0 marks an exception rather than an HTTP status. The exception itself stays in
           // the ApiError for logging or inspection.
           response = ApiResult(
               null, false, ApiError(0, e.message, null, null,
                   e, null))

       }

       return response

    }


    /**
     * Fetches one page of most-liked data for id. The page number comes from the caller, and the
     * page size is fixed inside the method.
     */
    suspend fun mostLikedData(id:Int,pageCount:Int): ApiResult<MostLikesResponce> {
        var response: ApiResult<MostLikesResponce>

        try {

            // The service takes a map of strings, so numeric values are turned into text before
            // the call.
            val map = HashMap<String, String>()
            // String concatenation turns the number into text. For example, pageCount 3 is sent as
            // page "3".
            map["page"] = "" + pageCount
            // The page size is fixed at 10 here rather than chosen by the caller, so this literal
            // is the one place to change it.
            map["limit"] = "10"
            val dataItem = AppRetrofit.service.mostLikedData(id, map)
            if (dataItem!!.isSuccessful) {
                response = ApiResult(
                    RetrofitObject.gson.fromJson(
                        dataItem.body(),
                        MostLikesResponce::class.java),
                    false,null)
            } else {
                val errObj = dataItem.body()
                // Same error rule as above: a null body means the message is read from the raw
                // error body, and its errorMessage key is used when present.
                val responseObj: ErrorResponseModel = if (errObj == null){
                    // No JSON body: take the message from the raw error body
                    val msg = dataItem.errorBody()?.string()?.let {
                        val json = try {
                            JSONObject(it)
                        } catch (e: Exception) {
                            null
                        }
                        if (json != null && json.has(errorMessage)) json.getString(errorMessage) else errorOccurredTrayAgianMessage
                    }
                    ErrorResponseModel().apply {
                        code = dataItem.code()
                        message = msg.toString()
                        errorDescription = "${code}. $errorOccurredTrayAgianMessage"
                    }
                }else {
                    RetrofitObject.gson.fromJson(
                        errObj,
                        ErrorResponseModel::class.java
                    )
                }
                response = ApiResult(
                    null, false,
                    ApiError(
                        responseObj.code, responseObj.message, responseObj.error, responseObj.errorDescription,  null, null)
                )
            }
        }catch (e:Exception) {
            // Any exception, including a Gson mapping failure on a successful page, becomes a
            // code-0 ApiError carrying the exception.
            response = ApiResult(
                null, false, ApiError(0, e.message, null, null,
                    e, null))

        }

        // The result holds the page data or an error, never both, because each assignment passes
        // null for the other side.
        return response

    }



}
