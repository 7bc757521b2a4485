/*
 * Posts community details to obsCommunityDetailsData, which loadCommunityDetailForPaging also
 * writes to.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadCommunityDetails(id: Int) {
    obsCommunityDetailsData.postValue(
        repository.communityDetailsData(id)
    )

}
