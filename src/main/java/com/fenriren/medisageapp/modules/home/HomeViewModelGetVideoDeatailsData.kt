package com.fenriren.medisageapp.modules.home

/**
 * posts the response of "getVideoDeatailsData"
 */
suspend fun HomeViewModel.loadVideoDetails(mid: Int, vid: Int) {
    // mid and vid go to the repository in that same order.
    obsVideoModelList.postValue(
        repository.getVideoDeatailsData(mid,vid)
    )

}
