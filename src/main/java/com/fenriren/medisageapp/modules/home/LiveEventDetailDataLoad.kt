/*
 * Fetches live event detail for id and memberId and posts it to obsEventDetailResponseData.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadLiveEventDetailData(id :Int, memberId: Int) = obsEventDetailResponseData.postValue(repository.liveEventDetailData(id, memberId))
