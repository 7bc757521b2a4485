package com.fenriren.medisageapp.modules.paging

import com.fenriren.medisageapp.model.cases.CasesResponse
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface MyApi {
    companion object {
        private const val BASE_URL = "https://api.instantwebtools.net/v1/"

        /**
         * Lets callers write MyApi() to get a Retrofit-backed client.
         */
        operator fun invoke(): MyApi {
            val logging = HttpLoggingInterceptor()
            // BODY logs full request and response bodies.
            logging.level= HttpLoggingInterceptor.Level.BODY
            val client= OkHttpClient.Builder()
            client.addInterceptor(logging)

            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyApi::class.java)
        }
    }
    /**
     * For id 15, page 2 and limit 10, this requests cases_list/15 with page=2 and limit=10 as
     * query parameters.
     */
    @GET("cases_list/{id}")
    suspend fun casesListt(@Path("id") id: Int, @QueryMap param: Map<String, String>): CasesResponse
}
