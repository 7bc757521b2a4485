package com.example.medisageappmvvm.data.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Runs an API call off the main thread and turns its outcome into a Resource instead of throwing.
 */
interface SafeApiCall {
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> {
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                when (throwable) {
                    is HttpException -> Resource.Failure(false, throwable.code(), throwable.response()?.errorBody())
                    else -> Resource.Failure(true, null, null)
                }
            }
        }
    }
}
