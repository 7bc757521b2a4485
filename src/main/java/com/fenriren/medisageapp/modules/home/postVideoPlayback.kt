/*
 * Sends the body through repository.videoPlayback and posts the reply to obsSuccessModel.
 */
package com.fenriren.medisageapp.modules.home

import okhttp3.RequestBody

internal suspend fun HomeViewModel.postVideoPlayback(sendReviewData:RequestBody)
{


    obsSuccessModel.postValue(repository.videoPlayback(sendReviewData))
}
