/*
 * Uses postValue to publish the repository's expert details for id, so it can run off the main
 * thread.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.postTrendingExpertDetails(id: Int) {


    obsExpertDetailData.postValue(repository.expertDetailsData(id))
}
