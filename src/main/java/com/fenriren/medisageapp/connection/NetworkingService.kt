/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit generates the implementation that
 * AppRetrofit, AppRetrofitSearch and AppRetrofitVimeo each create from their own client, so every
 * relative path resolves against the base URL of whichever client built the instance. Every method
 * is a suspend function and must be called from a coroutine. Most return Response<JsonObject>,
 * which leaves status checks and reading JSON fields to callers. The two methods that return a
 * model type deserialize the body directly and throw instead of returning a failed Response.
 * Several endpoints are declared twice, once as a plain call and once with a query map or a typed
 * result.
 */
package com.fenriren.medisageapp.connection

import com.google.gson.JsonObject
import com.fenriren.medisageapp.model.cases.CasesResponse
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionsResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * No method declares headers, so headers, base URL and body conversion all come from the client
 * that creates the instance. That client must be able to turn response bodies into Gson's
 * JsonObject.
 */
interface NetworkingService {

    @GET("about_us")
    suspend fun aboutUsData(): Response<JsonObject>

    @GET("affiliations")
    suspend fun affiliationData(): Response<JsonObject>

    @GET("cities")
    suspend fun citiesData(): Response<JsonObject>

    @GET("communities")
    suspend fun communitiesAllData(): Response<JsonObject>

    /**
     * The id becomes its own path segment, so id 5 requests communities/5, which is a different
     * URL from the parameterless communities.
     */
    @GET("communities/{id}")
    suspend fun communitiesData(@Path("id") id: Int): Response<JsonObject>

    @GET("country_data")
    suspend fun countryData(): Response<JsonObject>

    /**
     * This shares the expert/{…} shape with tendingExpertDetailsData below, and only the Kotlin
     * parameter type differs. An Int 7 there and the String "7" here both request expert/7.
     */
    @GET("expert/{type}")
    suspend fun meetTheExpertData(@Path("type") type: String): Response<JsonObject>

    /**
     * Both ids are Strings here. Retrofit URL-encodes path values, so a value containing a slash
     * is sent as %2F rather than as an extra segment.
     */
    @GET("expert_detail/{expertId}/{memberId}")
    suspend fun expertDetail(@Path("expertId") expertId: String,
                             @Path("memberId") memberId: String): Response<JsonObject>

    /**
     * The parameter is named id but fills {memberId}. Retrofit matches segments by the annotation
     * value, not by the Kotlin name.
     */
    @GET("experts/{memberId}")
    suspend fun tendingExpertData(@Path("memberId") id: String): Response<JsonObject>

    @GET("expert/{id}")
    suspend fun tendingExpertDetailsData(@Path("id") id: Int): Response<JsonObject>

    @GET("forum_whats_new_api/{memberId}")
    suspend fun forumWhatsNew(@Path("memberId") memberId: Int): Response<JsonObject>

    @GET("forum_subscriptions/{memberId}")
    suspend fun forumSubscriptions(@Path("memberId") memberId: Int): Response<JsonObject>

    @GET("newsletters")
    suspend fun journalArticlesData(): Response<JsonObject>

    @GET("knowledgeCategories/{memberId}")
    suspend fun knowledgeCategories(@Path("memberId") memberId: Int): Response<JsonObject>

    /**
     * The argument named vid fills {memberId}, so liveEventDetailData(12, 34) requests
     * live_event_detail/12/34.
     */
    @GET("live_event_detail/{id}/{memberId}")
    suspend fun liveEventDetailData(@Path("id") id: Int, @Path("memberId") vid: Int): Response<JsonObject>

    /**
     * Each map entry is appended as a query parameter: memberId 5 with a map of "p" to "2"
     * requests mostLikedData/5?p=2. An empty map adds no query string.
     */
    @GET("mostLikedData/{memberId}")
    suspend fun mostLikedData(@Path("memberId") memberId: Int, @QueryMap param: Map<String, String>): Response<JsonObject>

    @GET("myexpert_list/{id}/most_watched/{type}")
    suspend fun meetTheExpertMostWatchedData(@Path("id") id: Int, @Path("type") type: String): Response<JsonObject>

    /**
     * This hits the same path as meetTheExpertMostWatchedData. With an empty map the request is
     * identical; the map only appends query parameters.
     */
    @GET("myexpert_list/{id}/most_watched/{type}")
    suspend fun meetTheExpertMostWatchedDataAll(@Path("id") id: Int,
                                                @Path("type") type: String,@QueryMap param: Map<String, String>): Response<JsonObject>

    @GET("myexpert_list/{id}/new/{type}")
    suspend fun meetTheExpertNewlyAddeddData(@Path("id") id: Int, @Path("type") type: String): Response<JsonObject>

    /**
     * This is the newly-added counterpart of the method above. It takes the same path as
     * meetTheExpertNewlyAddeddData, plus optional query parameters from the map.
     */
    @GET("myexpert_list/{id}/new/{type}")
    suspend fun meetTheExpertNewlyAddeddDataAll(@Path("id") id: Int,
                                                @Path("type") type: String,@QueryMap param: Map<String, String>): Response<JsonObject>

    @GET("bookmarkList/{memberId}")
    suspend fun bookmarkList(@Path("memberId") memberId: Int,@QueryMap param: Map<String, String>): Response<JsonObject>

    @GET("video/{id}/new")
    suspend fun newReleasesData(@Path("id") id: Int): Response<JsonObject>

    @GET("news_articles/{id}")
    suspend fun newsArticles(@Path("id") id: Int): Response<JsonObject>

    @GET("news_article/{id}")
    suspend fun newsArticlesDetail(@Path("id") id: Int): Response<JsonObject>

    /**
     * The id is a String, so any text is accepted. It is URL-encoded into the single segment after
     * notifications_list.
     */
    @GET("notifications_list/{id}")
    suspend fun notificationsList(@Path("id") id: String): Response<JsonObject>

    /**
     * As in liveEventDetailData, the argument named vid fills {memberId}.
     * partnerDetailsDetailsData(3, 9) requests partner_details/3/9.
     */
    @GET("partner_details/{partnerId}/{memberId}")
    suspend fun partnerDetailsDetailsData(@Path("partnerId") id: Int, @Path("memberId") vid: Int): Response<JsonObject>

    /**
     * Here the first argument fills the first segment: (3, 8) requests
     * partner_division_detail/3/8.
     */
    @GET("partner_division_detail/{division_id}/{id}")
    suspend fun partnerDivisionDetailsDetailsData(@Path("division_id") division_id: Int,
                                                  @Path("id") id: Int): Response<JsonObject>

    /**
     * The annotations swap the Kotlin names: the first argument, named division_id, fills {id},
     * which comes first in the URL. So (3, 8) requests partner_division_detail_new/3/8, the same
     * positional order as the method above.
     */
    @GET("partner_division_detail_new/{id}/{division_id}")
    suspend fun partnerDivisionDetailsDetailsNewData(@Path("id") division_id: Int,
                                                     @Path("division_id") id: Int): Response<JsonObject>


    /**
     * This overloads the previous method. Kotlin tells the two apart by the extra map parameter,
     * and Retrofit treats each as its own method, so both can live on one interface. The path
     * segments are filled exactly as in the two-argument version, and the map's entries are
     * appended as query parameters.
     */
    @GET("partner_division_detail_new/{id}/{division_id}")
    suspend fun partnerDivisionDetailsDetailsNewData(@Path("id") division_id: Int,
                                                     @Path("division_id") id: Int,@QueryMap param: Map<String, String>): Response<JsonObject>


    /**
     * Arguments fill the three segments in order: (3, 8, 21) requests
     * partner_division_detail/3/8/21.
     */
    @GET("partner_division_detail/{division_id}/{id}/{video_id}")
    suspend fun partnerDivisionDetailsDetailsVideoData(@Path("division_id") division_id: Int,
                                                       @Path("id") id: Int,
                                                       @Path("video_id") videoId: Int): Response<JsonObject>

    @GET("partners")
    suspend fun partnersData(): Response<JsonObject>

    @GET("privacy")
    suspend fun privacyData(): Response<JsonObject>

    @GET("qualifications")
    suspend fun qualificationsData(): Response<JsonObject>

    @GET("slider_images")
    suspend fun sliderData(): Response<JsonObject>

    @GET("keywords")
    suspend fun searchKeyWords(): Response<JsonObject>

    /**
     * The member id comes first in the URL and is a String, while the series id is an Int. (“7”,
     * 4) requests series_detail/series/7/4.
     */
    @GET("series_detail/series/{memberId}/{id}")
    suspend fun seriesDetails(@Path("memberId") memberId: String,
                              @Path("id") id: Int): Response<JsonObject>

    @GET("specialities")
    suspend fun specialitiesData(): Response<JsonObject>

    @GET("state")
    suspend fun stateData(): Response<JsonObject>

    @GET("tnc")
    suspend fun termsConditionData(): Response<JsonObject>

    @GET("video/{id}/trending")
    suspend fun trendingData(@Path("id") id: Int): Response<JsonObject>

    /**
     * The template is only {id}, so the request URL is the client's base URL plus the encoded id.
     * A slash inside id is encoded and does not create extra segments.
     */
    @GET("{id}")
    suspend fun vimeoVideoData(@Path("id") id: String): Response<JsonObject>

    @GET("years")
    suspend fun yearsData(): Response<JsonObject>

    /**
     * Multipart form. Each part's name comes from its annotation; the Kotlin parameter names have
     * no effect on the request. Every RequestBody is sent as a named form field. The profilePic
     * entries are sent as unnamed parts that carry their own headers, and null entries in the
     * array are skipped.
     */
    @Multipart
    @POST("add_case")
    suspend fun createCase(@Part("member_id") member_id: RequestBody,
                           @Part("title") fname: RequestBody,
                           @Part("description") lname: RequestBody,
                           @Part("question_type") email: RequestBody,
                           @Part("question") city: RequestBody,
                           @Part("answer") deviceToken: RequestBody,
                           @Part("options") options: RequestBody,
                           @Part("answer_details") answer_details: RequestBody,
                           @Part("correct_option") deviceType: RequestBody,
                           @Part("communities_selected") communitiesSelected: RequestBody,
                           @Part profilePic: Array<MultipartBody.Part?>): Response<JsonObject>

    @Multipart
    @POST("add_case")
    suspend fun createCase1(@Part("member_id") member_id: RequestBody,
                            @Part("title") fname: RequestBody,
                            @Part("description") lname: RequestBody,
                            @Part("question_type") email: RequestBody,
                            @Part("question") city: RequestBody,
                            @Part("answer") deviceToken: RequestBody,
                            @Part("options") options: RequestBody,
                            @Part("answer_details") answer_details: RequestBody,
                            @Part("correct_option") deviceType: RequestBody,
                            @Part("communities_selected") communitiesSelected: RequestBody): Response<JsonObject>

    @POST("add_discussion_forum_question")
    suspend fun addDiscussionForumQuestion(@Body body: RequestBody): Response<JsonObject>

    @POST("case_comments")
    suspend fun caseCommentsPost(@Body body: RequestBody): Response<JsonObject>

    @GET("case_comments/{caseId}")
    suspend fun caseComments(@Path("caseId") caseId: Int): Response<JsonObject>

    /**
     * Arguments fill caseId, memberId and commentId in that order: (4, 7, 15) requests
     * case_comments/4/7/15.
     */
    @GET("case_comments/{caseId}/{memberId}/{commentId}")
    suspend fun caseCommentsChild(@Path("caseId") caseId: Int,
                                  @Path("memberId") memberId: Int,
                                  @Path("commentId") commentId: Int): Response<JsonObject>

    /**
     * (4, 7) requests cases/4/7; the first argument always fills the first segment.
     */
    @GET("cases/{caseId}/{id}")
    suspend fun caseDetails(@Path("caseId") caseId: Int, @Path("id") id: Int): Response<JsonObject>

    @POST("case_feedback")
    suspend fun caseFeedback(@Body body: RequestBody): Response<JsonObject>

    @GET("cases_list/{id}")
    suspend fun casesList(@Path("id") id: Int,@QueryMap param: Map<String, String>): Response<JsonObject>

    /**
     * This is the same listing as casesList, with the partner division id inserted as a second
     * segment before the query parameters.
     */
    @GET("cases_list/{id}/{partnerDivisionId}")
    suspend fun casesListPartnerDivisionId(@Path("id") id: Int,@Path("partnerDivisionId") partnerDivisionId: Int,@QueryMap param: Map<String, String>): Response<JsonObject>

    /**
     * This hits the same endpoint as casesList but returns the converted CasesResponse itself. A
     * non-2xx status throws HttpException, and a body that cannot be converted also throws. The
     * Response variants instead hand back a Response for the caller to check with isSuccessful.
     */
    @GET("cases_list/{id}")
    suspend fun casesListt(@Path("id") id: Int,@QueryMap param: Map<String, String>): CasesResponse

    @POST("comment_like_toggle")
    suspend fun commentLikeToggle(@Body body: RequestBody): Response<JsonObject>

    @GET("community/{id}")
    suspend fun communiyDetailsData(@Path("id") id: Int): Response<JsonObject>

    /**
     * The member id comes first, then the community id, then any query parameters from the map:
     * (7, 2, "p" to "3") requests community/7/2?p=3.
     */
    @GET("community/{memberId}/{communityId}")
    suspend fun communiyDetailsPagingData(@Path("memberId") memberId: Int,@Path("communityId") communityId: Int,@QueryMap param: Map<String, String>): Response<JsonObject>

    @POST("discussion/post_feedback")
    suspend fun discusionForumPostFeedback(@Body body: RequestBody): Response<JsonObject>

    @GET("discussion_forum/partner_division/{partnerDivisionId}/{memberId}")
    suspend fun discussionForumData(@Path("partnerDivisionId") partnerDivisionId: Int,
                                    @Path("memberId") memberId: Int): Response<JsonObject>

    /**
     * This extends the discussionForumData URL with a third segment: (1, 7, 30) requests
     * discussion_forum/partner_division/1/7/30.
     */
    @GET("discussion_forum/partner_division/{partnerDivisionId}/{memberId}/{discussionId}")
    suspend fun discussionForumQuetionData(@Path("partnerDivisionId") partnerDivisionId: Int,
                                           @Path("memberId") memberId: Int,
                                           @Path("discussionId") discussionId: Int): Response<JsonObject>

    @POST("discussion/getReferenceQuestions")
    suspend fun getReferenceQuestionsList(@Body body: RequestBody): Response<JsonObject>

    /**
     * This is the same POST as getReferenceQuestionsList, but typed. The body is converted to
     * DiscussionQuestionsResponse, and HTTP errors throw instead of being returned.
     */
    @POST("discussion/getReferenceQuestions")
    suspend fun getReferenceQuestionsPagingList(@Body body: RequestBody): DiscussionQuestionsResponse

    @POST("discussion/getReplies")
    suspend fun getRepliesList(@Body body: RequestBody): Response<JsonObject>

    @GET("get_video_details/{mid}/{vid}")
    suspend fun getVideoDetails(@Path("mid") mid: Int, @Path("vid") vid: Int): Response<JsonObject>

    @GET("live_events_list/{id}")
    suspend fun liveEventsList(@Path("id") id: Int): Response<JsonObject>

    @GET("live_events/certificates/{id}")
    suspend fun liveEventsCertificates(@Path("id") id: Int): Response<JsonObject>

    @POST("search")
    suspend fun searchData(@Body body: RequestBody): Response<JsonObject>

    /**
     * This sends the same POST to search as searchData. The two differ only in name, so the server
     * cannot tell their requests apart.
     */
    @POST("search")
    suspend fun searchNew(@Body body: RequestBody): Response<JsonObject>

    @POST("discussion/post_question")
    suspend fun postQuestion(@Body body: RequestBody): Response<JsonObject>

    @POST("discussion/post_reply")
    suspend fun postReply(@Body body: RequestBody): Response<JsonObject>

    @POST("end_webinar_action")
    suspend fun endWebinarAction(@Body body: RequestBody): Response<JsonObject>

    @POST("feedback")
    suspend fun videoFeedback(@Body body: RequestBody): Response<JsonObject>

    @POST("subscribe_forum")
    suspend fun subscribeForum(@Body body: RequestBody): Response<JsonObject>

    @GET("home_page_flags/{id}")
    suspend fun homePageFlags(@Path("id") id: Int): Response<JsonObject>

    @POST("like_discussion_question")
    suspend fun likeDiscussionQuestion(@Body body: RequestBody): Response<JsonObject>

    @POST("news_article_feedback")
    suspend fun newsArticleFeedback(@Body body: RequestBody): Response<JsonObject>

    @POST("notification_feedback")
    suspend fun notificationFeedback(@Body body: RequestBody): Response<JsonObject>

    @POST("register_live_event")
    suspend fun registerLiveEvent(@Body body: RequestBody): Response<JsonObject>

    @POST("send_forgot_password_OTP")
    suspend fun sendForgotPassword(@Body body: RequestBody): Response<JsonObject>

    @POST("set_new_password")
    suspend fun resetNewPassword(@Body body: RequestBody): Response<JsonObject>

    /**
     * This combines a path id with a raw body: the id selects the URL set_member_communities/<id>,
     * and the caller's RequestBody is sent unchanged.
     */
    @POST("set_member_communities/{id}")
    suspend fun updateMemberCommunities(@Path("id") id: Int, @Body body: RequestBody): Response<JsonObject>

    @POST("storeBookmark")
    suspend fun storeBookmark(@Body body: RequestBody): Response<JsonObject>

    @POST("cases/submit_answer")
    suspend fun submitAnswer(@Body body: RequestBody): Response<JsonObject>

    @POST("user/number_verify")
    suspend fun numberVerify(@Body body: RequestBody): Response<JsonObject>

    @POST("user/password_verify")
    suspend fun passwordVerify(@Body body: RequestBody): Response<JsonObject>

    @POST("user/otp_verify")
    suspend fun otpVerify(@Body body: RequestBody): Response<JsonObject>

    @POST("user/register")
    suspend fun registerMember(@Body body: RequestBody): Response<JsonObject>

   /**
    * Multipart with three text parts: member_id, fname and lname. It shares its path with
    * updateMember and updateMemberNeww, which send a raw body and a part map respectively.
    */
   @Multipart
   @POST("user/update")
    suspend fun updateMemberNew(@Part("member_id") memberId: RequestBody,
                                @Part("fname") fNmame: RequestBody,
                                @Part("lname") lName: RequestBody): Response<JsonObject>

    @POST("user/update")
    suspend fun updateMember(@Body body: RequestBody):Response<JsonObject>


    @Multipart
    @POST("user/update")
    suspend fun updateMemberNeww(@PartMap param: Map<String, RequestBody>,
                                 @Part("profile_pic\"; filename=\"image.jpeg\"") file: RequestBody): Response<JsonObject>

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part passed in must
     * already carry its own name and filename. The map keys become the names of the text fields.
     */
    @Multipart
    @POST("user/update/basic_detail")
    suspend fun updateMemberNewww(@PartMap partMap: Map<String, RequestBody>,
                                  @Part file: MultipartBody.Part): Response<JsonObject>

    /**
     * This has fixed text fields plus one required profilePic part. Because the part is non-null,
     * this variant always uploads a file.
     */
    @Multipart
    @POST("user/update/basic_detail")
    suspend fun updateMemberTest( @Part("member_id") member_id: RequestBody,
                                  @Part("fname") fname: RequestBody,
                                  @Part("lname") lname: RequestBody,
                                  @Part("email") email: RequestBody,
                                  @Part("city") city: RequestBody,
                                  @Part("device_token") deviceToken: RequestBody,
                                  @Part("device_type") deviceType: RequestBody,
                                  @Part profilePic: MultipartBody.Part ):Response<JsonObject>


    /**
     * This shares its path with the two multipart methods above but sends a plain RequestBody, so
     * the content type depends entirely on how the caller built it.
     */
    @POST("user/update/basic_detail")
    suspend fun updateBasicDetail(@Body body: RequestBody):Response<JsonObject>

    @POST("user/update/additional_detail")
    suspend fun updateAdditionalDetail(@Body body: RequestBody):Response<JsonObject>

    @POST("video_playback")
    suspend fun videoPlayback(@Body body: RequestBody):Response<JsonObject>

    /**
     * The member id fills the single segment: profileData(7) requests member_detail/7.
     */
    @GET("member_detail/{id}")
    suspend fun profileData(@Path("id") id:Int): Response<JsonObject>

}
