/*
 * Sends the like request body to repository.likeDiscussionQuestion and posts the result to
 * obsSuccessModel.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

internal class LikeDiscussionQuestionTask(private val model: PartnersViewModel, private val body: RequestBody) {
	suspend operator fun invoke() {
		model.obsSuccessModel.postValue(model.repository.likeDiscussionQuestion(body))
	}
}
