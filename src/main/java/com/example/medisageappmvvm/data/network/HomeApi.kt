/*
 * Retrofit suspend endpoints of the home screen. Each call returns the parsed body or throws, for
 * example an HttpException on a non-2xx status, and SafeApiCall turns that into a
 * Resource.Failure.
 */
package com.example.medisageappmvvm.data.network

import com.example.medisageappmvvm.data.network.responses.HomeFlagsResponce
import com.example.medisageappmvvm.data.network.responses.SliderResponce
import com.example.medisageappmvvm.data.responses.RegisterLiveEventResponce
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The home feed's calls, on the same API as NetworkingService.
 */
interface HomeApi {
    @GET("slider_images")
    suspend fun sliderData(): SliderResponce

    /**
     * hospitalId fills the {id} segment, so 12 requests home_page_flags/12.
     */
    @GET("home_page_flags/{id}")
    suspend fun homePageFlags(@Path("id") hospitalId: Int): HomeFlagsResponce

    @POST("register_live_event")
    suspend fun registerLiveEvent(@Body body: RequestBody): RegisterLiveEventResponce
}
