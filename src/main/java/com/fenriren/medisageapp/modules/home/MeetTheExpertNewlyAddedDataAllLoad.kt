/*
 * Passes id, type and pageCount to the repository and posts the result to obsNewlyAddedData, which
 * the load without pageCount also writes.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadMeetTheExpertNewlyAddedDataAll(id: Int, type: String, pageCount: String) =
    obsNewlyAddedData.postValue(repository.meetTheExpertNewlyAddeddDataAll(id, type, pageCount))
