/*
 * Holds the UI-facing state for case screens: each public method turns screen input into a
 * repository call on the IO dispatcher and publishes the outcome through one of the
 * MediatorLiveData fields. Read methods pass plain ints to the repository, while write methods
 * first build a JSON or multipart request body on the calling thread. Most methods post an
 * ApiResult with null first and third arguments before the coroutine starts, then post the
 * repository's result when it returns. Observers of a field therefore see that placeholder
 * followed by the real result, in that order.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.SingleLiveEvent
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.bookmark.BookmarkResponse
import com.fenriren.medisageapp.model.cases.CasesResponse
import com.fenriren.medisageapp.model.cases.case_details.CaseDetailsResponse
import com.fenriren.medisageapp.model.cases.case_details.CommentsData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class CasesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only by casesList and casesListPartnerDivisionId, so one observer receives the pages
     * of both list variants.
     */
    val obsCasesResponse = MediatorLiveData<ApiResult<CasesResponse>>()
    val obsCaseDetailsResponse = MediatorLiveData<ApiResult<CaseDetailsResponse>>()
    /**
     * Shared result channel for every write call: comment post, like toggle, feedback, answer
     * submit, case creation and bookmark store. An observer gets each call's result in the order
     * the posts arrive and must tell them apart by its own context.
     */
    val obsSuccessModel = MediatorLiveData<ApiResult<SuccessModel>>()
    val obsCommentsData = MediatorLiveData<ApiResult<CommentsData>>()
    val obsBookmarkResponse = MediatorLiveData<ApiResult<BookmarkResponse>>()
    /**
     * Created once per ViewModel and used from IO-dispatcher coroutines only.
     */
    private val repository = CasesRepository()
    /**
     * Set through value rather than postValue, so the methods that touch it must be called on the
     * main thread.
     */
    var progressDialog: SingleLiveEvent<Boolean>? = SingleLiveEvent()

    /**
     * Same request as casesList, but forwards the caller's partnerDivisionId and writes false, not
     * true, to both progressDialog and the placeholder result.
     */
    fun casesListPartnerDivisionId(id: Int, pageCount: Int, partnerDivisionId: Int) {
        progressDialog?.value = false
        obsCasesResponse.postValue(ApiResult(null, false, null))
        viewModelScope.launch {
            this.apply {
                // The repository call runs on Dispatchers.IO, which is why postValue is used:
                // setValue would be illegal off the main thread. The coroutine belongs to
                // viewModelScope, so it is cancelled when the ViewModel is cleared.
                withContext(Dispatchers.IO) {
                    obsCasesResponse.postValue(
                        repository.casesList(
                            id,
                            pageCount,
                            partnerDivisionId
                        )
                    )
                }
            }
        }
    }


    /**
     * Fixes partnerDivisionId to 0 when calling the repository; for example casesList(7, 2) calls
     * repository.casesList(7, 2, 0).
     */
    fun casesList(id: Int, pageCount: Int) {
        progressDialog?.value = true
        obsCasesResponse.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsCasesResponse.postValue(
                        repository.casesList(
                            id,
                            pageCount,
                            0
                        )
                    )
                }
            }
        }
    }


    /**
     * Publishes the case fetched for caseId as seen by userId into obsCaseDetailsResponse, after
     * the placeholder with true.
     */
    fun caseDetails(caseId: Int, userId: Int) {
        progressDialog?.value = true
        obsCaseDetailsResponse.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsCaseDetailsResponse.postValue(
                        repository.caseDetails(
                            caseId, userId
                        )
                    )
                }
            }
        }
    }

    /**
     * Fetches the replies under commentId for the given case and member into obsCommentsData,
     * which no other method writes.
     */
    fun caseCommentsChild(caseId: Int, memberId: Int, commentId: Int) {
        progressDialog?.value = true
        obsCommentsData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsCommentsData.postValue(
                        repository.caseCommentsChild(
                            caseId, memberId, commentId
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the JSON body on the caller's thread before launching. parentId is a String, so it
     * goes out as a JSON string: caseCommentsPost(5, 12, "ok", "0") sends member_id 5, case_id 12,
     * comment "ok" and parent_id "0" in quotes.
     */
    fun caseCommentsPost(memberId: Int, caseId: Int, comment: String, parentId: String) {
        val json = JSONObject()
        json.put("member_id", memberId)
        json.put("case_id", caseId)
        json.put("comment", comment)
        json.put("parent_id", parentId)
        val jsonStr = json.toString()
        // The JSON text is encoded once here with the application/json media type; the same body
        // object is handed to the repository unchanged.
        val body = jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
        L.l("____________body:" + json)
        obsSuccessModel.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsSuccessModel.postValue(
                        repository.caseCommentsPost(
                            body
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends only member_id and comment_id; whether the like is added or removed depends on what
     * the repository call returns, not on anything held here.
     */
    fun commentLikeToggle(memberId: Int, commentId: Int) {
        val json = JSONObject()
        json.put("member_id", memberId)
        json.put("comment_id", commentId)
        val jsonStr = json.toString()
        val body = jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
        L.l("____________body:" + json)
        obsSuccessModel.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsSuccessModel.postValue(
                        repository.commentLikeToggle(
                            body
                        )
                    )
                }
            }
        }
    }

    /**
     * feedback is put as a JSON boolean, so caseFeedback(3, 9, true) sends feedback: true rather
     * than a string or 1.
     */
    fun caseFeedback(memberId: Int, caseId: Int, feedback: Boolean) {
        val json = JSONObject()
        json.put("member_id", memberId)
        json.put("case_id", caseId)
        json.put("feedback", feedback)
        val jsonStr = json.toString()
        val body = jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
        obsSuccessModel.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsSuccessModel.postValue(
                        repository.caseFeedback(
                            body
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends one chosen option for one question: option_value as a string and option_key and
     * question_id as numbers, e.g. optionValue "B", optionKey 2, questionId 40.
     */
    fun submitAnswer(
        memberId: Int,
        caseId: Int,
        optionValue: String,
        optionKey: Int,
        questionId: Int
    ) {
        val json = JSONObject()
        json.put("member_id", memberId)
        json.put("case_id", caseId)
        json.put("option_value", optionValue)
        json.put("option_key", optionKey)
        json.put("question_id", questionId)
        L.l("_______post_JsonKey:" + json)
        val jsonStr = json.toString()
        val body = jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
        obsSuccessModel.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsSuccessModel.postValue(
                        repository.submitAnswer(
                            body
                        )
                    )
                }
            }
        }
    }

    /**
     * Every text field arrives as a String and is sent as its own multipart part; ids and choices
     * are not converted to numbers here. No placeholder result is posted first, so the only value
     * this call places on obsSuccessModel is the repository's result.
     */
    fun createCase(
        member_id: String,
        title: String,
        description: String,
        question_type: String,
        question: String,
        answer: String,
        options: String,
        answer_details: String,
        correct_option: String,
        communities_selected: String,
        arrAllFile: ArrayList<String>
    ) {
        // All body building, including the file wrapping below, happens inside the IO coroutine,
        // so the logging and File handling stay off the main thread.
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    L.l("____member_id:" + member_id)
                    L.l("____title:" + title)
                    L.l("____description:" + description)
                    L.l("____question_type:" + question_type)
                    L.l("____question:" + question)
                    L.l("____answer:" + answer)
                    L.l("____options:" + options)
                    L.l("____answer_details:" + answer_details)
                    L.l("____correct_option:" + correct_option)
                    L.l("____images:" + arrAllFile)
                    L.l("____communities_selected:" + communities_selected)
                    // Each string becomes a separate RequestBody typed multipart/form-data so the
                    // repository can attach it as a named form field.
                    val bodyMemberId = member_id.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyTitle = title.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyDescription = description.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyQuestionType = question_type.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyQuestion = question.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyAnswer = answer.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyOptions = options.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyAnswerDetails = answer_details.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyCorrectOption = correct_option.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val bodyCommunitiesSelected = communities_selected.toRequestBody("multipart/form-data".toMediaTypeOrNull())

                    // One slot per path, filled by index in the loop below, so part order matches
                    // the order of arrAllFile; an empty list yields an empty array.
                    val arrFiles = arrayOfNulls<MultipartBody.Part>(arrAllFile.size)
                    arrAllFile?.let {
                        for (index in 0 until it.size) {
                            val file = File(arrAllFile[index])
                            // The File is wrapped, not read, here; its contents are streamed when
                            // the request body is written.
                            val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                            // Every file uses the same field name images[] with its own file name;
                            // paths ["/a/x.jpg", "/b/y.png"] give two images[] parts named x.jpg
                            // and y.png at indexes 0 and 1.
                            val multiFileName = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
                            arrFiles[index] = multiFileName
                        }
                    }
                    if (arrAllFile==null) {
                        obsSuccessModel.postValue(
                            repository.createCase1(
                                bodyMemberId,
                                bodyTitle,
                                bodyDescription,
                                bodyQuestionType,
                                bodyQuestion,
                                bodyAnswer,
                                bodyOptions,
                                bodyAnswerDetails,
                                bodyCorrectOption,
                                bodyCommunitiesSelected
                            )
                        )
                    } else {
                        // Passes the ten text parts plus the file-part array to the repository and
                        // posts whatever it returns.
                        obsSuccessModel.postValue(
                            repository.createCase(
                                bodyMemberId,
                                bodyTitle,
                                bodyDescription,
                                bodyQuestionType,
                                bodyQuestion,
                                bodyAnswer,
                                bodyOptions,
                                bodyAnswerDetails,
                                bodyCorrectOption,
                                bodyCommunitiesSelected,
                                arrFiles
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * referenceType is sent as given alongside the two ids, so the same call can bookmark
     * different kinds of item; the result goes to the shared obsSuccessModel, not to
     * obsBookmarkResponse.
     */
    fun storeBookmark(memberId: Int, referenceId: Int, referenceType: String) {
        val json = JSONObject()
        json.put("member_id", memberId)
        json.put("reference_id", referenceId)
        json.put("reference_type", referenceType)
        L.l("_______post_JsonKey:" + json)
        val jsonStr = json.toString()
        val body = jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
        obsSuccessModel.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsSuccessModel.postValue(
                        repository.storeBookmark(
                            body
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads one page of the member's bookmarks into obsBookmarkResponse, which only this method
     * writes.
     */
    fun bookmarkList(memberId: Int, pageCount: Int) {
        progressDialog?.value = true
        obsBookmarkResponse.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            this.apply {
                withContext(Dispatchers.IO) {
                    obsBookmarkResponse.postValue(
                        repository.bookmarkList(
                            memberId,
                            pageCount
                        )
                    )
                }
            }
        }
    }

}
