/*
 * Passes the request body to the repository's addDiscussionForumQuestion and posts its result to
 * obsAddDiscussionForumQuestionResponse, from a coroutine.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

internal class AddDiscussionForumQuestionTask(private val model: PartnersViewModel, private val body: RequestBody) {
	suspend operator fun invoke() {
		model.obsAddDiscussionForumQuestionResponse.postValue(model.repository.addDiscussionForumQuestion(body))
	}
}
