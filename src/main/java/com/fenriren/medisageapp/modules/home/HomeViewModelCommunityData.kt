/*
 * Fetches one community by id and posts the repository's result for observers.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadCommunity(id: Int) {
    obscommunityTestData.postValue(
        repository.communityData(id)
    )
}
