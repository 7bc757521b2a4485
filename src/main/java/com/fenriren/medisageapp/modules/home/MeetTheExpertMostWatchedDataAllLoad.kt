/*
 * Passes id, type and pageCount to the repository and posts the result to obsMostWatchedData,
 * which the load without pageCount also writes.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadMeetTheExpertMostWatchedDataAll(id: Int, type: String, pageCount: String) =
    obsMostWatchedData.postValue(repository.meetTheExpertMostWatchedDataAll(id, type, pageCount))
