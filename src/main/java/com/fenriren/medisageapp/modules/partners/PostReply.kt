/*
 * Sends the caller-built body as a forum reply, then posts the repository's response.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

suspend fun PartnersViewModel.postReply(body: RequestBody) {
    obsDiscussionForumPostReplyResponse.postValue(repository.postReply(body))
}
