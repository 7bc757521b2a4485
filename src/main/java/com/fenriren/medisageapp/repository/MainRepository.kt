package com.fenriren.medisageapp.repository

import com.example.medisageappmvvm.data.network.SafeApiCall
import com.fenriren.medisageapp.connection.MainApi
import com.fenriren.medisageapp.connection.RetrofitObject

/**
 * The requests of ui.home.HomeViewModel. Each runs off the main thread and comes back as a
 * Resource: Success with the parsed reply, or Failure with the status code (none when the network
 * itself failed).
 */
class MainRepository(
    private val api: MainApi = RetrofitObject.client.create(MainApi::class.java)
) : SafeApiCall {

    suspend fun getUserDetails(memberId: String, fcmToken: String?) =
        safeApiCall { api.userDetails(memberId, fcmToken) }

    suspend fun getMemberTypes() = safeApiCall { api.memberTypes() }

    suspend fun getIntroScreens() = safeApiCall { api.introScreens() }

    suspend fun getDeeplinkDetails(memberId: String, url: String) =
        safeApiCall { api.deeplinkDetails(memberId, url) }
}
