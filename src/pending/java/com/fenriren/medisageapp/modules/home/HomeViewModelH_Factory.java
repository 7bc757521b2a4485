/*
 * Dagger factory for HomeViewModelH. Each call to get pulls a HomeRepository from the stored
 * provider and passes it to newInstance, so every call builds a new view model. The static create
 * and newInstance methods let callers build the factory or the model directly.
 */
package com.fenriren.medisageapp.modules.home;

import com.example.medisageappmvvm.data.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModelH_Factory implements Factory<HomeViewModelH> {
  private final Provider<HomeRepository> repositoryProvider;

  public HomeViewModelH_Factory(Provider<HomeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeViewModelH get() {
    return newInstance(repositoryProvider.get());
  }

  public static HomeViewModelH_Factory create(Provider<HomeRepository> repositoryProvider) {
    return new HomeViewModelH_Factory(repositoryProvider);
  }

  public static HomeViewModelH newInstance(HomeRepository repository) {
    return new HomeViewModelH(repository);
  }
}
