/*
 * Fetches most-watched data by id and type into obsMostWatchedData, which is shared with the
 * pageCount load, so whichever posts last sets it.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadMeetTheExpertMostWatchedData(id: Int, type: String) =
    obsMostWatchedData.postValue(repository.meetTheExpertMostWatchedData(id, type))
