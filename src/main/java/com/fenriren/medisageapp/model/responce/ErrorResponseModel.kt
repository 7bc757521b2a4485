package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName as b_2

import org.json.JSONObject

/**
 * Every field has a default, so the no-argument constructor works.
 */
class ErrorResponseModel {
    var code = 0

    @b_2("message")
    var message: String? = null

    @b_2("errors")
    var errors: JSONObject? = null

    @b_2("error")
    var error: String? = null

    @b_2("error_description")
    var errorDescription: String? = null
}
