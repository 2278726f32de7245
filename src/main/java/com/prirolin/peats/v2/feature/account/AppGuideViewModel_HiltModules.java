/*
 * Registers AppGuideViewModel in two multibound maps, each keyed lazily by its class. BindsModule
 * maps that key to the ViewModel itself, and KeyModule maps the same key to true.
 */
package com.prirolin.peats.v2.feature.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppGuideViewModel_HiltModules {
  private AppGuideViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes AppGuideViewModel under the ViewModel supertype as the map entry for its class key,
     * with no method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppGuideViewModel.class)
    public abstract ViewModel binds(AppGuideViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppGuideViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
