package com.fenriren.medisageapp.modules.home

/**
 * Posts the result of the repository's communitiesAllData call
 */
suspend fun HomeViewModel.loadAllCommunities() {
    // Suspends until the repository call returns, then posts its result once.
    obscommunityData.postValue(
        repository.communitiesAllData()
    )

}
