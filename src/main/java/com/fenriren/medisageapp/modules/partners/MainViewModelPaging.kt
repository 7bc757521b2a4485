/*
 * Holds a paged stream of forum posts for one partner division and member. Pages hold six items
 * each and come from PostDataSource, and the stream is cached in the view model's scope so it
 * survives configuration changes.
 */
package com.fenriren.medisageapp.modules.partners

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.fenriren.medisageapp.connection.NetworkingService
import com.fenriren.medisageapp.modules.partners.discusion_forums.adapter.PostDataSource

class MainViewModelPaging(private val apiService: NetworkingService, partnerDivisionId:Int, memberId:Int) : ViewModel() {

    var partnerDivisionId = partnerDivisionId
    var memberId = memberId
    val postDataSource:PostDataSource = PostDataSource(apiService, partnerDivisionId, memberId)

    /**
     * The factory builds a new PostDataSource each time paging restarts.
     */
    val listData = Pager(PagingConfig(pageSize = 6), pagingSourceFactory = {PostDataSource(apiService, partnerDivisionId, memberId)}).flow

        .cachedIn(viewModelScope)
}
