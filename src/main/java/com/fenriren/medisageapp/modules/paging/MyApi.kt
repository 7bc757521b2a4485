package com.fenriren.medisageapp.modules.paging

import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.cases.CasesResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface MyApi {
    companion object {
        /**
         * Lets callers write MyApi() to get a client on the app's own API Retrofit.
         */
        operator fun invoke(): MyApi {
            return RetrofitObject.client.create(MyApi::class.java)
        }
    }
    /**
     * For id 15, page 2 and limit 10, this requests cases_list/15 with page=2 and limit=10 as
     * query parameters.
     */
    @GET("cases_list/{id}")
    suspend fun casesListt(@Path("id") id: Int, @QueryMap param: Map<String, String>): CasesResponse
}
