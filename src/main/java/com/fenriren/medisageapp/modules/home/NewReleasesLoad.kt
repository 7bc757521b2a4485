/*
 * Fetches new-release data for an id and posts it to obsNewReleseData.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadNewReleases(id: Int) {
    obsNewReleseData.postValue(repository.newReleasesData(id))
}
