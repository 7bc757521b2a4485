/*
 * Holds a NetworkingService built once, on first access, from RetrofitObject.clientVimeo.
 */
package com.fenriren.medisageapp.connection

object AppRetrofitVimeo {

    var service: NetworkingService
    init {
        service = RetrofitObject.clientVimeo.create(
            NetworkingService::class.java
        )
    }

}
