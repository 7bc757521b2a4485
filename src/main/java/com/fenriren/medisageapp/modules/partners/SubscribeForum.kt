/*
 * Submits the forum subscription body, then posts the repository's result to obsSuccessModel.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

suspend fun PartnersViewModel.subscribeForum(body: RequestBody) {
    obsSuccessModel.postValue(repository.subscribeForum(body))
}
