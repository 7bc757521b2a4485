/*
 * Fetches forum data for a partner division and member from the repository and posts it to
 * obsDiscusionForumResponce.
 */
package com.fenriren.medisageapp.modules.partners

internal class DiscussionForumDataTask(private val model: PartnersViewModel,private val partnerDivisionId: Int,private val memberId:Int) {
	suspend operator fun invoke() {
		model.obsDiscusionForumResponce.postValue(model.repository.discussionForumData(partnerDivisionId,memberId))
	}
}
