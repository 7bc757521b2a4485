/*
 * Fetches the notification list for an id and posts it to obsNotificationData.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadNotifications(id: String) {
    obsNotificationData.postValue(repository.notificationsList(id))
}
