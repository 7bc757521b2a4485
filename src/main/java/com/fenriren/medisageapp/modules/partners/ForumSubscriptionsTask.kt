/*
 * Fetches forum subscriptions for memberId from the repository and posts the result to
 * obsPartnerListingResponse.
 */
package com.fenriren.medisageapp.modules.partners

internal class ForumSubscriptionsTask(private val model: PartnersViewModel, private val memberId: Int) {
	suspend operator fun invoke() {
		model.obsPartnerListingResponse.postValue(model.repository.forumSubscriptions(memberId))
	}
}
