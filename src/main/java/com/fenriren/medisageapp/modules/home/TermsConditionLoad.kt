/*
 * Fetches terms-condition data by index and posts it to obsNavModelList.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadTermsCondition(index: Int) {
    obsNavModelList.postValue(repository.termsConditionData(index))
}
