/*
 * Loads home-screen data in the background and exposes each result through its own LiveData
 * stream. Each public method first sets the shared progressDialog flag and posts a placeholder
 * ApiResult to the stream it owns. It then launches a coroutine in viewModelScope that moves to
 * Dispatchers.IO and calls a matching load, post or submit helper with the same arguments. Methods
 * that send data first turn their arguments into a JSON request body on the caller's thread.
 * Several methods reset the same stream, so one stream can carry results for different requests.
 */
package com.fenriren.medisageapp.modules.home

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope

import com.fenriren.medisageapp.common.util.SingleLiveEvent
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.homePageApi.HomeFlagsResponse
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.community.CommunityDetailsListModel
import com.fenriren.medisageapp.model.community.CommunityListModel
import com.fenriren.medisageapp.model.community.temp.TestCommunityModel
import com.fenriren.medisageapp.model.events.EventDetailResponse
import com.fenriren.medisageapp.model.events.LiveEventListModel
import com.fenriren.medisageapp.model.events.RegisterLiveEventModelList
import com.fenriren.medisageapp.model.expertDetail.ExpertDetailResponse
import com.fenriren.medisageapp.model.expertDetails.ExpertDetailsModelList
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModelList
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedListModel
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesResponse
import com.fenriren.medisageapp.model.nav.NavModelList
import com.fenriren.medisageapp.model.notificationFeedback.NotificationFeedbackResponse
import com.fenriren.medisageapp.model.notifications.NotificationResponse
import com.fenriren.medisageapp.model.partnersDetails.PartnerListingResponse
import com.fenriren.medisageapp.model.responce.JournalArticlesListModel
import com.fenriren.medisageapp.model.responce.SliderListModel
import com.fenriren.medisageapp.model.responce.SliderTopListModel
import com.fenriren.medisageapp.model.responce.TrendingExpertListModel
import com.fenriren.medisageapp.model.series.SeriesModelList
import com.fenriren.medisageapp.model.temp.FeedbackResponse
import com.fenriren.medisageapp.model.video.VideoModelList
import com.fenriren.medisageapp.model.vimeo.VimeoResponse
import com.fenriren.medisageapp.model.whats_new.WhatsNewResponce

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Extends AndroidViewModel so viewModelScope is available and its coroutines are cancelled when
 * the ViewModel is cleared; the Application is only handed to the superclass here.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each obs field is a MediatorLiveData that the methods below reset with postValue; nothing in
     * this class calls addSource, so they behave like plain mutable streams.
     */
    val obsSliderData = MediatorLiveData<ApiResult<SliderTopListModel>>()
    /**
     * obsTrendingData and obsNewReleseData carry the same SliderListModel type but stay separate:
     * trendingData resets the first and newReleasesData the second.
     */
    val obsTrendingData = MediatorLiveData<ApiResult<SliderListModel>>()
    val obsNewReleseData = MediatorLiveData<ApiResult<SliderListModel>>()
    val obsTrendingExpertData = MediatorLiveData<ApiResult<TrendingExpertListModel>>()
    val obsJournalArticlesData = MediatorLiveData<ApiResult<JournalArticlesListModel>>()
    /**
     * communityData resets obscommunityTestData, not this stream; only communitiesAllData resets
     * obscommunityData.
     */
    val obscommunityData = MediatorLiveData<ApiResult<CommunityListModel>>()
    val obscommunityTestData = MediatorLiveData<ApiResult<TestCommunityModel>>()

    /**
     * Shared by communityDetailsData and communityDetailForPaingData, so starting a paged request
     * clears whatever a full detail load last put here.
     */
    val obsCommunityDetailsData = MediatorLiveData<ApiResult<CommunityDetailsListModel>>()
    /**
     * Reset by both trendingExpertsDetailsData and meetTheExpertsData, so starting either one
     * clears the other's last value.
     */
    val obsExpertDetailData = MediatorLiveData<ApiResult<ExpertDetailsModelList>>()
    val obsLiveEventsData = MediatorLiveData<ApiResult<LiveEventListModel>>()
    val obsEventDetailResponseData = MediatorLiveData<ApiResult<EventDetailResponse>>()
    /**
     * obsMostWatchedData and obsNewlyAddedData are each reset by a single-page method and by its
     * All counterpart, which also takes a pageCount.
     */
    val obsMostWatchedData = MediatorLiveData<ApiResult<MostWatchedModelList>>()
    val obsNewlyAddedData = MediatorLiveData<ApiResult<NewlyAddedListModel>>()
    val obsSeriesModelData = MediatorLiveData<ApiResult<SeriesModelList>>()
    val obsNavModelList = MediatorLiveData<ApiResult<NavModelList>>()
    val obsVideoModelList = MediatorLiveData<ApiResult<VideoModelList>>()
    val obsRegisterLiveEventModelList = MediatorLiveData<ApiResult<RegisterLiveEventModelList>>()
    /**
     * Shared by videoPlayback, notificationFeedback and endWebinarAction; videoPlayback resets it
     * with a false second argument, the other two with true.
     */
    val obsSuccessModel = MediatorLiveData<ApiResult<SuccessModel>>()
    val obsFeeback = MediatorLiveData<ApiResult<FeedbackResponse>>()
    val obsNotificationFeedbackResponse =
        MediatorLiveData<ApiResult<NotificationFeedbackResponse>>()
    val obsVimeoData = MediatorLiveData<ApiResult<VimeoResponse>>()
    /**
     * Not the same as obsExpertDetailData despite the similar name: this one carries
     * ExpertDetailResponse and only expertDetail resets it.
     */
    val obsexpertDetailData = MediatorLiveData<ApiResult<ExpertDetailResponse>>()
    val obsNotificationData = MediatorLiveData<ApiResult<NotificationResponse>>()
    val obsHomeFlagsData = MediatorLiveData<ApiResult<HomeFlagsResponse>>()
    val obsPartnerListingResponse = MediatorLiveData<ApiResult<PartnerListingResponse>>()
    val obsknowledgeCategoriesResponse = MediatorLiveData<ApiResult<KnowledgeCategoriesResponse>>()
    val obsWhatsNewResponceResponse = MediatorLiveData<ApiResult<WhatsNewResponce>>()

    /**
     * A new HomeRepository is created for each ViewModel instance; internal visibility lets code
     * in the same module reach it.
     */
    internal val repository: HomeRepository = HomeRepository()
    /**
     * Nullable var, so every assignment goes through ?.; if it is ever set to null, the progress
     * signals in the methods below are skipped without error.
     */
    var progressDialog: SingleLiveEvent<Boolean>? = SingleLiveEvent()

    fun sliderData() {
        // The flag is set right away, while postValue below only reaches observers when the main
        // thread runs the queued update. If two values are posted before that, observers see only
        // the later one.
        progressDialog?.value = true

        // reset to loading
        obsSliderData.postValue(ApiResult(null, true, null))
        // viewModelScope starts on the main dispatcher and withContext moves the helper onto an IO
        // thread; leaving the ViewModel cancels both, so a pending request is dropped.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                // Runs on an IO thread, so it must not touch views directly.
                loadSlider()

            }
        }
    }

    fun trendingData(id: Int) {
        progressDialog?.value = true

        // reset to loading
        obsTrendingData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadTrending(id)
            }
        }
    }


    /**
     * Quiet variant: the flag is cleared instead of raised, and the placeholder's second argument
     * is false instead of the true that the reset-to-loading comments use.
     */
    fun knowledgeCategoriesData(id: Int) {
        progressDialog?.value = false

        obsknowledgeCategoriesResponse.postValue(ApiResult(null, false, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadKnowledgeCategoriesData(id)
            }
        }
    }

    /**
     * Same quiet pattern as knowledgeCategoriesData; HomeFlagsResponse comes from the old model
     * package.
     */
    fun homePageFlags(id: Int) {
        progressDialog?.value = false

        obsHomeFlagsData.postValue(ApiResult(null, false, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadHomePageFlags(id)
            }
        }
    }

    fun newReleasesData(id: Int) {
        progressDialog?.value = true

        // reset to loading
        obsNewReleseData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadNewReleases(id)
            }
        }
    }

    /**
     * memberId is a String here, while most other methods take member ids as Int.
     */
    fun trendingExpertsData(memberId: String) {
        progressDialog?.value = true

        // reset to loading
        obsTrendingExpertData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                postTrendingExperts(memberId)
            }
        }
    }

    fun journalArticlesData() {
        progressDialog?.value = true

        // reset to loading
        obsJournalArticlesData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadJournalArticlesData()
            }
        }
    }

    /**
     * videoLinkId goes unchanged as a String to postVimeoVideoData, with obsVimeoData reset first.
     */
    fun vimeoVideoData(videoLinkId: String) {
        progressDialog?.value = true

        // reset to loading
        obsVimeoData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                postVimeoVideoData(videoLinkId)
            }
        }
    }

    fun communityData(id: Int) {
        progressDialog?.value = true

        // reset to loading
        obscommunityTestData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadCommunity(id)
            }
        }
    }

    fun communitiesAllData() {
        progressDialog?.value = true

        // reset to loading
        obscommunityData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadAllCommunities()
            }
        }
    }

    fun communityDetailsData(id: Int) {
        progressDialog?.value = true

        // reset to loading
        obsCommunityDetailsData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadCommunityDetails(id)
            }
        }
    }

    fun trendingExpertsDetailsData(id: Int) {
        progressDialog?.value = true

        // reset to loading
        obsExpertDetailData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                postTrendingExpertDetails(id)
            }
        }
    }

    /**
     * Resets obsExpertDetailData, the same stream trendingExpertsDetailsData uses.
     */
    fun meetTheExpertsData(type: String) {
        progressDialog?.value = true

        // reset to loading
        obsExpertDetailData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadMeetTheExperts(type)
            }
        }
    }

    fun meetTheExpertMostWatchedData(id: Int, type: String) {

        progressDialog?.value = true

        // reset to loading
        obsMostWatchedData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadMeetTheExpertMostWatchedData(id, type)
            }
        }
    }

    fun meetTheExpertNewlyAddeddData(id: Int, type: String) {
        progressDialog?.value = true

        // reset to loading
        obsNewlyAddedData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadMeetTheExpertNewlyAddedData(id, type)
            }
        }
    }

    /**
     * pageCount is passed on as a String with no parsing or range check here, so "2" reaches the
     * helper as "2".
     */
    fun meetTheExpertMostWatchedDataAll(id: Int, type: String, pageCount: String) {

        progressDialog?.value = true

        // reset to loading
        obsMostWatchedData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadMeetTheExpertMostWatchedDataAll(id, type, pageCount)
            }
        }
    }

    fun meetTheExpertNewlyAddeddDataAll(id: Int, type: String, pageCount: String) {
        progressDialog?.value = true

        // reset to loading
        obsNewlyAddedData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadMeetTheExpertNewlyAddedDataAll(id, type, pageCount)
            }
        }
    }

    /**
     * Quiet variant like knowledgeCategoriesData: no spinner, and the placeholder has false as its
     * second argument.
     */
    fun liveEventListData(id: Int) {
        progressDialog?.value = false
        obsLiveEventsData.postValue(ApiResult(null, false, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadLiveEventListData(id)
            }
        }
    }

    fun liveEventDetailData(id: Int, memberId: Int) {
        progressDialog?.value = true

        // reset to loading
        obsEventDetailResponseData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadLiveEventDetailData(id, memberId)
            }
        }
    }

    /**
     * Paging variant of communityDetailsData: it resets the same obsCommunityDetailsData stream,
     * and pageCount is passed on unchecked.
     */
    fun communityDetailForPaingData(memberId: Int, communityId: Int, pageCount: String) {
        progressDialog?.value = true

        // reset to loading
        obsCommunityDetailsData.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadCommunityDetailForPaging(memberId, communityId, pageCount)
            }
        }
    }

    fun seriesDetailsData(memberId: String, id: Int) {
        progressDialog?.value = true
        // reset to loading
        obsSeriesModelData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadSeriesDetails(memberId, id)
            }
        }
    }

    /**
     * mid and vid are passed to loadVideoDetails in the same order; obsVideoModelList is reset
     * first.
     */
    fun getVideoDeatailsData(mid: Int, vid: Int) {
        progressDialog?.value = true
        // reset to loading
        obsVideoModelList.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadVideoDetails(mid, vid)
            }
        }
    }

    fun registerLiveEvent(memberId: Int, eventId: Int) {
        progressDialog?.value = true
        // The body is built on the caller's thread before the coroutine starts. For example,
        // registerLiveEvent(12, 7) produces a JSON object with member_id 12 and event_id 7.
        val jsonObject = JSONObject()

        jsonObject.put("member_id", memberId)
        jsonObject.put("event_id", eventId)

        val body =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())

        obsRegisterLiveEventModelList.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                submitLiveEvent(body)
            }
        }
    }

    /**
     * Positions and duration arrive as Strings and are stored as JSON strings, not numbers;
     * memberId stays a JSON number. The call runs without raising the spinner.
     */
    fun videoPlayback(
        memberId: Int,
        video_id: String,
        type: String,
        start_position: String,
        end_position: String,
        total_duration: String
    ) {
        progressDialog?.value = false
        val jsonObject = JSONObject()

        jsonObject.put("member_id", memberId)
        jsonObject.put("video_id", video_id)
        jsonObject.put("type", type)
        jsonObject.put("start_position", start_position)
        jsonObject.put("end_position", end_position)
        jsonObject.put("total_duration", total_duration)

        val body =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())

        // Resets the shared obsSuccessModel with false as the second argument, unlike
        // notificationFeedback and endWebinarAction.
        obsSuccessModel.postValue(ApiResult(null, false, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                postVideoPlayback(body)
            }
        }
    }

    fun videoFeedback(
        memberId: Int,
        videoId: Int,
        feedbackType: String,
        feedbackSource: String,
        feedback_action: Boolean
    ) {
        progressDialog?.value = false
        val jsonObject = JSONObject()

        jsonObject.put("member_id", memberId)
        // Here the video id goes under key id, not video_id as in videoPlayback. For example,
        // videoFeedback(5, 42, t, s, true) sends member_id 5, id 42 and feedback_action as the
        // JSON boolean true.
        jsonObject.put("id", videoId)
        jsonObject.put("feedback_type", feedbackType)
        jsonObject.put("feedback_source", feedbackSource)
        jsonObject.put("feedback_action", feedback_action)

        val body =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // reset to loading
        obsFeeback.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                postVideoFeedback(body)
            }
        }
    }

    /**
     * i is passed unchanged to loadTermsCondition, and obsNavModelList is reset first.
     */
    fun termsConditionData(i: Int) {
        progressDialog?.value = true

        // reset to loading
        obsNavModelList.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadTermsCondition(i)
            }
        }
    }


    /**
     * Both ids are Strings here, passed to loadExpertDetail in the order expertId, memberId.
     */
    fun expertDetail(expertId: String, memberId: String) {
        progressDialog?.value = true
// reset to loading
        obsexpertDetailData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadExpertDetail(expertId, memberId)
            }
        }
    }

    /**
     * id is a String and goes unchanged to loadNotifications after obsNotificationData is reset.
     */
    fun notificationsList(id: String) {
        progressDialog?.value = true
        obsNotificationData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadNotifications(id)
            }
        }
    }

    fun notificationFeedback(memberId: Int, notificationId: Int) {
        progressDialog?.value = false
        val jsonObject = JSONObject()

        jsonObject.put("member_id", memberId)
        jsonObject.put("notification_id", notificationId)
        // action_type is always the literal read; this method has no way to send another action.
        jsonObject.put("action_type", "read")


        val body =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // reset to loading
        obsSuccessModel.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                sendNotificationFeedback(body)
            }
        }
    }

    /**
     * Sends member_id and live_event_id as JSON numbers without raising the spinner, then resets
     * the shared obsSuccessModel with true.
     */
    fun endWebinarAction(memberId: Int, liveEventId: Int) {
        progressDialog?.value = false
        val jsonObject = JSONObject()

        jsonObject.put("member_id", memberId)
        jsonObject.put("live_event_id", liveEventId)

        val body =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // reset to loading
        obsSuccessModel.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadEndWebinarAction(body)
            }
        }
    }

    /**
     * Resets obsPartnerListingResponse before loadForumSubscriptions runs with the Int memberId.
     */
    fun forumSubscriptions(memberId: Int) {
        progressDialog?.value = true

        // reset to loading
        obsPartnerListingResponse.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadForumSubscriptions(memberId)
            }
        }
    }


    /**
     * Resets obsWhatsNewResponceResponse before loadForumWhatsNew runs with the Int memberId.
     */
    fun forumWhatsNew(memberId: Int) {
        progressDialog?.value = true

        // reset to loading
        obsWhatsNewResponceResponse.postValue(ApiResult(null, true, null))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadForumWhatsNew(memberId)
            }
        }
    }


}
