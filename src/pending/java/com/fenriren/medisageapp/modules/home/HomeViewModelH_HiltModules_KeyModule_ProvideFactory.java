/*
 * Stateless Dagger factory for the key string from HomeViewModelH_HiltModules.KeyModule. get
 * delegates to the static provide, which calls the module method and checks that the result is not
 * null. create returns one shared instance, built when the holder class is first used.
 */
package com.fenriren.medisageapp.modules.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeViewModelH_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HomeViewModelH_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(HomeViewModelH_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final HomeViewModelH_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeViewModelH_HiltModules_KeyModule_ProvideFactory();
  }
}
