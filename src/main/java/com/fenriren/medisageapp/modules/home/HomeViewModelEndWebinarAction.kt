package com.fenriren.medisageapp.modules.home

import okhttp3.RequestBody

/**
 * sends the end webinar action with the given body
 */
suspend fun HomeViewModel.loadEndWebinarAction(body: RequestBody) {
    // If the repository call throws, nothing is posted and the exception reaches the caller.
    obsSuccessModel.postValue(
        repository.endWebinarAction(body)
    )

}
