package com.fenriren.medisageapp.model.certificates

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because it is passed to CerificatesDetailActivity as an intent extra.
 */
data class CertificatesList(
    @SerializedName("title")
    val title: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("img_path")
    val imgPath: String,
    @SerializedName("pdf_path")
    val pdfPath: String
) : Serializable
