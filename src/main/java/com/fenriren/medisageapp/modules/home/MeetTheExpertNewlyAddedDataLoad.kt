/*
 * Fetches newly added data by id and type into obsNewlyAddedData, which is shared with the
 * pageCount load, so whichever posts last sets it.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadMeetTheExpertNewlyAddedData(id: Int, type: String) =
    obsNewlyAddedData.postValue(repository.meetTheExpertNewlyAddeddData(id, type))
