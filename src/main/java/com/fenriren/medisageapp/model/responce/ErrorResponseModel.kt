/*
 * Gson fills this error body by JSON key, and any key missing from the response leaves its field
 * null.
 */
package com.fenriren.medisageapp.model.responce

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ErrorResponseModel {
    /**
     * Without an annotation, Gson matches this by its own name, and it stays 0 when absent.
     */
    var code = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("errors")
    var errors: JSONObject? = null

    @SerializedName("error")
    var error: String? = null

    @SerializedName("error_description")
    var errorDescription: String? = null
}
