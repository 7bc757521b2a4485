/*
 * Fetches new details data for a partner division and member with a filter string, and posts it to
 * obsPartnerDiscusionForumOverviewResponce.
 */
package com.fenriren.medisageapp.modules.partners

internal class PartnerDivisionDetailsNewDataTask(private val model: PartnersViewModel,
                                                 private val partnerDivisionId: Int,
                                                 private val memberId:Int,
                                                 private val filter:String)
{
	suspend operator fun invoke() {
		// The filter is forwarded unchanged, with no check here for empty values.
		model.obsPartnerDiscusionForumOverviewResponce.postValue(model.repository.
				partnerDivisionDetailsDetailsNewData(partnerDivisionId,memberId,filter))
	}
}
