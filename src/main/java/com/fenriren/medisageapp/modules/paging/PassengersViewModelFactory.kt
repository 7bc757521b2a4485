/*
 * Lets a ViewModelProvider hand PassengersViewModel its api, which a no-argument construction
 * cannot supply.
 */
package com.fenriren.medisageapp.modules.paging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds PassengersViewModel with the given api; any other class throws.
 */
class PassengersViewModelFactory(private val api: MyApi) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, e.g. ViewModel itself yields a
        // PassengersViewModel.
        if (modelClass.isAssignableFrom(PassengersViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PassengersViewModel(api) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
