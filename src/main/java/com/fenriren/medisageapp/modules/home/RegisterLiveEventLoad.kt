/*
 * Submits a live-event registration body and posts the reply to obsRegisterLiveEventModelList.
 */
package com.fenriren.medisageapp.modules.home

import okhttp3.RequestBody

internal suspend fun HomeViewModel.submitLiveEvent(body: RequestBody) {
    obsRegisterLiveEventModelList.postValue(repository.registerLiveEvent(body))
}
