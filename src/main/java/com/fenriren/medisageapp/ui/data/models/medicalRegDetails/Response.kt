/*
 * Holds one record that Gson fills from the JSON object under "response", matching each field to
 * its @SerializedName key; associationName is typed Any, so whatever JSON value arrives stays
 * untyped.
 */
package com.fenriren.medisageapp.ui.data.models.medicalRegDetails

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("association_name")
    val associationName: Any,
    @SerializedName("doctor_reg_detail_ref_no")
    val doctorRegDetailRefNo: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("member_id")
    val memberId: Int,
    @SerializedName("registration_no")
    val registrationNo: String,
    @SerializedName("registration_year")
    val registrationYear: String,
    @SerializedName("state")
    val state: String
)
