/*
 * Two Dagger modules register HomeViewModelH. BindsModule puts the view model into a map of
 * ViewModel values keyed by its fully qualified class name, and KeyModule adds the same name
 * string to a set of keys.
 */
package com.fenriren.medisageapp.modules.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModelH_HiltModules {
  private HomeViewModelH_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.fenriren.medisageapp.modules.home.HomeViewModelH")
    public abstract ViewModel binds(HomeViewModelH vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string matches the StringKey on BindsModule.binds, so the key set and the map entry
      // name the same class.
      return "com.fenriren.medisageapp.modules.home.HomeViewModelH";
    }
  }
}
