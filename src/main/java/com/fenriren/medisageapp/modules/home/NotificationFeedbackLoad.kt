/*
 * Sends the notification feedback body and posts the repository's reply to obsSuccessModel.
 */
package com.fenriren.medisageapp.modules.home

import okhttp3.RequestBody

internal suspend fun HomeViewModel.sendNotificationFeedback(body: RequestBody) {
    obsSuccessModel.postValue(repository.notificationFeedback(body))
}
