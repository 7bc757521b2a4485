/*
 * Posts the member's forum subscriptions to obsPartnerListingResponse once the repository call
 * returns.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadForumSubscriptions(memberId: Int) {
    obsPartnerListingResponse.postValue(
        repository.forumSubscriptions(memberId)
    )


}
