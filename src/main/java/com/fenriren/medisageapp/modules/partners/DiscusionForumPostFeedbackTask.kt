/*
 * Passes the request body to repository.discusionForumPostFeedback and posts the returned result
 * to obsSuccessTempModel, from a coroutine.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

internal class DiscusionForumPostFeedbackTask(private val model: PartnersViewModel, private val body: RequestBody) {
	suspend operator fun invoke() {
		model.obsSuccessTempModel.postValue(model.repository.discusionForumPostFeedback(body))
	}
}
