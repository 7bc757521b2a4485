/*
 * Looks up Vimeo data for videoLinkId and posts the result to obsVimeoData.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.postVimeoVideoData(videoLinkId: String) {

    obsVimeoData.postValue(repository.vimeoVideoData(videoLinkId))
}
