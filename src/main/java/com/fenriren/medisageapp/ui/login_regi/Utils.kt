package com.fenriren.medisageapp.ui.login_regi

import com.example.medisageappmvvm.data.network.Resource
import com.fenriren.medisageapp.logging.Logger
import retrofit2.Response

/**
 * Helpers of the onboarding screens.
 */
object Utils {
    /**
     * A 2xx response with a body becomes Success; anything else a Failure with the status code and
     * error body, logged under the call's tag.
     */
    fun <T> handleApiCall(response: Response<T>, tag: String): Resource<T> {
        val body = response.body()
        if (response.isSuccessful && body != null) return Resource.Success(body)
        Logger.log("$tag failed: ${response.code()}")
        return Resource.Failure(false, response.code(), response.errorBody())
    }
}
