/*
 * Sends the body to repository.getReferenceQuestionsList and posts the returned list to
 * obsDiscussionQuestionsResponse.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

internal class ReferenceQuestionsListTask(private val model: PartnersViewModel, private val body: RequestBody) {
	suspend operator fun invoke() {
		model.obsDiscussionQuestionsResponse.postValue(model.repository.getReferenceQuestionsList(body))
	}
}
