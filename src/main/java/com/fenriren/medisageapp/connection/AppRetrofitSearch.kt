/*
 * Holds a NetworkingService built once from RetrofitObject.clientSearchGoogleWords, the first time
 * this object is accessed.
 */
package com.fenriren.medisageapp.connection

object AppRetrofitSearch{
    var service: NetworkingService
    init {
        service =  RetrofitObject.clientSearchGoogleWords.create(
            NetworkingService::class.java)
    }
}
