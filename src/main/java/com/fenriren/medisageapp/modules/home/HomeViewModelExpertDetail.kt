/*
 * Fetches an expert's details for the given member and posts the result.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadExpertDetail(expertId: String, memberId: String) {
    obsexpertDetailData.postValue(
        repository.expertDetail(expertId,memberId)
    )

}
