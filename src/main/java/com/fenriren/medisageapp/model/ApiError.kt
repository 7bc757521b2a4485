package com.fenriren.medisageapp.model

import org.json.JSONObject

/**
 * A failed call: the server's status code and error fields (as in ErrorResponseModel), or the
 * exception that stopped the call.
 */
data class ApiError(
    val code: Int = 0,
    val message: String? = null,
    val error: String? = null,
    val errorDescription: String? = null,
    val cause: Throwable? = null,
    val errors: JSONObject? = null
)
