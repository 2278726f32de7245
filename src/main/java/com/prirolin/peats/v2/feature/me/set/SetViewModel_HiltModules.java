/*
 * Registers SetViewModel with Hilt's view model maps. KeyModule puts true into the key set marked
 * by HiltViewModelMap.KeySet, and BindsModule puts the SetViewModel instance into the map marked
 * by HiltViewModelMap, both keyed lazily by SetViewModel.class.
 */
package com.prirolin.peats.v2.feature.me.set;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetViewModel_HiltModules {
  private SetViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SetViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SetViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SetViewModel viewModel);
  }
}
