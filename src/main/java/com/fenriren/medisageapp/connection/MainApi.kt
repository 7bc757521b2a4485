package com.fenriren.medisageapp.connection

import com.fenriren.medisageapp.ui.data.home.userBasicDetails.NewUserBasicDetailsResponse
import com.fenriren.medisageapp.ui.data.login.MemberTypeResponse
import com.fenriren.medisageapp.ui.data.login.intro.IntroScreenResponse
import com.fenriren.medisageapp.ui.data.models.deeplink.DeeplinkDetails
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The calls of the current screens' HomeViewModel (behind repository.MainRepository), on the same
 * API as NetworkingService. A non-2xx status throws HttpException, which the repository turns into
 * a failure.
 */
interface MainApi {
    /** The member's details for the web shell; the device's push token goes along. */
    @GET("user/details/{memberId}")
    suspend fun userDetails(
        @Path("memberId") memberId: String,
        @Query("device_token") deviceToken: String?
    ): NewUserBasicDetailsResponse

    @GET("member_types")
    suspend fun memberTypes(): MemberTypeResponse

    @GET("intro_screens")
    suspend fun introScreens(): IntroScreenResponse

    /** What an opened app link stands for; url is the link's path and query without the host. */
    @GET("deeplink_details")
    suspend fun deeplinkDetails(
        @Query("member_id") memberId: String,
        @Query("url") url: String
    ): DeeplinkDetails
}
