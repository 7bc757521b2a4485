/*
 * Fetches one partner's details for the given member, then posts them to obsPartnersDetailsData.
 */
package com.fenriren.medisageapp.modules.partners

suspend fun PartnersViewModel.loadPartnersDetailsData(partnerId: Int,memberId: Int) {
    obsPartnersDetailsData.postValue(repository.partnersDetailsData(partnerId,memberId))
}
