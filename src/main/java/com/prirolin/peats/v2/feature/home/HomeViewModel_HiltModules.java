/*
 * Registers HomeViewModel with Dagger multibindings under a LazyClassKey. BindsModule adds the
 * view model to a map of ViewModel bindings, and KeyModule adds a true value under the same key to
 * a map of booleans, so both maps share one key for this class.
 */
package com.prirolin.peats.v2.feature.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // Binds HomeViewModel to disambiguate ViewModels

    @Binds
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Provides LazyClassKey for HomeViewModel for disambiguating ViewModels

    @Provides
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
