package com.fenriren.medisageapp.modules.home

/**
 * community detail data for the page given by pageCount
 */
suspend fun HomeViewModel.loadCommunityDetailForPaging(memberId: Int, communityId: Int, pageCount: String) {
    // Shares obsCommunityDetailsData with communityDetailsData, so observers can't tell which call
    // posted.
    obsCommunityDetailsData.postValue(
        repository.communityDetailForPaingData(memberId, communityId,pageCount)
    )

}
