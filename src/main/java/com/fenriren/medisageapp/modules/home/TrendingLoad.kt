/*
 * Fetches trending data for an id and posts it to obsTrendingData; nothing is posted if the call
 * throws.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadTrending(id: Int) {
    obsTrendingData.postValue(repository.trendingData(id))
}
