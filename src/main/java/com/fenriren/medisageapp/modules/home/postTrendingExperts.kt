/*
 * Fetches trending experts for memberId and posts the result, with no Loading state first.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.postTrendingExperts(memberId: String)  {


    obsTrendingExpertData.postValue(repository.trendingExpertData(memberId))
}
