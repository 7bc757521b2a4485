/*
 * Fetches division details for the given division, video and member, then posts them to
 * obsPartnersDivisionData.
 */
package com.fenriren.medisageapp.modules.partners

suspend fun PartnersViewModel.loadPartnersDivisionDetailsData(partnerDivisionId: Int,videoId: Int,memberId:Int) {
    obsPartnersDivisionData.postValue(repository.partnersDivisionDetailsData(partnerDivisionId,videoId,memberId))
}
