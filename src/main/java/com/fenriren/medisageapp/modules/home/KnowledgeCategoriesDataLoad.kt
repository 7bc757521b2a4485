/*
 * Fetches knowledge categories for an id and posts them to obsknowledgeCategoriesResponse.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadKnowledgeCategoriesData(id :Int) = obsknowledgeCategoriesResponse.postValue(repository.knowledgeCategoriesData(id))
