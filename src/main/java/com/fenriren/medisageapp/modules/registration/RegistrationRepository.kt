/*
 * Wraps each registration-related endpoint in the same steps: call the shared service from
 * AppRetrofit, read a 2xx body into the endpoint's model with the shared Gson instance, and
 * otherwise turn the HTTP failure into an ErrorResponseModel and then an ApiError. No method lets
 * an Exception escape: a missing service, a network failure or an unparseable body is caught and
 * returned as an ApiError that carries the exception. The class keeps no state of its own, so its
 * calls need no set order. Methods that take a RequestBody pass the caller's body on unchanged.
 */
package com.fenriren.medisageapp.modules.registration

import com.google.gson.JsonObject
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.errorMessage
import com.fenriren.medisageapp.common.util.errorOccurredTrayAgianMessage
import com.fenriren.medisageapp.connection.AppRetrofit
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.ApiError
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.VerifyMobileModel
import com.fenriren.medisageapp.model.city.CityListModel
import com.fenriren.medisageapp.model.responce.AffiliationListModel
import com.fenriren.medisageapp.model.responce.CountryCodeListModel
import com.fenriren.medisageapp.model.responce.ErrorResponseModel
import com.fenriren.medisageapp.model.responce.QualificationListModel
import com.fenriren.medisageapp.model.responce.StateListModel
import com.fenriren.medisageapp.model.responce.YearsListModel
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Has no fields or constructor arguments; each method reads the service and the Gson instance
 * through AppRetrofit and RetrofitObject at call time.
 */
class RegistrationRepository {


    /**
     * Sets the pattern the other methods copy. A 2xx response becomes ApiResult(data, error =
     * null) and any other response becomes an ApiResult with only its error set. The declared type
     * is nullable, but a success never carries null: an empty body fails the non-null mResponse
     * declaration and ends in the catch below.
     */
    suspend fun citiesData(): ApiResult<CityListModel?> {
        return try {
            // service is nullable. If it is null the call is skipped and json is null, so the !!
            // on the next line throws NullPointerException, which the outer catch turns into an
            // ApiError whose cause is that exception.
            val json = AppRetrofit.service?.citiesData()
            // isSuccessful covers HTTP statuses 200 to 299 only. Every other code, such as 401 or
            // 500, takes the error branch even when the server sent JSON.
            if (json!!.isSuccessful) {
                // fromJson reads the body into CityListModel. For an empty body Gson returns null
                // and Kotlin's null check on the declared type throws. A body Gson cannot map also
                // throws, and both cases end in the catch.
                val mResponse: CityListModel = RetrofitObject.gson.fromJson(json.body(), CityListModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                // Retrofit fills body() only for successful responses, so on this branch the
                // details normally come from errorBody() below.
                val response = json.body()
                // The source of model depends on whether body() is null: null means building one
                // by hand from errorBody, and non-null means a direct Gson parse.
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    // string() reads and closes the one-shot error stream, so the error body can
                    // be read only once per response.
                    val response1 = json.errorBody()?.string()
                    // Resolves the message as follows. A JSON object holding the key named by
                    // errorMessage supplies that key's value, so a value of "Invalid OTP" gives
                    // "Invalid OTP". Text that is not a JSON object, or an object without the key,
                    // gives errorOccurredTrayAgianMessage. When errorBody is null the let is
                    // skipped and message stays null.
                    val message: String? = response1?.let {
                        try {
                            // Parse failures are absorbed here, so a plain-text or HTML error page
                            // still gives the fallback message instead of reaching the outer
                            // catch.
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            // A null here still reaches takeIf, whose check is false for null, so
                            // the elvis fallback applies.
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    // code comes from the HTTP status, not from the body, so it holds 422 for a
                    // 422 response even when the body names no code.
                    errorModel.code = json.code()
                    // Calling toString() on a null message stores the text "null", which is what a
                    // response without an error body ends up reporting.
                    errorModel.message = message.toString()
                    // Built after code is set, so a 500 response gives "500. " followed by
                    // errorOccurredTrayAgianMessage; the server's own message never appears in
                    // errorDescription.
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    // A non-null body is mapped straight to ErrorResponseModel, so code, message,
                    // error and errorDescription all come from the server's fields rather than
                    // from the HTTP status.
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                // Only the direct-parse path fills error from the server; the errorBody path
                // leaves it as a fresh ErrorResponseModel() has it.
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
            // Any Exception thrown in the block ends up here, including the NullPointerException
            // from a null service, network IO failures and Gson or null-check failures. Only
            // message and cause are filled, so this ApiError carries no HTTP code.
            ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Uses the same flow as citiesData; a 2xx body is read into QualificationListModel and
     * failures are shaped the same way.
     */
    suspend fun qualificationsData(): ApiResult<QualificationListModel?> {
        return try {
            val json = AppRetrofit.service?.qualificationsData()
            if (json!!.isSuccessful) {
                val mResponse: QualificationListModel = RetrofitObject.gson.fromJson(json.body(), QualificationListModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
            ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }
    /**
     * Declares the non-null ApiResult<CountryCodeListModel>, unlike most of the lookup methods
     * here. Its error branch also writes a line through L before filling the model.
     */
    suspend fun countryData(): ApiResult<CountryCodeListModel> {
        return try {
            val json =  AppRetrofit.service?.countryData()
            if (json!!.isSuccessful) {
                val mResponse: CountryCodeListModel = RetrofitObject.gson.fromJson(json.body(), CountryCodeListModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    L.l("______code:"+errorModel.code+" -message:"+errorModel.message+" -errorDescription"+errorModel.errorDescription)
                    // As in citiesData, the status code is assigned first because
                    // errorDescription, two lines down, is built from it.
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
           ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * The wrapper is named yearData while the service method it calls is yearsData, so a search by
     * name needs both spellings.
     */
    suspend fun yearData(): ApiResult<YearsListModel?> {
        return try {
            val json =   AppRetrofit.service?.yearsData()
            if (json!!.isSuccessful) {
                // Success is read into YearsListModel; an empty 2xx body fails the non-null
                // declaration and is returned as a caught exception.
                val mResponse: YearsListModel = RetrofitObject.gson.fromJson(json.body(), YearsListModel::class.java)
                 ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
            ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Takes no arguments, so the request is fixed entirely by the service method; success becomes
     * a StateListModel.
     */
    suspend fun stateData(): ApiResult<StateListModel?> {
        return try {
            val json =  AppRetrofit.service?.stateData()
            if (json!!.isSuccessful) {
                val mResponse: StateListModel = RetrofitObject.gson.fromJson(json.body(), StateListModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                 ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
             ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Same flow as citiesData, with a 2xx body read into AffiliationListModel.
     */
    suspend fun affiliationData(): ApiResult<AffiliationListModel?> {
        return try {
            val json =  AppRetrofit.service?.affiliationData()
            if (json!!.isSuccessful) {
                val mResponse: AffiliationListModel = RetrofitObject.gson.fromJson(json.body(), AffiliationListModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                 ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
             ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Reuses AffiliationListModel for this response, so Gson fills it only as far as the JSON
     * matches that model's fields. Unlike affiliationData, the return type here is non-null.
     */
    suspend fun specialitiesData(): ApiResult<AffiliationListModel> {
        return try {
            val json =  AppRetrofit.service?.specialitiesData()
            if (json!!.isSuccessful) {
                val mResponse: AffiliationListModel = RetrofitObject.gson.fromJson(json.body(), AffiliationListModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
           // These fully qualified names are the same ApiResult and ApiError imported above, so
           // this catch builds the same result as every other one.
           com.fenriren.medisageapp.model.ApiResult(error = com.fenriren.medisageapp.model.ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Passes the caller's RequestBody on as built; its content type and fields are set by whoever
     * creates it. A 2xx response becomes a VerifyMobileModel.
     */
    suspend fun  numberVerify(body: RequestBody): ApiResult<VerifyMobileModel?> {
        return try {
            val json =  AppRetrofit.service?.numberVerify(body)
            if (json!!.isSuccessful) {
                // A rejected number arrives either as a non-2xx status, handled below, or as a 2xx
                // body that still maps into VerifyMobileModel, so callers read the model's own
                // fields.
                val mResponse: VerifyMobileModel = RetrofitObject.gson.fromJson(json.body(), VerifyMobileModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
           ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Success yields a SuccessModel. A non-2xx status comes back as an ApiError built the same way
     * as citiesData's, with the HTTP code in code.
     */
    suspend fun resetNewPassword(body: RequestBody): ApiResult<SuccessModel?> {
        return try {
            val json =  AppRetrofit.service?.resetNewPassword(body)
            if (json!!.isSuccessful) {
                val mResponse: SuccessModel = RetrofitObject.gson.fromJson(json.body(), SuccessModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
          ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Shares RegisterMemberModel with sendForgotPassword, registerMember and passwordVerify. Its
     * result type is non-null, while sendForgotPassword declares the nullable form.
     */
    suspend fun otpVerify (body: RequestBody): ApiResult<RegisterMemberModel> {
        return try {
            val json =  AppRetrofit.service?.otpVerify(body)
            if (json!!.isSuccessful) {
                val mResponse: RegisterMemberModel = RetrofitObject.gson.fromJson(json.body(), RegisterMemberModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                 ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
            // Fully qualified again, but the result is identical to the imported ApiResult and
            // ApiError used elsewhere.
            com.fenriren.medisageapp.model.ApiResult(error = com.fenriren.medisageapp.model.ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Sends the caller-built forgot-password body. Success yields the status and message in a
     * RegisterMemberModel, the model the password screen's OTP observer reads, and failures are
     * handled as in citiesData.
     */
    suspend fun sendForgotPassword (body: RequestBody): ApiResult<RegisterMemberModel?> {
        return try {
            val json =  AppRetrofit.service?.sendForgotPassword(body)
            if (json!!.isSuccessful) {
                // The parse is the same as in registerMember and passwordVerify; only the declared
                // result type differs, which is nullable here.
                val mResponse: RegisterMemberModel = RetrofitObject.gson.fromJson(json.body(), RegisterMemberModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
            ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Passes the caller-built registration body on unchanged. A 2xx response is read into
     * RegisterMemberModel, and any other status follows the error path shared by every method
     * here.
     */
    suspend fun registerMember( body: RequestBody): ApiResult<RegisterMemberModel> {
        return try {
            val json =  AppRetrofit.service?.registerMember(body)
            if (json!!.isSuccessful) {
                val mResponse: RegisterMemberModel = RetrofitObject.gson.fromJson(json.body(), RegisterMemberModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                // A failed registration reports the server's fields when a body exists and
                // otherwise the HTTP code with the resolved message, so callers can show message
                // directly.
                ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
            ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }

    /**
     * Same flow as registerMember, with the caller's password body. Success maps into
     * RegisterMemberModel and failures become an ApiError.
     */
    suspend fun passwordVerify(body: RequestBody): ApiResult<RegisterMemberModel> {
        return try {
            val json =  AppRetrofit.service?.passwordVerify(body)
            if (json!!.isSuccessful) {
                val mResponse: RegisterMemberModel = RetrofitObject.gson.fromJson(json.body(), RegisterMemberModel::class.java)
                ApiResult(mResponse, error = null)
            } else {
                val response = json.body()
                val model: ErrorResponseModel = if (response == null) {
                    val errorModel = ErrorResponseModel()
                    val response1 = json.errorBody()?.string()
                    val message: String? = response1?.let {
                        try {
                            JSONObject(it)
                        } catch (e: java.lang.Exception) {
                            null
                        }.takeIf { jsonObject -> jsonObject?.has(errorMessage) == true }?.getString(errorMessage)
                            ?: errorOccurredTrayAgianMessage
                    }
                    errorModel.code = json.code()
                    errorModel.message = message.toString()
                    errorModel.errorDescription = "" + errorModel.code + ". " + errorOccurredTrayAgianMessage
                    errorModel
                } else {
                    RetrofitObject.gson.fromJson(response, ErrorResponseModel::class.java)
                }
                 ApiResult(error = ApiError(model.code, model.message, model.error, model.errorDescription))
            }
        } catch (e: java.lang.Exception) {
             // A network or parsing failure during password checking is reported with no HTTP
             // code, which tells it apart from a server rejection handled in the else branch.
             ApiResult(error = ApiError(message = e.message, cause = e))
        }
    }


}
