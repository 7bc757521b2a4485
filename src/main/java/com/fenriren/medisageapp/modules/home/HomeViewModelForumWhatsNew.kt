/*
 * Posts the member's forum what's-new response once the suspending repository call completes.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadForumWhatsNew(memberId: Int) {
    obsWhatsNewResponceResponse.postValue(
        repository.forumWhatsNew(memberId)
    )

}
