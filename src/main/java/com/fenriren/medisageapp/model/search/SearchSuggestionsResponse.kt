/*
 * Wraps a suggestions reply as Gson reads it: a timestamp string, a reported count and the entries
 * under "data".
 */
package com.fenriren.medisageapp.model.search

import com.google.gson.annotations.SerializedName

data class SearchSuggestionsResponse(
    @SerializedName("last_update_timestamp")
    val lastUpdateTimestamp: String,
    @SerializedName("dataLength")
    val dataLength: Int,
    @SerializedName("data")
    val searchSuggestionsList: List<SearchSuggestionsList>
)
