/*
 * Fetches journal articles from the repository and posts them to obsJournalArticlesData.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadJournalArticlesData() = obsJournalArticlesData.postValue(repository.journalArticlesData())
