/*
 * Fetches slider data, with no arguments, and posts it to obsSliderData.
 */
package com.fenriren.medisageapp.modules.home

internal suspend fun HomeViewModel.loadSlider() {
    obsSliderData.postValue(repository.sliderData())
}
