/*
 * Drives the partner and discussion-forum screens. Each public method flags its LiveData as
 * loading, runs one PartnersRepository call on the IO dispatcher inside viewModelScope, and posts
 * the returned ApiResult for the UI to observe. Read-style methods pass plain ids to the
 * repository. Write-style methods first fill a JSONObject, serialize it and wrap it as an
 * application/json RequestBody. Most methods raise the shared progressDialog event before the
 * request. They set its value directly, so they must be called on the main thread.
 */
package com.fenriren.medisageapp.modules.partners

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope

import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.SingleLiveEvent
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
import com.fenriren.medisageapp.model.responce.PartnersModelList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Extending AndroidViewModel keeps the Application at hand. Every request runs in viewModelScope,
 * so its coroutine is cancelled when the ViewModel is cleared.
 */
class PartnersViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * No sources are added to any of these MediatorLiveData, so each one acts as a plain mutable
     * LiveData. Each is written only through postValue, with the loading result first and the
     * repository result second. postValue keeps only the latest value not yet dispatched to the
     * main thread, so a fast result can replace the loading value before observers see it.
     */
    val obsPartnersData = MediatorLiveData<ApiResult<PartnersModelList>>()
    val obsPartnersDetailsData = MediatorLiveData<ApiResult<PartnersDetailsModelList>>()
    val obsPartnersDivisionData = MediatorLiveData<ApiResult<PartnersDivisionModelList>>()
    val obsPartnerDiscusionForumOverviewResponce = MediatorLiveData<ApiResult<PartnerDiscusionForumOverviewResponce>>()
    val obsPartnerListingResponse = MediatorLiveData<ApiResult<PartnerListingResponse>>()
    /**
     * Both discussionForumData and discussionForumQuetionData write here. Observers get the
     * results of both calls with nothing marking which call produced them.
     */
    val obsDiscusionForumResponce = MediatorLiveData<ApiResult<DiscusionForumResponce>>()
    /**
     * Both subscribeForum and likeDiscussionQuestion write here, so a value here can come from
     * either request.
     */
    val obsSuccessModel = MediatorLiveData<ApiResult<SuccessModel>>()
    val obsAddDiscussionForumQuestionResponse = MediatorLiveData<ApiResult<AddDiscussionForumQuestionResponse>>()
    val obsDiscussionForumPostQuestionsResponse = MediatorLiveData<ApiResult<DiscussionForumPostQuestionsResponse>>()

    val obsDiscussionQuestionsResponse = MediatorLiveData<ApiResult<DiscussionQuestionsResponse>>()
    val obsDiscussionForumPostReplyResponse = MediatorLiveData<ApiResult<DiscussionForumPostReplyResponse>>()
    val obsDiscussionForumRepliesResponse = MediatorLiveData<ApiResult<DiscussionForumRepliesResponse>>()
    val obsSuccessTempModel = MediatorLiveData<ApiResult<SuccessTempModel>>()

    /**
     * Every network call in this class goes through this single instance, always from the IO
     * dispatcher.
     */
    internal val repository = PartnersRepository()

    /**
     * One-shot event that asks the UI to show (true) or not show (false) a progress dialog. Every
     * write uses ?., so setting this field to null turns all of them into no-ops.
     */
    var progressDialog: SingleLiveEvent<Boolean>? =  SingleLiveEvent()
    /**
     * Only partnerDivisionDetailsDetailsNewData writes this. It holds that method's last
     * show-or-hide choice.
     */
    var isProgress: Boolean = false


    /**
     * There is no try/catch here. An exception thrown by the repository propagates in the
     * coroutine instead of being posted as an ApiResult.
     */
    fun partnersData() {
        progressDialog?.value = true
        obsPartnersData.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsPartnersData.postValue(repository.partnersData()) } }
    }

    fun partnersDetailsData(partnerId: Int,memberId: Int) {
        progressDialog?.value = true
        obsPartnersDetailsData.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsPartnersDetailsData.postValue(repository.partnersDetailsData(partnerId,memberId)) } }
    }

    /**
     * Same flow as partnersData; the three ids go to the repository unchanged.
     */
    fun partnersDivisionDetailsData(partnerDivisionId: Int,videoId: Int,memberId: Int) {
        progressDialog?.value = true
        obsPartnersDivisionData.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsPartnersDivisionData.postValue(repository.partnersDivisionDetailsData(partnerDivisionId,videoId,memberId)) } }
    }
    /**
     * Whether progress shows depends on filter. An empty filter gives isProgress true, so the
     * dialog is requested and loading is posted as true. Any non-empty filter, for example "abc",
     * gives false for both.
     */
    fun partnerDivisionDetailsDetailsNewData(partnerDivisionId: Int,memberId: Int,filter: String) {
        if(filter ==""){
            isProgress = true
        }else{
            isProgress = false
        }

        L.l("________isProgress:"+filter)
        L.l("________isProgress:"+isProgress)
        // Unlike the other loaders, this line can send false, which asks observers to hide the
        // dialog.
        progressDialog?.value = isProgress
        obsPartnerDiscusionForumOverviewResponce.postValue(ApiResult(loading = isProgress))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsPartnerDiscusionForumOverviewResponce.postValue(repository.partnerDivisionDetailsDetailsNewData(partnerDivisionId,memberId,filter)) } }
    }
    fun forumSubscriptions(memberId: Int) {
        progressDialog?.value = true
        obsPartnerListingResponse.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsPartnerListingResponse.postValue(repository.forumSubscriptions(memberId)) } }
    }
    fun discussionForumData(partnerDivisionId: Int,memberId: Int) {
        progressDialog?.value = true
        obsDiscusionForumResponce.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsDiscusionForumResponce.postValue(repository.discussionForumData(partnerDivisionId,memberId)) } }
    }
    /**
     * Uses the same LiveData as discussionForumData and also passes discussionId.
     */
    fun discussionForumQuetionData(partnerDivisionId: Int,memberId: Int,discussionId: Int) {
        progressDialog?.value = true
        obsDiscusionForumResponce.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsDiscusionForumResponce.postValue(repository.discussionForumQuetionData(partnerDivisionId,memberId,discussionId)) } }
    }

    /**
     * Builds a body with member_id, partner_division_id and context. It does not touch
     * progressDialog, so the loading ApiResult is the only sign that work is in progress.
     */
    fun subscribeForum(memberId: Int,partnerDivisionId: Int,context: String) {
        val jObjPost = JSONObject()
        jObjPost.put("member_id",memberId)
        jObjPost.put("partner_division_id",partnerDivisionId)
        jObjPost.put("context",context)
        L.l("_______post_Jsonkey:"+jObjPost)

        val strPostData =jObjPost.toString()
        // The literal is a well-formed media type, so this is not null and the body carries a JSON
        // content type.
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)

        obsSuccessModel.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsSuccessModel.postValue(repository.subscribeForum(body)) } }
    }

    /**
     * Sends false to progressDialog and posts loading = false, so loading a page of questions
     * never signals progress.
     */
    fun getReferenceQuestionsList(referenceType: String,pageNo: Int,partnerDivisionId: Int,memberId: Int) {
        progressDialog?.value = false
        val jObjPost = JSONObject()
        jObjPost.put("page",pageNo)
        jObjPost.put("reference_type",referenceType)
        jObjPost.put("reference_id",partnerDivisionId)
        jObjPost.put("member_id",memberId)
        // Only the "cases" type asks for up to 500 items. For example, "cases", page 1, id 7,
        // member 3 gives page 1, reference_type cases, reference_id 7, member_id 3 and max_items
        // 500. Any other type leaves max_items out.
        if (referenceType == "cases"){
            jObjPost.put("max_items",500)
        }

        L.l("_______post_Jsonkey:"+jObjPost)

        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)

        obsDiscussionQuestionsResponse.postValue(ApiResult(loading = false))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsDiscussionQuestionsResponse.postValue(repository.getReferenceQuestionsList(body)) } }
    }


    fun getRepliesList(pageNo: Int,questionId: Int,parentId: Int,memberId: Int) {
        val jObjPost = JSONObject()
        jObjPost.put("page",pageNo)
        jObjPost.put("question_id",questionId)
        // A JSONObject drops the key when given null. So parentId 0 leaves parent_id out of the
        // body entirely rather than sending JSON null.
        if(parentId ==0){
            jObjPost.put("parent_id",null)
        }else {
            jObjPost.put("parent_id",parentId)
        }
        jObjPost.put("member_id",memberId)

        L.l("_______post_Jsonkey:"+jObjPost)


        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)

        obsDiscussionForumRepliesResponse.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsDiscussionForumRepliesResponse.postValue(repository.getRepliesList(body)) } }
    }

    /**
     * The caller supplies reference_type here, while addDiscussionForumQuestion always sends
     * partner_division.
     */
    fun postQuestion(referenceType: String,partnerDivisionId: Int,comment: String,memberId: Int) {
        val jObjPost = JSONObject()
        jObjPost.put("reference_type",referenceType)
        jObjPost.put("reference_id",partnerDivisionId)
        jObjPost.put("question",comment)
        jObjPost.put("member_id",memberId)

        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)
        L.l("____________body:"+jObjPost)

        obsDiscussionForumPostQuestionsResponse.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsDiscussionForumPostQuestionsResponse.postValue(repository.postQuestion(body)) } }
    }

    fun postReply(questionId: Int,parentId: Int,comment: String,memberId: Int) {
        val jObjPost = JSONObject()
        jObjPost.put("question_id",questionId)
        jObjPost.put("reply",comment)
        // For parentId 0 this sends parent_id as an empty string, whereas getRepliesList leaves
        // the key out for the same value.
        if(parentId ==0){
            jObjPost.put("parent_id","")
        }else {
            jObjPost.put("parent_id",parentId)
        }
        jObjPost.put("member_id",memberId)

        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)
        L.l("____________body:"+jObjPost)

        obsDiscussionForumPostReplyResponse.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsDiscussionForumPostReplyResponse.postValue(repository.postReply(body)) } }
    }

    /**
     * partnerDivisionId is sent twice, as reference_id and as partner_division_id.
     */
    fun addDiscussionForumQuestion(partnerDivisionId: Int,comment: String,memberId: Int) {
        val jObjPost = JSONObject()
        jObjPost.put("reference_type","partner_division")
        jObjPost.put("reference_id",partnerDivisionId)
        jObjPost.put("partner_division_id",partnerDivisionId)
        jObjPost.put("question",comment)
        jObjPost.put("member_id",memberId)

        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)

        L.l("____________body:"+jObjPost)

        obsAddDiscussionForumQuestionResponse.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsAddDiscussionForumQuestionResponse.postValue(repository.addDiscussionForumQuestion(body)) } }
    }


    /**
     * feedbackAction goes out as a JSON boolean under feedback_action.
     */
    fun likeDiscussionQuestion(feedbackAction: Boolean,memberId: Int,discussionId: Int) {
        val jObjPost = JSONObject()
        jObjPost.put("feedback_action",feedbackAction)
        jObjPost.put("member_id",memberId)
        jObjPost.put("discussion_id",discussionId)

        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)

        L.l("____________body:"+jObjPost)

        obsSuccessModel.postValue(ApiResult(loading = true))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsSuccessModel.postValue(repository.likeDiscussionQuestion(body)) } }
    }

    /**
     * Sends a like flag for a question or for one of its replies. Both progressDialog and the
     * loading result are set to false, so nothing signals progress.
     */
    fun discusionForumPostFeedback(questionId: Int,feedbackAction: Boolean,memberId: Int,replyId: Int) {
        progressDialog?.value = false
        val jObjPost = JSONObject()
        jObjPost.put("question_id",questionId)
        jObjPost.put("feedback_type","like")
        jObjPost.put("feedback",feedbackAction)
        jObjPost.put("member_id",memberId)
        // Putting null removes the key, so feedback_description is never in the body.
        jObjPost.put("feedback_description",null)
        // A positive replyId targets that reply. Zero or a negative value leaves reply_id out, so
        // replyId 0 sends only question_id, feedback_type, feedback and member_id.
        if(replyId > 0){
            jObjPost.put("reply_id",replyId)
        }else {
            jObjPost.put("reply_id",null)
        }


        val strPostData =jObjPost.toString()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body: RequestBody = strPostData.toRequestBody(mediaType)

        L.l("____________body:"+jObjPost)

        obsSuccessTempModel.postValue(ApiResult(loading = false))
        viewModelScope.launch { withContext(Dispatchers.IO) { obsSuccessTempModel.postValue(repository.discusionForumPostFeedback(body)) } }
    }

}
