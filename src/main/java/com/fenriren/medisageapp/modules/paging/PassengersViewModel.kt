/*
 * Exposes paged case items: a Pager with page size 10 builds a new CharacterPagingSourceTemp on
 * the given MyApi for each generation, and cachedIn keeps the loaded pages for as long as
 * viewModelScope lives.
 */
package com.fenriren.medisageapp.modules.paging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fenriren.medisageapp.model.cases.CasesListData
import kotlinx.coroutines.flow.Flow

class PassengersViewModel(
    private val api: MyApi,
) : ViewModel() {

    val passengers: Flow<PagingData<CasesListData>> = Pager(PagingConfig(10)) {
        CharacterPagingSourceTemp(api)
    }.flow.cachedIn(viewModelScope)
}
