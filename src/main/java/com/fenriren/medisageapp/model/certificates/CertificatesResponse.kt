/*
 * Envelope of the certificates call; Data here is a plain list, not a paged object.
 */
package com.fenriren.medisageapp.model.certificates

import com.google.gson.annotations.SerializedName

data class CertificatesResponse(
    @SerializedName("Data")
    val data: List<CertificatesList>,
    @SerializedName("Message")
    val message: String,
    @SerializedName("Status")
    val status: Int
)
