/*
 * Fetches home page flags for an id and posts them to obsHomeFlagsData.
 */
package com.fenriren.medisageapp.modules.home

suspend fun HomeViewModel.loadHomePageFlags(id:Int) = obsHomeFlagsData.postValue(repository.homePageFlags(id))
