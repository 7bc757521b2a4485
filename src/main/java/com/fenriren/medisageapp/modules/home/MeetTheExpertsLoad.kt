/*
 * Fetches meet-the-experts data for the given type and posts it to obsExpertDetailData once the
 * suspending call returns.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadMeetTheExperts(type: String) {
    obsExpertDetailData.postValue(repository.meetTheExpertsData(type))
}
