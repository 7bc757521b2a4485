package com.example.medisageappmvvm.data.network

import okhttp3.ResponseBody

/**
 * The state of one request of the current screens: loading, its parsed value, or a failure with
 * the server's status code and error body (none when the network itself failed).
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()

    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ResponseBody?
    ) : Resource<Nothing>()

    object Loading : Resource<Nothing>()
}
