/*
 * Fetches the live events list for an id and posts it to obsLiveEventsData.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadLiveEventListData(id :Int) = obsLiveEventsData.postValue(repository.liveEventsListData(id))
