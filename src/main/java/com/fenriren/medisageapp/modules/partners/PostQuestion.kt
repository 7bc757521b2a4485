/*
 * Sends the caller-built body as a forum question, then posts the repository's response.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

suspend fun PartnersViewModel.postQuestion(body: RequestBody) {
    obsDiscussionForumPostQuestionsResponse.postValue(repository.postQuestion(body))
}
