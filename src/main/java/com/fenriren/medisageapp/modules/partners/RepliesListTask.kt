/*
 * Sends the body to repository.getRepliesList and posts the returned replies to
 * obsDiscussionForumRepliesResponse.
 */
package com.fenriren.medisageapp.modules.partners

import okhttp3.RequestBody

internal class RepliesListTask(private val model: PartnersViewModel, private val body: RequestBody) {
	suspend operator fun invoke() {
		model.obsDiscussionForumRepliesResponse.postValue(model.repository.getRepliesList(body))
	}
}
