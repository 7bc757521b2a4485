package com.fenriren.medisageapp.connection

import com.fenriren.medisageapp.modules.MediSageApplication
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit clients of the app's servers, each built on first use from the URL settings in
 * MediSageApplication: the API (apiV3Url), the search service (mediApiUrl) and the video host
 * (vimeoUrl). Images are loaded from below baseUrl.
 */
object RetrofitObject {
    val gson = Gson()

    val imageUrl: String
        get() = MediSageApplication.baseUrl

    val searchImageUrl: String
        get() = MediSageApplication.mediApiUrl

    val client: Retrofit by lazy { build(MediSageApplication.apiV3Url!!) }

    val clientSearchGoogleWords: Retrofit by lazy { build(MediSageApplication.mediApiUrl) }

    val clientVimeo: Retrofit by lazy { build(MediSageApplication.vimeoUrl) }

    private val okHttpClient: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private fun build(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}
