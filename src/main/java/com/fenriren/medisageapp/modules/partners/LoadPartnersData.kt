/*
 * Awaits the repository's partner list, then posts it to obsPartnersData.
 */
package com.fenriren.medisageapp.modules.partners

suspend fun PartnersViewModel.loadPartnersData() {
    obsPartnersData.postValue(repository.partnersData())
}
