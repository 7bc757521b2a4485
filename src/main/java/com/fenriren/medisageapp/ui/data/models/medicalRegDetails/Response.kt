package com.fenriren.medisageapp.ui.data.models.medicalRegDetails

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Response(
    @JsonFieldName("association_name")
    val associationName: Any,
    @JsonFieldName("doctor_reg_detail_ref_no")
    val doctorRegDetailRefNo: String,
    @JsonFieldName("id")
    val id: Int,
    @JsonFieldName("member_id")
    val memberId: Int,
    @JsonFieldName("registration_no")
    val registrationNo: String,
    @JsonFieldName("registration_year")
    val registrationYear: String,
    @JsonFieldName("state")
    val state: String
)
