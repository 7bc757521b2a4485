/*
 * Sends the review body to the repository and posts its reply to obsFeeback.
 */
package com.fenriren.medisageapp.modules.home

import okhttp3.RequestBody

internal suspend fun HomeViewModel.postVideoFeedback(sendReviewData:RequestBody)
{


    obsFeeback.postValue(repository.videoFeedback(sendReviewData))
}
