/*
 * Runs three suspending HomeApi requests, each through safeApiCall from the SafeApiCall interface.
 * Callers get a Resource wrapping the parsed reply rather than raw network results, and must call
 * these from a coroutine.
 */
package com.example.medisageappmvvm.data.repository

import com.example.medisageappmvvm.data.network.HomeApi
import com.example.medisageappmvvm.data.network.Resource
import com.example.medisageappmvvm.data.network.SafeApiCall
import com.example.medisageappmvvm.data.network.responses.HomeFlagsResponce
import com.example.medisageappmvvm.data.network.responses.SliderResponce
import com.example.medisageappmvvm.data.responses.RegisterLiveEventResponce
import javax.inject.Inject
import okhttp3.RequestBody

class HomeRepository @Inject constructor(
    private val api: HomeApi,

    ): SafeApiCall{
    suspend fun sliderData():Resource<SliderResponce>{
        return safeApiCall {
            api.sliderData()
        }
    }

    suspend fun homePageFlags(id:Int):Resource<HomeFlagsResponce>{
        return safeApiCall {
            // The caller's id is sent as the hospitalId argument.
            api.homePageFlags(hospitalId = id)
        }
    }
    /**
     * The request body goes to the API unchanged, so the caller must build and encode it.
     */
    suspend fun registerLiveEvent(body: RequestBody): Resource<RegisterLiveEventResponce> {
        return safeApiCall {
            api.registerLiveEvent(body)
        }
    }
}
