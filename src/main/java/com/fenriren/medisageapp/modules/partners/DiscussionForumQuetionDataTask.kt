/*
 * Fetches one discussion's data by partner division, member and discussion id, then posts it to
 * obsDiscusionForumResponce.
 */
package com.fenriren.medisageapp.modules.partners

internal class DiscussionForumQuetionDataTask(private val model: PartnersViewModel,
                                                    private val partnerDivisionId: Int,
                                                    private val memberId:Int,
                                                    private val discussionId:Int) {
	suspend operator fun invoke() {
		// DiscussionForumDataTask posts to this same observable, so observers cannot tell which
		// task set the current value.
		model.obsDiscusionForumResponce.postValue(model.repository.
				discussionForumQuetionData(partnerDivisionId,memberId,discussionId))
	}
}
