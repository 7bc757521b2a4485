package com.fenriren.medisageapp.model

/**
 * What a repository call hands its view model: the parsed data, or an error, or the loading flag
 * that screens show a progress indicator for.
 */
class ApiResult<out T>(
    val data: T? = null,
    val loading: Boolean = false,
    val error: ApiError? = null
)
