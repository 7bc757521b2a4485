/*
 * Supplies MainViewModelPaging instances to ViewModelProvider, passing in the stored service,
 * partner division id and member id; any other requested class throws.
 */
package com.fenriren.medisageapp.connection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fenriren.medisageapp.modules.partners.MainViewModelPaging

class MainViewModelFactory(private val apiService: NetworkingService,var partnerDivisionId :Int,var memberId :Int) :
     ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true when modelClass is MainViewModelPaging or one of its supertypes, which is
        // what makes the unchecked cast to T below hold.
        if (modelClass.isAssignableFrom(MainViewModelPaging::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MainViewModelPaging(apiService,partnerDivisionId,memberId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
