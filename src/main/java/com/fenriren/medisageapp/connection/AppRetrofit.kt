/*
 * Lazily creates one NetworkingService from RetrofitObject.client the first time this object is
 * accessed.
 */
package com.fenriren.medisageapp.connection

object AppRetrofit{
    var service: NetworkingService
    init {
        service = RetrofitObject.client.create(
            NetworkingService::class.java
        )
    }
}
