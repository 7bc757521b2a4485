/*
 * Fetches series details by member id and numeric id, posting them to obsSeriesModelData.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadSeriesDetails(memberId: String, id: Int) {
    obsSeriesModelData.postValue(repository.seriesDetailsData(memberId, id))
}
